/*
 * Wraps an inflated alert dialog layout whose root is a RelativeLayout and exposes its check box,
 * image and message views as final fields. Callers either let inflate build the view tree or hand
 * an existing tree to bind. Both paths end in bind, which looks up each required child once and
 * throws if one is absent. Fields are set only in the private constructor, which bind calls after
 * all three lookups succeed, so a binding never holds a null view.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class InflateAlertdialogConCheckboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox dialogCheckBox;

  @NonNull
  public final AppCompatImageView dialogImage;

  @NonNull
  public final AppCompatTextView dialogMessaggio;

  private InflateAlertdialogConCheckboxBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox dialogCheckBox, @NonNull AppCompatImageView dialogImage,
      @NonNull AppCompatTextView dialogMessaggio) {
    this.rootView = rootView;
    this.dialogCheckBox = dialogCheckBox;
    this.dialogImage = dialogImage;
    this.dialogMessaggio = dialogMessaggio;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InflateAlertdialogConCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are generated for the root until a caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InflateAlertdialogConCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build the root's layout
    // params from it without adding the view. Attaching is done by hand below, so a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.inflate_alertdialog_con_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflateAlertdialogConCheckboxBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that was
    // missing. Views after the first missing one are not checked.
    missingId: {
      id = R.id.dialog_checkBox;
      AppCompatCheckBox dialogCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (dialogCheckBox == null) {
        break missingId;
      }

      id = R.id.dialog_image;
      AppCompatImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.dialog_messaggio;
      AppCompatTextView dialogMessaggio = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessaggio == null) {
        break missingId;
      }

      return new InflateAlertdialogConCheckboxBinding((RelativeLayout) rootView, dialogCheckBox,
          dialogImage, dialogMessaggio);
    }
    // Reached only through a break, since the block otherwise returns. If dialog_image is missing,
    // id still holds R.id.dialog_image and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
