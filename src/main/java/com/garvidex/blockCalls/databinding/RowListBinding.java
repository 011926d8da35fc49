/*
 * Holds typed references to the views of the row_list layout so a list adapter can reach them
 * without repeated lookups. inflate always inflates without attaching, adds the root to the parent
 * itself when asked, and passes the root to bind. bind looks up each required view by id, throws
 * naming the first missing one, and builds the binding only when all are found.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Binding for a list row (R.layout.row_list): a LinearLayout root holding the photo, the name and
 * number texts and an expandable bar with the edit, label and delete buttons.
 */
public final class RowListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every view field is final and set once in the private constructor; bind never passes null, so
   * each field is non-null in every instance.
   */
  @NonNull
  public final AppCompatImageView CircleImageView;

  @NonNull
  public final LinearLayout addDescription;

  @NonNull
  public final AppCompatImageView blockIconOverImage;

  @NonNull
  public final AppCompatImageView btnExpandImage;

  @NonNull
  public final LinearLayout edit;

  @NonNull
  public final ExpandableLayout exandableLayout;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout trash;

  @NonNull
  public final AppCompatTextView txtContattoRowBlacklist;

  @NonNull
  public final AppCompatTextView txtNumberRowBlacklist;

  private RowListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView CircleImageView, @NonNull LinearLayout addDescription,
      @NonNull AppCompatImageView blockIconOverImage, @NonNull AppCompatImageView btnExpandImage,
      @NonNull LinearLayout edit, @NonNull ExpandableLayout exandableLayout,
      @NonNull LinearLayout rootLayout, @NonNull LinearLayout trash,
      @NonNull AppCompatTextView txtContattoRowBlacklist,
      @NonNull AppCompatTextView txtNumberRowBlacklist) {
    this.rootView = rootView;
    this.CircleImageView = CircleImageView;
    this.addDescription = addDescription;
    this.blockIconOverImage = blockIconOverImage;
    this.btnExpandImage = btnExpandImage;
    this.edit = edit;
    this.exandableLayout = exandableLayout;
    this.rootLayout = rootLayout;
    this.trash = trash;
    this.txtContattoRowBlacklist = txtContattoRowBlacklist;
    this.txtNumberRowBlacklist = txtNumberRowBlacklist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's XML layout parameters are not applied, so the caller must supply
    // them when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand because inflate with true would return the parent, not the row
    // root that bind needs.
    View root = inflater.inflate(R.layout.row_list, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out of the block with id still holding the missing view's id, so
    // the lookup order decides which id is reported.
    missingId: {
      id = R.id.CircleImageView;
      AppCompatImageView CircleImageView = ViewBindings.findChildViewById(rootView, id);
      if (CircleImageView == null) {
        break missingId;
      }

      id = R.id.add_description;
      LinearLayout addDescription = ViewBindings.findChildViewById(rootView, id);
      if (addDescription == null) {
        break missingId;
      }

      id = R.id.block_icon_over_image;
      AppCompatImageView blockIconOverImage = ViewBindings.findChildViewById(rootView, id);
      if (blockIconOverImage == null) {
        break missingId;
      }

      id = R.id.btn_expand_image;
      AppCompatImageView btnExpandImage = ViewBindings.findChildViewById(rootView, id);
      if (btnExpandImage == null) {
        break missingId;
      }

      id = R.id.edit;
      LinearLayout edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.exandable_layout;
      ExpandableLayout exandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (exandableLayout == null) {
        break missingId;
      }

      // The root is itself the root_layout view.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.trash;
      LinearLayout trash = ViewBindings.findChildViewById(rootView, id);
      if (trash == null) {
        break missingId;
      }

      id = R.id.txt_contatto_row_blacklist;
      AppCompatTextView txtContattoRowBlacklist = ViewBindings.findChildViewById(rootView, id);
      if (txtContattoRowBlacklist == null) {
        break missingId;
      }

      id = R.id.txt_number_row_blacklist;
      AppCompatTextView txtNumberRowBlacklist = ViewBindings.findChildViewById(rootView, id);
      if (txtNumberRowBlacklist == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new RowListBinding((LinearLayout) rootView, CircleImageView, addDescription,
          blockIconOverImage, btnExpandImage, edit, exandableLayout, rootLayout, trash,
          txtContattoRowBlacklist, txtNumberRowBlacklist);
    }
    // getResourceName gives the full id name, for example "<package>:id/trash" when the trash view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never gets a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
