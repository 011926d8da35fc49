/*
 * Binds the blocked-calls layout: a header with contact image, name and number inside a
 * LinearLayout, a CompatListView, banner and bannerCointaner, a delete button, progress and
 * shimmer views, a toolbar, and an included block of action buttons. bind walks twelve lookups in
 * declaration order. For the included block it passes the found view to
 * ActivityBlockedCallsLogBtnIncludeBinding.bind, so callers reach those buttons through a nested
 * binding. inflate only creates the tree and optionally attaches it before calling bind. A missing
 * view stops the walk and raises a NullPointerException naming the first absent id.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.widgets.CompatListView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LayoutActivityBlockedCallsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView actChiamBloccateHeaderContactImage;

  @NonNull
  public final AppCompatTextView actChiamBloccateHeaderContactName;

  @NonNull
  public final AppCompatTextView actChiamBloccateHeaderContactNumber;

  @NonNull
  public final LinearLayout actChiamBloccateHeaderMainLayout;

  @NonNull
  public final CompatListView actChiamBloccateListView;

  /**
   * Holds the nested binding built from the included layout, not the raw View found under
   * action_buttons_layout.
   */
  @NonNull
  public final ActivityBlockedCallsLogBtnIncludeBinding actionButtonsLayout;

  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final RelativeLayout bannerCointaner;

  @NonNull
  public final FloatingActionButton delete;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final Toolbar toolbar;

  private LayoutActivityBlockedCallsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView actChiamBloccateHeaderContactImage,
      @NonNull AppCompatTextView actChiamBloccateHeaderContactName,
      @NonNull AppCompatTextView actChiamBloccateHeaderContactNumber,
      @NonNull LinearLayout actChiamBloccateHeaderMainLayout,
      @NonNull CompatListView actChiamBloccateListView,
      @NonNull ActivityBlockedCallsLogBtnIncludeBinding actionButtonsLayout,
      @NonNull FrameLayout banner, @NonNull RelativeLayout bannerCointaner,
      @NonNull FloatingActionButton delete, @NonNull ProgressBar progressBar,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actChiamBloccateHeaderContactImage = actChiamBloccateHeaderContactImage;
    this.actChiamBloccateHeaderContactName = actChiamBloccateHeaderContactName;
    this.actChiamBloccateHeaderContactNumber = actChiamBloccateHeaderContactNumber;
    this.actChiamBloccateHeaderMainLayout = actChiamBloccateHeaderMainLayout;
    this.actChiamBloccateListView = actChiamBloccateListView;
    this.actionButtonsLayout = actionButtonsLayout;
    this.banner = banner;
    this.bannerCointaner = bannerCointaner;
    this.delete = delete;
    this.progressBar = progressBar;
    this.shimmerViewContainer = shimmerViewContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityBlockedCallsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityBlockedCallsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment happens through the explicit addView
    // below, and passing true with a null parent fails there.
    View root = inflater.inflate(R.layout.layout_activity_blocked_calls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityBlockedCallsBinding bind(@NonNull View rootView) {
    int id;
    // The label block lets each failed lookup jump straight to the error path. id is reassigned
    // before every lookup, so on a break it names the view being sought.
    missingId: {
      id = R.id.act_chiam_bloccate_header_contact_image;
      // The generic lookup result is cast at assignment, so a view of a different class under this
      // id throws ClassCastException rather than returning null.
      AppCompatImageView actChiamBloccateHeaderContactImage = ViewBindings.findChildViewById(rootView, id);
      if (actChiamBloccateHeaderContactImage == null) {
        break missingId;
      }

      id = R.id.act_chiam_bloccate_header_contact_name;
      AppCompatTextView actChiamBloccateHeaderContactName = ViewBindings.findChildViewById(rootView, id);
      if (actChiamBloccateHeaderContactName == null) {
        break missingId;
      }

      id = R.id.act_chiam_bloccate_header_contact_number;
      AppCompatTextView actChiamBloccateHeaderContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (actChiamBloccateHeaderContactNumber == null) {
        break missingId;
      }

      id = R.id.act_chiam_bloccate_header_main_layout;
      LinearLayout actChiamBloccateHeaderMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (actChiamBloccateHeaderMainLayout == null) {
        break missingId;
      }

      id = R.id.act_chiam_bloccate_listView;
      CompatListView actChiamBloccateListView = ViewBindings.findChildViewById(rootView, id);
      if (actChiamBloccateListView == null) {
        break missingId;
      }

      id = R.id.action_buttons_layout;
      // Found as a plain View and checked for null here, before being handed to the nested bind.
      View actionButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsLayout == null) {
        break missingId;
      }
      // Runs before banner and the later views are checked, so a failure thrown inside the nested
      // bind surfaces first, even if those views are also missing.
      ActivityBlockedCallsLogBtnIncludeBinding binding_actionButtonsLayout = ActivityBlockedCallsLogBtnIncludeBinding.bind(actionButtonsLayout);

      id = R.id.banner;
      FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_cointaner;
      RelativeLayout bannerCointaner = ViewBindings.findChildViewById(rootView, id);
      if (bannerCointaner == null) {
        break missingId;
      }

      id = R.id.delete;
      FloatingActionButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast happens last, after every child lookup. A root that is not a RelativeLayout
      // but also lacks a child reports the missing child rather than a ClassCastException.
      return new LayoutActivityBlockedCallsBinding((RelativeLayout) rootView,
          actChiamBloccateHeaderContactImage, actChiamBloccateHeaderContactName,
          actChiamBloccateHeaderContactNumber, actChiamBloccateHeaderMainLayout,
          actChiamBloccateListView, binding_actionButtonsLayout, banner, bannerCointaner, delete,
          progressBar, shimmerViewContainer, toolbar);
    }
    // Example: if only delete is absent, the lookups up to bannerCointaner pass and id was last
    // set to R.id.delete. The message then ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
