/*
 * Binds the layout of a selection dialog made of one image and five radio buttons, option0 through
 * option4, kept as final fields over a RelativeLayout root. inflate creates the tree and routes it
 * into bind, while bind alone can wrap a tree built elsewhere. Every field is filled only after
 * all six lookups succeed; otherwise a NullPointerException names the first id that was not found.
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
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class InflateSelectCallToDisplayDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView dialogImage;

  @NonNull
  public final MaterialRadioButton option0;

  @NonNull
  public final MaterialRadioButton option1;

  @NonNull
  public final MaterialRadioButton option2;

  @NonNull
  public final MaterialRadioButton option3;

  @NonNull
  public final MaterialRadioButton option4;

  private InflateSelectCallToDisplayDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView dialogImage, @NonNull MaterialRadioButton option0,
      @NonNull MaterialRadioButton option1, @NonNull MaterialRadioButton option2,
      @NonNull MaterialRadioButton option3, @NonNull MaterialRadioButton option4) {
    this.rootView = rootView;
    this.dialogImage = dialogImage;
    this.option0 = option0;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
    this.option4 = option4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InflateSelectCallToDisplayDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so placing the root in a container is left to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InflateSelectCallToDisplayDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the manual addView below does the attaching
    // when requested.
    View root = inflater.inflate(R.layout.inflate_select_call_to_display_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflateSelectCallToDisplayDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: dialog_image, then option0 to option4. The first null breaks
    // out, so if option2 and option4 are both absent, only option2 is reported.
    missingId: {
      id = R.id.dialog_image;
      AppCompatImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.option0;
      // findChildViewById is generic, so its result is cast to MaterialRadioButton at this
      // assignment. A view of another type under this id throws ClassCastException instead of
      // taking the missing-view path.
      MaterialRadioButton option0 = ViewBindings.findChildViewById(rootView, id);
      if (option0 == null) {
        break missingId;
      }

      id = R.id.option1;
      MaterialRadioButton option1 = ViewBindings.findChildViewById(rootView, id);
      if (option1 == null) {
        break missingId;
      }

      id = R.id.option2;
      MaterialRadioButton option2 = ViewBindings.findChildViewById(rootView, id);
      if (option2 == null) {
        break missingId;
      }

      id = R.id.option3;
      MaterialRadioButton option3 = ViewBindings.findChildViewById(rootView, id);
      if (option3 == null) {
        break missingId;
      }

      id = R.id.option4;
      MaterialRadioButton option4 = ViewBindings.findChildViewById(rootView, id);
      if (option4 == null) {
        break missingId;
      }

      // The root cast runs only after every child was found, so a root that is not a
      // RelativeLayout throws ClassCastException here rather than the missing-view error.
      return new InflateSelectCallToDisplayDialogBinding((RelativeLayout) rootView, dialogImage,
          option0, option1, option2, option3, option4);
    }
    // getResourceName turns the id still held in id into a "package:type/entry" string, which
    // becomes the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
