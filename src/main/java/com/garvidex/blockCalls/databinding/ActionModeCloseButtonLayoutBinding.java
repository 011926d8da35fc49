/*
 * Wraps a layout whose root is itself one image view, exposing that single view both as the root
 * and as actionModeCloseButton; inflate creates the view and passes it to bind, which wraps it
 * without any child lookup.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.garvidex.blockCalls.R;

public final class ActionModeCloseButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView actionModeCloseButton;

  private ActionModeCloseButtonLayoutBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView actionModeCloseButton) {
    this.rootView = rootView;
    this.actionModeCloseButton = actionModeCloseButton;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionModeCloseButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionModeCloseButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params while inflate still returns
    // the inflated view rather than the parent, and attaching happens separately below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.action_mode_close_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionModeCloseButtonLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and the button are the same object; a root of any other type fails here with
    // ClassCastException.
    AppCompatImageView actionModeCloseButton = (AppCompatImageView) rootView;

    return new ActionModeCloseButtonLayoutBinding((AppCompatImageView) rootView,
        actionModeCloseButton);
  }
}
