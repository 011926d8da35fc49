/*
 * Binds the screen for cropping an in-call background: inflate builds the view tree and bind looks
 * up the crop view, back and done images, two rotate containers, the toolbar and the title text,
 * storing them with the root. Lookups run in a fixed order and the first failure aborts the whole
 * bind with an exception, so a returned binding always holds all seven views.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class ActivityCropIncallBgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final ImageView ivback;

  @NonNull
  public final ImageView ivdone;

  @NonNull
  public final RelativeLayout lytLeftRotate;

  @NonNull
  public final RelativeLayout lytRightRotate;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvtitle;

  private ActivityCropIncallBgBinding(@NonNull RelativeLayout rootView,
      @NonNull CropImageView cropImageView, @NonNull ImageView ivback, @NonNull ImageView ivdone,
      @NonNull RelativeLayout lytLeftRotate, @NonNull RelativeLayout lytRightRotate,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvtitle) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.ivback = ivback;
    this.ivdone = ivdone;
    this.lytLeftRotate = lytLeftRotate;
    this.lytRightRotate = lytRightRotate;
    this.toolbar = toolbar;
    this.tvtitle = tvtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropIncallBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropIncallBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params while returning
    // the inflated root; parent must be non-null when attachToParent is true because addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_crop_incall_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropIncallBgBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id comes before its lookup, so a break leaves id naming the view that
    // could not be found.
    missingId: {
      id = R.id.cropImageView;
      // The target type is taken from the variable, so a view with this id but of a different
      // class fails with ClassCastException rather than returning null.
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.ivback;
      ImageView ivback = ViewBindings.findChildViewById(rootView, id);
      if (ivback == null) {
        break missingId;
      }

      id = R.id.ivdone;
      ImageView ivdone = ViewBindings.findChildViewById(rootView, id);
      if (ivdone == null) {
        break missingId;
      }

      id = R.id.lytLeftRotate;
      RelativeLayout lytLeftRotate = ViewBindings.findChildViewById(rootView, id);
      if (lytLeftRotate == null) {
        break missingId;
      }

      id = R.id.lytRightRotate;
      RelativeLayout lytRightRotate = ViewBindings.findChildViewById(rootView, id);
      if (lytRightRotate == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvtitle;
      TextView tvtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvtitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a different top element passes every lookup but fails
      // this cast.
      return new ActivityCropIncallBgBinding((RelativeLayout) rootView, cropImageView, ivback,
          ivdone, lytLeftRotate, lytRightRotate, toolbar, tvtitle);
    }
    // getResourceName turns the numeric id into a readable name; for example, a layout lacking
    // tvtitle reaches here after six successful lookups and the message names tvtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
