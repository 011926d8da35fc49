/*
 * Wraps one speed-dial list row: a ConstraintLayout holding a badge image, a caption container, a
 * delete button and three text views. inflate loads the row and hands its root to bind, which
 * resolves all six children by ID and throws if any is absent. The returned object keeps those
 * references, so a holder can reuse them when the row is bound again.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class SpeedDialRecyclerviewItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView badge;

  @NonNull
  public final RelativeLayout caption;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final TextView nameOrNumber;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView phoneNumber;

  private SpeedDialRecyclerviewItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView badge, @NonNull RelativeLayout caption,
      @NonNull ImageButton delete, @NonNull TextView nameOrNumber, @NonNull TextView number,
      @NonNull TextView phoneNumber) {
    this.rootView = rootView;
    this.badge = badge;
    this.caption = caption;
    this.delete = delete;
    this.nameOrNumber = nameOrNumber;
    this.number = number;
    this.phoneNumber = phoneNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedDialRecyclerviewItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row gets no layout params from a container. Passing the RecyclerView as
    // parent with attachToParent false instead gives the row the list's params while leaving
    // attachment to the list.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeedDialRecyclerviewItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the row itself rather than the
    // parent. addView then attaches it only on request, and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.speed_dial_recyclerview_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeedDialRecyclerviewItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup. A failed lookup breaks out of the block with id still
    // naming the missing view, and lookups stop at the first miss, checked from badge to
    // phone_number.
    missingId: {
      id = R.id.badge;
      AppCompatImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.caption;
      RelativeLayout caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.name_or_number;
      TextView nameOrNumber = ViewBindings.findChildViewById(rootView, id);
      if (nameOrNumber == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      // Only reached when all six children were found. A root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new SpeedDialRecyclerviewItemLayoutBinding((ConstraintLayout) rootView, badge, caption,
          delete, nameOrNumber, number, phoneNumber);
    }
    // Converts the numeric ID into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
