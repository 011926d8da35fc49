/*
 * Gives typed access to the menu_add_option_dialog layout, which is a RelativeLayout root holding
 * one image and six buttons. Both inflate overloads inflate the layout unattached and hand the
 * root to bind. bind looks up each child by id in a fixed order and builds the binding only when
 * all seven are found. Otherwise it throws, naming the first missing id by its resource name.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.google.android.material.button.MaterialButton;

public final class MenuAddOptionDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView dialogImage;

  @NonNull
  public final MaterialButton menuFabChild0;

  @NonNull
  public final MaterialButton menuFabChild1;

  @NonNull
  public final MaterialButton menuFabChild2;

  @NonNull
  public final MaterialButton menuFabChild3;

  @NonNull
  public final MaterialButton menuFabChild4;

  @NonNull
  public final MaterialButton menuFabChild5;

  /**
   * Private so that instances come only from bind, which has already checked that each view
   * exists.
   */
  private MenuAddOptionDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView dialogImage, @NonNull MaterialButton menuFabChild0,
      @NonNull MaterialButton menuFabChild1, @NonNull MaterialButton menuFabChild2,
      @NonNull MaterialButton menuFabChild3, @NonNull MaterialButton menuFabChild4,
      @NonNull MaterialButton menuFabChild5) {
    this.rootView = rootView;
    this.dialogImage = dialogImage;
    this.menuFabChild0 = menuFabChild0;
    this.menuFabChild1 = menuFabChild1;
    this.menuFabChild2 = menuFabChild2;
    this.menuFabChild3 = menuFabChild3;
    this.menuFabChild4 = menuFabChild4;
    this.menuFabChild5 = menuFabChild5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuAddOptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuAddOptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view. It is added by hand only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_add_option_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuAddOptionDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup so that after a break it still holds the id that
      // failed. For example, if dialog_image exists but menu_fab_child0 does not, the error names
      // menu_fab_child0.
      id = R.id.dialog_image;
      AppCompatImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.menu_fab_child0;
      MaterialButton menuFabChild0 = ViewBindings.findChildViewById(rootView, id);
      if (menuFabChild0 == null) {
        break missingId;
      }

      id = R.id.menu_fab_child1;
      MaterialButton menuFabChild1 = ViewBindings.findChildViewById(rootView, id);
      if (menuFabChild1 == null) {
        break missingId;
      }

      id = R.id.menu_fab_child2;
      MaterialButton menuFabChild2 = ViewBindings.findChildViewById(rootView, id);
      if (menuFabChild2 == null) {
        break missingId;
      }

      id = R.id.menu_fab_child3;
      MaterialButton menuFabChild3 = ViewBindings.findChildViewById(rootView, id);
      if (menuFabChild3 == null) {
        break missingId;
      }

      id = R.id.menu_fab_child4;
      MaterialButton menuFabChild4 = ViewBindings.findChildViewById(rootView, id);
      if (menuFabChild4 == null) {
        break missingId;
      }

      id = R.id.menu_fab_child5;
      MaterialButton menuFabChild5 = ViewBindings.findChildViewById(rootView, id);
      if (menuFabChild5 == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast assumes the layout root is a
      // RelativeLayout and throws ClassCastException otherwise.
      return new MenuAddOptionDialogBinding((RelativeLayout) rootView, dialogImage, menuFabChild0,
          menuFabChild1, menuFabChild2, menuFabChild3, menuFabChild4, menuFabChild5);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
