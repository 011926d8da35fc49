/*
 * Gives typed access to the views of the on_going_caller_info layout: a LinearLayout root, two
 * nested layouts, an image, two TextViews and a Chronometer. Both inflate overloads inflate that
 * layout and pass its root to bind, and bind can also wrap a view tree that already exists. bind
 * looks up each required child by id and either returns a binding holding all of them or throws,
 * naming the first id it did not find. The fields are final, so a binding keeps pointing at the
 * same views for its whole life.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class OnGoingCallerInfoBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot; bind stores this same object in captionLayout
   * as well.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout callerDetailsLayout;

  @NonNull
  public final FrameLayout callerImageLayout;

  @NonNull
  public final LinearLayout captionLayout;

  @NonNull
  public final AppCompatImageView imagePhoto;

  @NonNull
  public final TextView textCaller;

  @NonNull
  public final TextView textCallerNumber;

  @NonNull
  public final Chronometer timer;

  private OnGoingCallerInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout callerDetailsLayout, @NonNull FrameLayout callerImageLayout,
      @NonNull LinearLayout captionLayout, @NonNull AppCompatImageView imagePhoto,
      @NonNull TextView textCaller, @NonNull TextView textCallerNumber,
      @NonNull Chronometer timer) {
    this.rootView = rootView;
    this.callerDetailsLayout = callerDetailsLayout;
    this.callerImageLayout = callerImageLayout;
    this.captionLayout = captionLayout;
    this.imagePhoto = imagePhoto;
    this.textCaller = textCaller;
    this.textCallerNumber = textCallerNumber;
    this.timer = timer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnGoingCallerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached, and its layout_ attributes from XML are not turned
    // into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnGoingCallerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root rather than the parent; a
    // given parent is used only to build the root's LayoutParams, and attaching is left to addView
    // below.
    View root = inflater.inflate(R.layout.on_going_caller_info, parent, false);
    // A caller passing true must also pass a parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnGoingCallerInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in this order, so if several views are missing only the earliest one here is
    // reported.
    missingId: {
      id = R.id.caller_details_layout;
      LinearLayout callerDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (callerDetailsLayout == null) {
        break missingId;
      }

      id = R.id.caller_image_layout;
      FrameLayout callerImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (callerImageLayout == null) {
        break missingId;
      }

      // No lookup for captionLayout: the root itself is cast to LinearLayout, so captionLayout and
      // getRoot() return the same object, and a root of any other type throws ClassCastException
      // here.
      LinearLayout captionLayout = (LinearLayout) rootView;

      id = R.id.image_photo;
      AppCompatImageView imagePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoto == null) {
        break missingId;
      }

      id = R.id.text_caller;
      TextView textCaller = ViewBindings.findChildViewById(rootView, id);
      if (textCaller == null) {
        break missingId;
      }

      id = R.id.text_caller_number;
      TextView textCallerNumber = ViewBindings.findChildViewById(rootView, id);
      if (textCallerNumber == null) {
        break missingId;
      }

      id = R.id.timer;
      Chronometer timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      return new OnGoingCallerInfoBinding((LinearLayout) rootView, callerDetailsLayout,
          callerImageLayout, captionLayout, imagePhoto, textCaller, textCallerNumber, timer);
    }
    // Example: if the first four lookups succeed and text_caller_number is absent, id still holds
    // R.id.text_caller_number and getResourceName yields a package:type/entry string ending in
    // id/text_caller_number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
