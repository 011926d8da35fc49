/*
 * Wraps the custom_switch_button_layout view tree, a RelativeLayout root with two images, a title
 * and summary text, and a MaterialSwitch, as typed fields. Both inflate overloads end in bind,
 * which resolves every child once and passes them to the private constructor. A binding belongs to
 * one view tree, and each inflate produces new views and a new binding.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Holds references to the views of the layout that have identifiers.
 *
 * A new instance is created each time the layout is inflated or bound.
 */
public final class CustomSwitchButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView customIcon;

  @NonNull
  public final AppCompatTextView customSummary;

  @NonNull
  public final AppCompatTextView customTitle;

  @NonNull
  public final AppCompatImageView iconNew;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final MaterialSwitch switchButton;

  private CustomSwitchButtonLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView customIcon, @NonNull AppCompatTextView customSummary,
      @NonNull AppCompatTextView customTitle, @NonNull AppCompatImageView iconNew,
      @NonNull RelativeLayout mainLayout, @NonNull MaterialSwitch switchButton) {
    this.rootView = rootView;
    this.customIcon = customIcon;
    this.customSummary = customSummary;
    this.customTitle = customTitle;
    this.iconNew = iconNew;
    this.mainLayout = mainLayout;
    this.switchButton = switchButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSwitchButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container until the caller
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSwitchButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent only supplies layout parameters and
    // the addView below does the attaching; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.custom_switch_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSwitchButtonLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      id = R.id.custom_icon;
      AppCompatImageView customIcon = ViewBindings.findChildViewById(rootView, id);
      if (customIcon == null) {
        break missingId;
      }

      id = R.id.custom_summary;
      AppCompatTextView customSummary = ViewBindings.findChildViewById(rootView, id);
      if (customSummary == null) {
        break missingId;
      }

      id = R.id.custom_title;
      AppCompatTextView customTitle = ViewBindings.findChildViewById(rootView, id);
      if (customTitle == null) {
        break missingId;
      }

      id = R.id.icon_new;
      AppCompatImageView iconNew = ViewBindings.findChildViewById(rootView, id);
      if (iconNew == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps its last value, and a root that is not a
      // RelativeLayout throws ClassCastException.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.switch_button;
      MaterialSwitch switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      return new CustomSwitchButtonLayoutBinding((RelativeLayout) rootView, customIcon,
          customSummary, customTitle, iconNew, mainLayout, switchButton);
    }
    // Reached only through a break, with id still holding the failed lookup; for example, if
    // custom_title is absent, the message names custom_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
