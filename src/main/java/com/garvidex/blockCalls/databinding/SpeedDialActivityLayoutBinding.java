/*
 * Wraps the speed-dial screen layout, whose root is a ConstraintLayout, and keeps typed references
 * to its add button, caption row, center image, list and spinner. Both inflate overloads load the
 * layout and pass its root to bind, which finds every child once by ID. Callers then use the
 * fields instead of repeated lookups, and getRoot gives the view to show or attach.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class SpeedDialActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton addNew;

  @NonNull
  public final LinearLayout caption;

  @NonNull
  public final ImageView imageCenter;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatSpinner spinner;

  private SpeedDialActivityLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton addNew, @NonNull LinearLayout caption,
      @NonNull ImageView imageCenter, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatSpinner spinner) {
    this.rootView = rootView;
    this.addNew = addNew;
    this.caption = caption;
    this.imageCenter = imageCenter;
    this.recyclerView = recyclerView;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedDialActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, so the root keeps
    // only what its own XML declares, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeedDialActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it, and
    // attaching is always left to addView below. That call needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.speed_dial_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeedDialActivityLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. When a view is absent, the labeled break
    // leaves id holding that view's ID, so the first missing one in this order, from add_new to
    // spinner, is the one reported.
    missingId: {
      id = R.id.add_new;
      ImageButton addNew = ViewBindings.findChildViewById(rootView, id);
      if (addNew == null) {
        break missingId;
      }

      id = R.id.caption;
      LinearLayout caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.image_center;
      ImageView imageCenter = ViewBindings.findChildViewById(rootView, id);
      if (imageCenter == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new SpeedDialActivityLayoutBinding((ConstraintLayout) rootView, addNew, caption,
          imageCenter, recyclerView, spinner);
    }
    // getResourceName turns the numeric ID into its readable package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
