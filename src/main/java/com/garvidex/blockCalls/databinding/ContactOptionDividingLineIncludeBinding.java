/*
 * Wraps the one-view dividing-line layout, whose root RelativeLayout is also exposed as
 * mainLayout. inflate produces the view and bind casts it. There are no child lookups, so the only
 * failures are a null root or a root that is not a RelativeLayout.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvidex.blockCalls.R;

public final class ContactOptionDividingLineIncludeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mainLayout;

  private ContactOptionDividingLineIncludeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactOptionDividingLineIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactOptionDividingLineIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_option_dividing_line_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactOptionDividingLineIncludeBinding bind(@NonNull View rootView) {
    // An explicit check is needed because no lookup would otherwise fail on null; the message is
    // just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // mainLayout and rootView end up as the same object, cast once for each field.
    RelativeLayout mainLayout = (RelativeLayout) rootView;

    return new ContactOptionDividingLineIncludeBinding((RelativeLayout) rootView, mainLayout);
  }
}
