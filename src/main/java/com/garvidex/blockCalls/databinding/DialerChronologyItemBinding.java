/*
 * Binds one chronology item: a FrameLayout root plus ten identified views, including account, date
 * and duration text, HD and Wi-Fi icons, a CallTypeIconsView, left and right delete icons, a
 * LinearLayout primary action view and a RelativeLayout background. inflate creates the item, and
 * bind resolves each view in field-name order. bind fails on the first one absent, so a binding
 * that is returned has every field set.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.widgets.CallTypeIconsView;

/**
 * Holds references to the views of the layout that have identifiers.
 *
 * A new instance is created each time the layout is inflated or bound.
 */
public final class DialerChronologyItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView account;

  @NonNull
  public final AppCompatImageView callFeatureHdIcon;

  @NonNull
  public final AppCompatImageView callFeatureWifiIcon;

  /**
   * The same object as the root, because the layout gives its top-level FrameLayout the
   * call_log_list_item ID.
   */
  @NonNull
  public final FrameLayout callLogListItem;

  @NonNull
  public final CallTypeIconsView callTypeIcons;

  @NonNull
  public final TextView date;

  /**
   * Each side's delete icon is a separate required view, so bind fails if either one is absent.
   */
  @NonNull
  public final ImageView deleteIconLeft;

  @NonNull
  public final ImageView deleteIconRight;

  @NonNull
  public final TextView duration;

  @NonNull
  public final LinearLayout primaryActionView;

  @NonNull
  public final RelativeLayout viewBackground;

  private DialerChronologyItemBinding(@NonNull FrameLayout rootView, @NonNull TextView account,
      @NonNull AppCompatImageView callFeatureHdIcon,
      @NonNull AppCompatImageView callFeatureWifiIcon, @NonNull FrameLayout callLogListItem,
      @NonNull CallTypeIconsView callTypeIcons, @NonNull TextView date,
      @NonNull ImageView deleteIconLeft, @NonNull ImageView deleteIconRight,
      @NonNull TextView duration, @NonNull LinearLayout primaryActionView,
      @NonNull RelativeLayout viewBackground) {
    this.rootView = rootView;
    this.account = account;
    this.callFeatureHdIcon = callFeatureHdIcon;
    this.callFeatureWifiIcon = callFeatureWifiIcon;
    this.callLogListItem = callLogListItem;
    this.callTypeIcons = callTypeIcons;
    this.date = date;
    this.deleteIconLeft = deleteIconLeft;
    this.deleteIconRight = deleteIconRight;
    this.duration = duration;
    this.primaryActionView = primaryActionView;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerChronologyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerChronologyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters only; with attachToParent true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.dialer_chronology_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerChronologyItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      id = R.id.account;
      // id is set before each lookup, so a failure reports exactly the identifier being searched
      // for.
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.call_feature_hd_icon;
      AppCompatImageView callFeatureHdIcon = ViewBindings.findChildViewById(rootView, id);
      if (callFeatureHdIcon == null) {
        break missingId;
      }

      id = R.id.call_feature_wifi_icon;
      AppCompatImageView callFeatureWifiIcon = ViewBindings.findChildViewById(rootView, id);
      if (callFeatureWifiIcon == null) {
        break missingId;
      }

      // Uses the root as call_log_list_item without a lookup, so id is unchanged, and a root that
      // is not a FrameLayout throws ClassCastException here.
      FrameLayout callLogListItem = (FrameLayout) rootView;

      id = R.id.call_type_icons;
      CallTypeIconsView callTypeIcons = ViewBindings.findChildViewById(rootView, id);
      if (callTypeIcons == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.delete_icon_left;
      ImageView deleteIconLeft = ViewBindings.findChildViewById(rootView, id);
      if (deleteIconLeft == null) {
        break missingId;
      }

      id = R.id.delete_icon_right;
      ImageView deleteIconRight = ViewBindings.findChildViewById(rootView, id);
      if (deleteIconRight == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.primary_action_view;
      LinearLayout primaryActionView = ViewBindings.findChildViewById(rootView, id);
      if (primaryActionView == null) {
        break missingId;
      }

      id = R.id.view_background;
      RelativeLayout viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // rootView and callLogListItem both receive the cast root, so either reference yields the
      // same FrameLayout.
      return new DialerChronologyItemBinding((FrameLayout) rootView, account, callFeatureHdIcon,
          callFeatureWifiIcon, callLogListItem, callTypeIcons, date, deleteIconLeft,
          deleteIconRight, duration, primaryActionView, viewBackground);
    }
    // Example: a layout without delete_icon_right stops the search there, so duration,
    // primary_action_view and view_background are never looked up, and the message names
    // delete_icon_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
