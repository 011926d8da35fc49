/*
 * Binds the day_button layout, whose root is a single AppCompatCheckBox with no identified
 * children, so the binding carries only that root.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.garvidex.blockCalls.R;

/**
 * Holds a reference to the root view of the layout.
 *
 * A new instance is created each time the layout is inflated or bound.
 */
public final class DayButtonBinding implements ViewBinding {
  @NonNull
  private final AppCompatCheckBox rootView;

  private DayButtonBinding(@NonNull AppCompatCheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static DayButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.day_button, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayButtonBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, a null root is rejected here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the given view is not an AppCompatCheckBox.
    return new DayButtonBinding((AppCompatCheckBox) rootView);
  }
}
