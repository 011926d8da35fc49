/*
 * Wraps the list_item_header layout, whose root is a single TextView, so callers get that view
 * typed. Both inflate methods funnel into bind, which casts the root and uses it as both the root
 * and the header field.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvidex.blockCalls.R;

public final class ListItemHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView itemHeader;

  private ListItemHeaderBinding(@NonNull TextView rootView, @NonNull TextView itemHeader) {
    this.rootView = rootView;
    this.itemHeader = itemHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and is added afterward only when asked, so bind
    // always sees the bare layout root. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHeaderBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null at runtime, so the check is explicit.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the header text view.
    TextView itemHeader = (TextView) rootView;

    return new ListItemHeaderBinding((TextView) rootView, itemHeader);
  }
}
