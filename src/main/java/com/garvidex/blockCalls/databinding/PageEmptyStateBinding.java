/*
 * Gives typed access to the views of the page_empty_state layout: a ConstraintLayout root with an
 * image and two TextViews. Both inflate overloads inflate that layout and hand its root to bind,
 * which can also wrap an existing view tree. bind looks up the image and both texts by id and
 * either returns a binding or throws, naming the first id not found; emptyState is the root itself
 * rather than a looked-up child.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class PageEmptyStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyDesc;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final ConstraintLayout emptyState;

  @NonNull
  public final TextView emptyTitle;

  private PageEmptyStateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyDesc,
      @NonNull ImageView emptyImage, @NonNull ConstraintLayout emptyState,
      @NonNull TextView emptyTitle) {
    this.rootView = rootView;
    this.emptyDesc = emptyDesc;
    this.emptyImage = emptyImage;
    this.emptyState = emptyState;
    this.emptyTitle = emptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached and its layout_ attributes get no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root; a given parent only
    // supplies LayoutParams, and attaching is done by addView below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.page_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageEmptyStateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If both empty_desc and empty_title are missing, only empty_desc is reported, since its
    // lookup runs first.
    missingId: {
      id = R.id.empty_desc;
      TextView emptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (emptyDesc == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so emptyState and getRoot() are the same object,
      // and a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout emptyState = (ConstraintLayout) rootView;

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      return new PageEmptyStateBinding((ConstraintLayout) rootView, emptyDesc, emptyImage,
          emptyState, emptyTitle);
    }
    // For a missing empty_title, id still holds R.id.empty_title and the message ends in
    // id/empty_title, the entry part of the package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
