/*
 * Binds one recent-call row: account, date and duration text, two call-feature icons and a
 * CallTypeIconsView, all under a LinearLayout root that is also mainLayout. bind searches beneath
 * whatever root it is given. That lets ContactInfoActivityLayoutBinding use this type for each of
 * its three recent-item includes without their identically named children colliding. The first
 * missing id ends bind with a NullPointerException naming that resource.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.widgets.CallTypeIconsView;

/**
 * All fields are final and set only by the private constructor, which bind calls after every
 * lookup has succeeded.
 */
public final class ContactRecentItemIncludeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView account;

  @NonNull
  public final AppCompatImageView callFeatureHdIcon;

  @NonNull
  public final AppCompatImageView callFeatureWifiIcon;

  /**
   * The lookup result is cast at assignment, so a view with this id but a different class throws
   * ClassCastException there rather than producing the missing-view message.
   */
  @NonNull
  public final CallTypeIconsView callTypeIcons;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView duration;

  @NonNull
  public final LinearLayout mainLayout;

  private ContactRecentItemIncludeBinding(@NonNull LinearLayout rootView, @NonNull TextView account,
      @NonNull AppCompatImageView callFeatureHdIcon,
      @NonNull AppCompatImageView callFeatureWifiIcon, @NonNull CallTypeIconsView callTypeIcons,
      @NonNull TextView date, @NonNull TextView duration, @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.account = account;
    this.callFeatureHdIcon = callFeatureHdIcon;
    this.callFeatureWifiIcon = callFeatureWifiIcon;
    this.callTypeIcons = callTypeIcons;
    this.date = date;
    this.duration = duration;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactRecentItemIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactRecentItemIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the row itself; when attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.contact_recent_item_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactRecentItemIncludeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Checks run account, call_feature_hd_icon, call_feature_wifi_icon, call_type_icons, date,
    // duration; if both date and duration are missing, only date is reported.
    missingId: {
      id = R.id.account;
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

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      // mainLayout is the root itself. It is cast after all lookups, so a root that is not a
      // LinearLayout but has every id throws ClassCastException here.
      LinearLayout mainLayout = (LinearLayout) rootView;

      return new ContactRecentItemIncludeBinding((LinearLayout) rootView, account, callFeatureHdIcon,
          callFeatureWifiIcon, callTypeIcons, date, duration, mainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
