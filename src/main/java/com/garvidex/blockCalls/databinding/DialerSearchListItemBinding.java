/*
 * Binds one search result row, exposing two label TextViews, a name and a number view, a
 * QuickContactBadge, and a primary action view and button. The row's own LinearLayout root also
 * serves as callLogListItem, so that field and getRoot return the same object. Either inflate
 * overload inflates dialer_search_list_item and hands the root to bind. bind finds the other seven
 * views by id, and if any is absent it throws, naming the first one missing, rather than return a
 * partial binding.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class DialerSearchListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same LinearLayout as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout callLogListItem;

  @NonNull
  public final TextView dayGroupLabel;

  @NonNull
  public final TextView itemLabel;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final TextView number;

  @NonNull
  public final AppCompatImageView primaryActionButton;

  @NonNull
  public final LinearLayout primaryActionView;

  @NonNull
  public final QuickContactBadge quickContactPhoto;

  /**
   * Called only from bind, once every view has been found.
   */
  private DialerSearchListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout callLogListItem, @NonNull TextView dayGroupLabel,
      @NonNull TextView itemLabel, @NonNull AppCompatTextView name, @NonNull TextView number,
      @NonNull AppCompatImageView primaryActionButton, @NonNull LinearLayout primaryActionView,
      @NonNull QuickContactBadge quickContactPhoto) {
    this.rootView = rootView;
    this.callLogListItem = callLogListItem;
    this.dayGroupLabel = dayGroupLabel;
    this.itemLabel = itemLabel;
    this.name = name;
    this.number = number;
    this.primaryActionButton = primaryActionButton;
    this.primaryActionView = primaryActionView;
    this.quickContactPhoto = quickContactPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row unattached; list code or the caller must add getRoot() to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only provides layout params. bind then receives the
    // row's own root rather than the parent.
    View root = inflater.inflate(R.layout.dialer_search_list_item, parent, false);
    // Requires a non-null parent when true; addView throws otherwise.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerSearchListItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set for the error message.
    int id;
    missingId: {
      // The root itself serves as this view, so it needs no lookup or null check. The cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout callLogListItem = (LinearLayout) rootView;

      // From here each id is searched beneath the root. The first miss leaves its id set: a row
      // that has day_group_label but lacks item_label ends the block with id equal to
      // R.id.item_label.
      id = R.id.day_group_label;
      TextView dayGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (dayGroupLabel == null) {
        break missingId;
      }

      id = R.id.item_label;
      TextView itemLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemLabel == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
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

      id = R.id.quick_contact_photo;
      QuickContactBadge quickContactPhoto = ViewBindings.findChildViewById(rootView, id);
      if (quickContactPhoto == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as callLogListItem.
      return new DialerSearchListItemBinding((LinearLayout) rootView, callLogListItem, dayGroupLabel,
          itemLabel, name, number, primaryActionButton, primaryActionView, quickContactPhoto);
    }
    // Turns the id of the first missing view into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
