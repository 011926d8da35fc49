/*
 * Gives typed access to the views of activity_ongoing_call, whose CoordinatorLayout root is also
 * exposed as the frame field. bind looks up the background image, the dialer container, an
 * included section and a VideoLayout by ID. It wraps the included section in its own
 * OnGoingCallBinding, so that section's children are reached through that object. Any missing ID
 * ends in a NullPointerException naming it.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

import miviza.basicodemine.videolayout.VideoLayout;

public final class ActivityOngoingCallBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final FrameLayout dialerFragment;

  @NonNull
  public final CoordinatorLayout frame;

  /**
   * Not a raw view but a nested binding built from the view found under R.id.ongoing_call_layout.
   */
  @NonNull
  public final OnGoingCallBinding ongoingCallLayout;

  @NonNull
  public final VideoLayout videoLayout;

  private ActivityOngoingCallBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull FrameLayout dialerFragment,
      @NonNull CoordinatorLayout frame, @NonNull OnGoingCallBinding ongoingCallLayout,
      @NonNull VideoLayout videoLayout) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.dialerFragment = dialerFragment;
    this.frame = frame;
    this.ongoingCallLayout = ongoingCallLayout;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOngoingCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOngoingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_ongoing_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOngoingCallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.dialer_fragment;
      FrameLayout dialerFragment = ViewBindings.findChildViewById(rootView, id);
      if (dialerFragment == null) {
        break missingId;
      }

      // The root doubles as frame, so no lookup is needed; a root that is not a CoordinatorLayout
      // fails here with ClassCastException.
      CoordinatorLayout frame = (CoordinatorLayout) rootView;

      id = R.id.ongoing_call_layout;
      // Looked up as a plain View because OnGoingCallBinding, not this class, deals with the
      // included layout's own children.
      View ongoingCallLayout = ViewBindings.findChildViewById(rootView, id);
      if (ongoingCallLayout == null) {
        break missingId;
      }
      // OnGoingCallBinding.bind is called before video_layout is checked, so whatever it does with
      // a bad included layout happens ahead of this class's remaining check.
      OnGoingCallBinding binding_ongoingCallLayout = OnGoingCallBinding.bind(ongoingCallLayout);

      id = R.id.video_layout;
      VideoLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      return new ActivityOngoingCallBinding((CoordinatorLayout) rootView, backgroundImage,
          dialerFragment, frame, binding_ongoingCallLayout, videoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
