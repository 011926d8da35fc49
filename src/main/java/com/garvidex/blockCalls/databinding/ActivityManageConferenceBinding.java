/*
 * Wraps a layout made of one FrameLayout that serves as both the root and manageConferencePanel;
 * bind does no child lookups, it only checks for null and casts.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvidex.blockCalls.R;

public final class ActivityManageConferenceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout manageConferencePanel;

  private ActivityManageConferenceBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout manageConferencePanel) {
    this.rootView = rootView;
    this.manageConferencePanel = manageConferencePanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageConferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageConferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without being attached to, so the inflated root is
    // returned; addView then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_manage_conference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageConferenceBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below and yield a binding whose fields
    // are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout manageConferencePanel = (FrameLayout) rootView;

    return new ActivityManageConferenceBinding((FrameLayout) rootView, manageConferencePanel);
  }
}
