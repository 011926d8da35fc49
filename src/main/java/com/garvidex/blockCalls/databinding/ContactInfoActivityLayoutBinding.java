/*
 * Gives callers typed references to the views of the contact info activity layout, so they use
 * fields instead of repeated id lookups. Both inflate methods create
 * R.layout.contact_info_activity_layout and pass its root to bind. bind finds each required child
 * under that root in a fixed order. It wraps the action-buttons include and the three recent-item
 * includes in their own binding types, and only then builds the instance through the private
 * constructor. The first missing child stops bind with a NullPointerException naming that view's
 * resource.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;

/**
 * Every field is final and set once by the private constructor, which only bind calls, so an
 * existing instance always holds all twenty-one child references that bind found.
 */
public final class ContactInfoActivityLayoutBinding implements ViewBinding {
  /**
   * The root view that bind received; it is cast rather than looked up by id, and getRoot returns
   * it unchanged.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Binding for the include with id action_buttons_layout; that include's own children are reached
   * through this object, not through fields of this class.
   */
  @NonNull
  public final DialerRecentsContactButtonsBinding actionButtonsLayout;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final MaterialButton btnVslzAll;

  @NonNull
  public final FrameLayout callerImageLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final AppCompatImageButton contactButtonFav;

  @NonNull
  public final ConstraintLayout contactDetailsLayout;

  @NonNull
  public final QuickContactBadge contactImagePhoto;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final LinearLayout historyRootLayout;

  @NonNull
  public final TextView noRecentsCallsText;

  @NonNull
  public final LinearLayout numbersMainLayout;

  /**
   * Three fields share ContactRecentItemIncludeBinding because the same include appears three
   * times; each was bound from its own include root, so identically named children such as date
   * stay separate per row.
   */
  @NonNull
  public final ContactRecentItemIncludeBinding recentItem1;

  @NonNull
  public final ContactRecentItemIncludeBinding recentItem2;

  @NonNull
  public final ContactRecentItemIncludeBinding recentItem3;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final AppCompatImageButton simIcon;

  @NonNull
  public final LinearLayout simSelection;

  @NonNull
  public final AppCompatTextView simTextInfo;

  @NonNull
  public final LinearLayout wtatsappRootLayout;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the constructor
   * stores references and checks nothing itself.
   */
  private ContactInfoActivityLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull DialerRecentsContactButtonsBinding actionButtonsLayout,
      @NonNull AppBarLayout appbar, @NonNull FrameLayout banner, @NonNull MaterialButton btnVslzAll,
      @NonNull FrameLayout callerImageLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull AppCompatImageButton contactButtonFav,
      @NonNull ConstraintLayout contactDetailsLayout,
      @NonNull QuickContactBadge contactImagePhoto, @NonNull TextView contactName,
      @NonNull LinearLayout historyRootLayout, @NonNull TextView noRecentsCallsText,
      @NonNull LinearLayout numbersMainLayout, @NonNull ContactRecentItemIncludeBinding recentItem1,
      @NonNull ContactRecentItemIncludeBinding recentItem2,
      @NonNull ContactRecentItemIncludeBinding recentItem3,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull AppCompatImageButton simIcon,
      @NonNull LinearLayout simSelection, @NonNull AppCompatTextView simTextInfo,
      @NonNull LinearLayout wtatsappRootLayout) {
    this.rootView = rootView;
    this.actionButtonsLayout = actionButtonsLayout;
    this.appbar = appbar;
    this.banner = banner;
    this.btnVslzAll = btnVslzAll;
    this.callerImageLayout = callerImageLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.contactButtonFav = contactButtonFav;
    this.contactDetailsLayout = contactDetailsLayout;
    this.contactImagePhoto = contactImagePhoto;
    this.contactName = contactName;
    this.historyRootLayout = historyRootLayout;
    this.noRecentsCallsText = noRecentsCallsText;
    this.numbersMainLayout = numbersMainLayout;
    this.recentItem1 = recentItem1;
    this.recentItem2 = recentItem2;
    this.recentItem3 = recentItem3;
    this.shimmerViewContainer = shimmerViewContainer;
    this.simIcon = simIcon;
    this.simSelection = simSelection;
    this.simTextInfo = simTextInfo;
    this.wtatsappRootLayout = wtatsappRootLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot() to a hierarchy or set it as content.
   */
  @NonNull
  public static ContactInfoActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactInfoActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; attachToRoot is
    // always false so that inflate returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.contact_info_activity_layout, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView runs on null and
    // throws NullPointerException before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because binding happens after attaching, a missing child is only reported once the root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a CoordinatorLayout that contains every required id. The cast
   * happens only at the end, so a root of another type that has all the ids fails with
   * ClassCastException rather than the missing-view message.
   */
  @NonNull
  public static ContactInfoActivityLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labelled block lets a failed lookup jump straight to the error code below while id still
    // names the view that was not found; reaching the return means no break ran.
    missingId: {
      id = R.id.action_buttons_layout;
      View actionButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsLayout == null) {
        break missingId;
      }
      // The include is bound as soon as it is found, so any exception from
      // DialerRecentsContactButtonsBinding.bind surfaces before any later id here is checked.
      DialerRecentsContactButtonsBinding binding_actionButtonsLayout = DialerRecentsContactButtonsBinding.bind(actionButtonsLayout);

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.banner;
      FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_vslz_all;
      MaterialButton btnVslzAll = ViewBindings.findChildViewById(rootView, id);
      if (btnVslzAll == null) {
        break missingId;
      }

      id = R.id.caller_image_layout;
      FrameLayout callerImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (callerImageLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.contact_button_fav;
      AppCompatImageButton contactButtonFav = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonFav == null) {
        break missingId;
      }

      id = R.id.contact_details_layout;
      ConstraintLayout contactDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsLayout == null) {
        break missingId;
      }

      id = R.id.contact_image_photo;
      QuickContactBadge contactImagePhoto = ViewBindings.findChildViewById(rootView, id);
      if (contactImagePhoto == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.history_root_layout;
      LinearLayout historyRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyRootLayout == null) {
        break missingId;
      }

      id = R.id.no_recents_calls_text;
      TextView noRecentsCallsText = ViewBindings.findChildViewById(rootView, id);
      if (noRecentsCallsText == null) {
        break missingId;
      }

      id = R.id.numbers_main_layout;
      LinearLayout numbersMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (numbersMainLayout == null) {
        break missingId;
      }

      id = R.id.recent_item1;
      View recentItem1 = ViewBindings.findChildViewById(rootView, id);
      if (recentItem1 == null) {
        break missingId;
      }
      // ContactRecentItemIncludeBinding.bind searches only beneath recentItem1. If that row lacks
      // its date view, the exception names date, not recent_item1, and recent_item2 is never
      // looked up.
      ContactRecentItemIncludeBinding binding_recentItem1 = ContactRecentItemIncludeBinding.bind(recentItem1);

      id = R.id.recent_item2;
      View recentItem2 = ViewBindings.findChildViewById(rootView, id);
      if (recentItem2 == null) {
        break missingId;
      }
      ContactRecentItemIncludeBinding binding_recentItem2 = ContactRecentItemIncludeBinding.bind(recentItem2);

      id = R.id.recent_item3;
      View recentItem3 = ViewBindings.findChildViewById(rootView, id);
      if (recentItem3 == null) {
        break missingId;
      }
      ContactRecentItemIncludeBinding binding_recentItem3 = ContactRecentItemIncludeBinding.bind(recentItem3);

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.sim_icon;
      AppCompatImageButton simIcon = ViewBindings.findChildViewById(rootView, id);
      if (simIcon == null) {
        break missingId;
      }

      id = R.id.sim_selection;
      LinearLayout simSelection = ViewBindings.findChildViewById(rootView, id);
      if (simSelection == null) {
        break missingId;
      }

      id = R.id.sim_text_info;
      AppCompatTextView simTextInfo = ViewBindings.findChildViewById(rootView, id);
      if (simTextInfo == null) {
        break missingId;
      }

      id = R.id.wtatsapp_root_layout;
      LinearLayout wtatsappRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (wtatsappRootLayout == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters. banner and callerImageLayout are
      // both FrameLayout, and four fields are LinearLayout, so swapping two of them would still
      // compile but would wire the wrong views.
      return new ContactInfoActivityLayoutBinding((CoordinatorLayout) rootView,
          binding_actionButtonsLayout, appbar, banner, btnVslzAll, callerImageLayout,
          collapsingToolbar, contactButtonFav, contactDetailsLayout, contactImagePhoto, contactName,
          historyRootLayout, noRecentsCallsText, numbersMainLayout, binding_recentItem1,
          binding_recentItem2, binding_recentItem3, shimmerViewContainer, simIcon, simSelection,
          simTextInfo, wtatsappRootLayout);
    }
    // getResourceName turns the integer id into package:type/entry form, so a missing banner gives
    // a message ending in :id/banner.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so every caller of bind or inflate gets either a complete
    // binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
