/*
 * Binds the preference screen layout, which holds a content frame, a banner area and a shimmer
 * container under a RelativeLayout root. Either inflate overload inflates the layout resource and
 * calls bind. bind resolves four required children by id in a fixed order: banner,
 * banner_main_layout, content_frame, shimmer_view_container. The first absent id ends the search
 * with an exception naming it; otherwise all fields are non-null.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class LayoutPrefWithActionbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final RelativeLayout bannerMainLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  private LayoutPrefWithActionbarBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout banner, @NonNull RelativeLayout bannerMainLayout,
      @NonNull FrameLayout contentFrame, @NonNull ShimmerFrameLayout shimmerViewContainer) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerMainLayout = bannerMainLayout;
    this.contentFrame = contentFrame;
    this.shimmerViewContainer = shimmerViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrefWithActionbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrefWithActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens next, and only on request,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pref_with_actionbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrefWithActionbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before every lookup. For example, when only content_frame is absent, the
    // first two checks pass, the third breaks out, and the message names content_frame.
    missingId: {
      id = R.id.banner;
      FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_main_layout;
      RelativeLayout bannerMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerMainLayout == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      // All four views were found, and only now is the root cast to RelativeLayout, which throws
      // for any other root type.
      return new LayoutPrefWithActionbarBinding((RelativeLayout) rootView, banner, bannerMainLayout,
          contentFrame, shimmerViewContainer);
    }
    // Resolves the id that caused the break into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
