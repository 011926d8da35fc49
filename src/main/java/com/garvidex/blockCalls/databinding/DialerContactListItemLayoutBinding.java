/*
 * Wraps a list-item layout rooted at a ConstraintLayout, holding typed references to its image,
 * text and photo views plus a nested ListItemHeaderBinding for an included header. inflate builds
 * the view tree and passes it to bind. bind looks up each required child by id, then either builds
 * the binding or throws an exception that names the first missing id. All fields are set once in
 * the private constructor, so a binding exists only when every view was found.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class DialerContactListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView call;

  @NonNull
  public final FrameLayout callerImageLayout;

  @NonNull
  public final TextView itemBigText;

  @NonNull
  public final LinearLayout itemHeaderIncluded;

  @NonNull
  public final QuickContactBadge itemPhoto;

  @NonNull
  public final AppCompatImageView itemPhotoPlaceholder;

  @NonNull
  public final AppCompatImageView itemRecentPhoto;

  /**
   * Nested binding built from the view with id list_item_header. It is separate from
   * itemHeaderIncluded, which is a LinearLayout found under its own id.
   */
  @NonNull
  public final ListItemHeaderBinding listItemHeader;

  private DialerContactListItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView call, @NonNull FrameLayout callerImageLayout,
      @NonNull TextView itemBigText, @NonNull LinearLayout itemHeaderIncluded,
      @NonNull QuickContactBadge itemPhoto, @NonNull AppCompatImageView itemPhotoPlaceholder,
      @NonNull AppCompatImageView itemRecentPhoto, @NonNull ListItemHeaderBinding listItemHeader) {
    this.rootView = rootView;
    this.call = call;
    this.callerImageLayout = callerImageLayout;
    this.itemBigText = itemBigText;
    this.itemHeaderIncluded = itemHeaderIncluded;
    this.itemPhoto = itemPhoto;
    this.itemPhotoPlaceholder = itemPhotoPlaceholder;
    this.itemRecentPhoto = itemRecentPhoto;
    this.listItemHeader = listItemHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerContactListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes in the XML are not turned into
    // layout params at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerContactListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Adding the view afterwards keeps root as the
    // inflated ConstraintLayout that bind expects.
    View root = inflater.inflate(R.layout.dialer_contact_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerContactListItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // Each lookup first stores its id in id, so a break leaves id holding exactly the view that
    // was missing. Because the checks run in this fixed order, only the first absent view is
    // reported.
    missingId: {
      id = R.id.call;
      AppCompatImageView call = ViewBindings.findChildViewById(rootView, id);
      if (call == null) {
        break missingId;
      }

      id = R.id.caller_image_layout;
      FrameLayout callerImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (callerImageLayout == null) {
        break missingId;
      }

      id = R.id.item_big_text;
      TextView itemBigText = ViewBindings.findChildViewById(rootView, id);
      if (itemBigText == null) {
        break missingId;
      }

      id = R.id.item_header_included;
      LinearLayout itemHeaderIncluded = ViewBindings.findChildViewById(rootView, id);
      if (itemHeaderIncluded == null) {
        break missingId;
      }

      id = R.id.item_photo;
      QuickContactBadge itemPhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemPhoto == null) {
        break missingId;
      }

      id = R.id.item_photo_placeholder;
      AppCompatImageView itemPhotoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (itemPhotoPlaceholder == null) {
        break missingId;
      }

      id = R.id.item_recent_photo;
      AppCompatImageView itemRecentPhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemRecentPhoto == null) {
        break missingId;
      }

      id = R.id.list_item_header;
      View listItemHeader = ViewBindings.findChildViewById(rootView, id);
      if (listItemHeader == null) {
        break missingId;
      }
      // Only reached once the header view exists. Any exception from ListItemHeaderBinding.bind
      // propagates out of this method unchanged.
      ListItemHeaderBinding binding_listItemHeader = ListItemHeaderBinding.bind(listItemHeader);

      // The cast throws ClassCastException if the root is not a ConstraintLayout. It runs after
      // all lookups, so a missing child is reported first.
      return new DialerContactListItemLayoutBinding((ConstraintLayout) rootView, call,
          callerImageLayout, itemBigText, itemHeaderIncluded, itemPhoto, itemPhotoPlaceholder,
          itemRecentPhoto, binding_listItemHeader);
    }
    // Example: if item_photo is absent, id still holds R.id.item_photo. The message then reads
    // "Missing required view with ID: " followed by its full name, of the form
    // package:id/item_photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
