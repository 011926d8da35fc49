/*
 * Binds a layout whose root is itself the only bound element, an AppCompatTextView, so no child
 * lookup by id takes place. inflate inflates the layout resource and passes its root to bind,
 * which checks it for null and casts it.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.garvidex.blockCalls.R;

public final class LayoutItemSceltaGruppiBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView text1;

  private LayoutItemSceltaGruppiBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemSceltaGruppiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemSceltaGruppiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_scelta_gruppi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemSceltaGruppiBinding bind(@NonNull View rootView) {
    // Rejects a null argument despite the annotation, with an exception whose message names the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the root itself, so both fields refer to the same object. A root of any other type
    // fails here with ClassCastException.
    AppCompatTextView text1 = (AppCompatTextView) rootView;

    return new LayoutItemSceltaGruppiBinding((AppCompatTextView) rootView, text1);
  }
}
