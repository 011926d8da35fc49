/*
 * Binds one row of the call-log list: a LinearLayout root and sixteen public view fields, one of
 * them the root itself. Among them are account, HD and Wi-Fi icons, a day-group label, a
 * CallTypeIconsView, two caller-ID text views, the name, a QuickContactBadge and a work-profile
 * icon. inflate creates the row, and bind resolves every view in a fixed order. bind stops at the
 * first absent view, so a binding that is returned has all fields set.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.widgets.CallTypeIconsView;

/**
 * Holds references to the views of the layout that have identifiers.
 *
 * A new instance is created each time the layout is inflated or bound.
 */
public final class DialerCallLogListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView callAccountIcon;

  @NonNull
  public final AppCompatImageView callFeatureHdIcon;

  @NonNull
  public final AppCompatImageView callFeatureWifiIcon;

  @NonNull
  public final TextView callLocationAndDate;

  @NonNull
  public final TextView callLogDayGroupLabel;

  /**
   * Identical to the root: bind assigns the cast root here instead of looking up a child.
   */
  @NonNull
  public final LinearLayout callLogListItem;

  @NonNull
  public final LinearLayout callType;

  /**
   * A view type from the app's widgets package; if the view with call_type_icons has another
   * class, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CallTypeIconsView callTypeIcons;

  @NonNull
  public final TextView callerIdLogo;

  @NonNull
  public final TextView callerIdSpamLogo;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatImageView primaryActionButton;

  @NonNull
  public final LinearLayout primaryActionView;

  @NonNull
  public final AppCompatImageView quickContactCheckbox;

  @NonNull
  public final QuickContactBadge quickContactPhoto;

  @NonNull
  public final ImageView workProfileIcon;

  /**
   * Private, so instances only come from bind, which has already found every argument.
   */
  private DialerCallLogListItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView callAccountIcon, @NonNull AppCompatImageView callFeatureHdIcon,
      @NonNull AppCompatImageView callFeatureWifiIcon, @NonNull TextView callLocationAndDate,
      @NonNull TextView callLogDayGroupLabel, @NonNull LinearLayout callLogListItem,
      @NonNull LinearLayout callType, @NonNull CallTypeIconsView callTypeIcons,
      @NonNull TextView callerIdLogo, @NonNull TextView callerIdSpamLogo,
      @NonNull AppCompatTextView name, @NonNull AppCompatImageView primaryActionButton,
      @NonNull LinearLayout primaryActionView, @NonNull AppCompatImageView quickContactCheckbox,
      @NonNull QuickContactBadge quickContactPhoto, @NonNull ImageView workProfileIcon) {
    this.rootView = rootView;
    this.callAccountIcon = callAccountIcon;
    this.callFeatureHdIcon = callFeatureHdIcon;
    this.callFeatureWifiIcon = callFeatureWifiIcon;
    this.callLocationAndDate = callLocationAndDate;
    this.callLogDayGroupLabel = callLogDayGroupLabel;
    this.callLogListItem = callLogListItem;
    this.callType = callType;
    this.callTypeIcons = callTypeIcons;
    this.callerIdLogo = callerIdLogo;
    this.callerIdSpamLogo = callerIdSpamLogo;
    this.name = name;
    this.primaryActionButton = primaryActionButton;
    this.primaryActionView = primaryActionView;
    this.quickContactCheckbox = quickContactCheckbox;
    this.quickContactPhoto = quickContactPhoto;
    this.workProfileIcon = workProfileIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerCallLogListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers that add the row to a container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerCallLogListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; if attachToParent is true, the row is added
    // below and parent must be non-null.
    View root = inflater.inflate(R.layout.dialer_call_log_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerCallLogListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      id = R.id.call_account_icon;
      // Lookups run in field-name order, and id is set before each one so the error path knows
      // which ID failed.
      AppCompatImageView callAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (callAccountIcon == null) {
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

      id = R.id.call_location_and_date;
      TextView callLocationAndDate = ViewBindings.findChildViewById(rootView, id);
      if (callLocationAndDate == null) {
        break missingId;
      }

      id = R.id.call_log_day_group_label;
      TextView callLogDayGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (callLogDayGroupLabel == null) {
        break missingId;
      }

      // The root stands for call_log_list_item without a lookup, so id is unchanged, and a root
      // that is not a LinearLayout throws ClassCastException.
      LinearLayout callLogListItem = (LinearLayout) rootView;

      id = R.id.call_type;
      LinearLayout callType = ViewBindings.findChildViewById(rootView, id);
      if (callType == null) {
        break missingId;
      }

      id = R.id.call_type_icons;
      CallTypeIconsView callTypeIcons = ViewBindings.findChildViewById(rootView, id);
      if (callTypeIcons == null) {
        break missingId;
      }

      id = R.id.caller_id_logo;
      TextView callerIdLogo = ViewBindings.findChildViewById(rootView, id);
      if (callerIdLogo == null) {
        break missingId;
      }

      id = R.id.caller_id_spam_logo;
      TextView callerIdSpamLogo = ViewBindings.findChildViewById(rootView, id);
      if (callerIdSpamLogo == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.primary_action_button;
      AppCompatImageView primaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryActionButton == null) {
        break missingId;
      }

      id = R.id.primary_action_view;
      LinearLayout primaryActionView = ViewBindings.findChildViewById(rootView, id);
      if (primaryActionView == null) {
        break missingId;
      }

      id = R.id.quick_contact_checkbox;
      AppCompatImageView quickContactCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (quickContactCheckbox == null) {
        break missingId;
      }

      id = R.id.quick_contact_photo;
      QuickContactBadge quickContactPhoto = ViewBindings.findChildViewById(rootView, id);
      if (quickContactPhoto == null) {
        break missingId;
      }

      id = R.id.work_profile_icon;
      ImageView workProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (workProfileIcon == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and callLogListItem refer to
      // the same object.
      return new DialerCallLogListItemBinding((LinearLayout) rootView, callAccountIcon,
          callFeatureHdIcon, callFeatureWifiIcon, callLocationAndDate, callLogDayGroupLabel,
          callLogListItem, callType, callTypeIcons, callerIdLogo, callerIdSpamLogo, name,
          primaryActionButton, primaryActionView, quickContactCheckbox, quickContactPhoto,
          workProfileIcon);
    }
    // Example: if every view through name is found but primary_action_button is absent, id holds
    // that ID, the message names it, and later IDs such as work_profile_icon are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
