/*
 * Gives typed access to the views of activity_ongoing_bkgd_item_layout, whose RelativeLayout root
 * is exposed twice: as rootView through getRoot and as the public sfondoCustom field. inflate
 * inflates the layout, optionally adds it to a parent, and hands the root to bind. bind looks up
 * four children by ID and throws a NullPointerException naming the first one missing.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityOngoingBkgdItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A material ShapeableImageView; a plain ImageView under R.id.image would make the assignment in
   * bind fail with ClassCastException.
   */
  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final RadioButton radioBtnDeleteSelect;

  @NonNull
  public final RelativeLayout sfondoCustom;

  @NonNull
  public final ImageView sfondoCustomCenterImage;

  @NonNull
  public final TextView type;

  private ActivityOngoingBkgdItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView image, @NonNull RadioButton radioBtnDeleteSelect,
      @NonNull RelativeLayout sfondoCustom, @NonNull ImageView sfondoCustomCenterImage,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.image = image;
    this.radioBtnDeleteSelect = radioBtnDeleteSelect;
    this.sfondoCustom = sfondoCustom;
    this.sfondoCustomCenterImage = sfondoCustomCenterImage;
    this.type = type;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOngoingBkgdItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOngoingBkgdItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, comes back; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ongoing_bkgd_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOngoingBkgdItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.radio_btn_delete_select;
      RadioButton radioBtnDeleteSelect = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnDeleteSelect == null) {
        break missingId;
      }

      // The root itself, taken by cast instead of lookup, so it needs no null check and the same
      // object fills both rootView and sfondoCustom; a root of another class fails here with
      // ClassCastException.
      RelativeLayout sfondoCustom = (RelativeLayout) rootView;

      id = R.id.sfondo_custom_center_image;
      ImageView sfondoCustomCenterImage = ViewBindings.findChildViewById(rootView, id);
      if (sfondoCustomCenterImage == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      return new ActivityOngoingBkgdItemLayoutBinding((RelativeLayout) rootView, image,
          radioBtnDeleteSelect, sfondoCustom, sfondoCustomCenterImage, type);
    }
    // id still holds the failed lookup's ID, which is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
