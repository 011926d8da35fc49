/*
 * Binds the layout_slide_term_battery_opt layout: a LinearLayout root with a title, a description,
 * an image, a link_faqs text view and a skip_button. The two inflate overloads create the tree,
 * and bind turns it into this holder. bind looks up the five children one after another and stops
 * at the first that is absent, reporting it by resource name. main and getRoot both return the
 * root view.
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

public final class LayoutSlideTermBatteryOptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatImageView image;

  /**
   * This is a plain text view, found by id like the other text fields. Nothing in this class gives
   * it link behaviour.
   */
  @NonNull
  public final AppCompatTextView linkFaqs;

  /**
   * This is the same LinearLayout as rootView and is never looked up by id.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final AppCompatTextView skipButton;

  @NonNull
  public final AppCompatTextView title;

  private LayoutSlideTermBatteryOptBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView description, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView linkFaqs, @NonNull LinearLayout main,
      @NonNull AppCompatTextView skipButton, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.linkFaqs = linkFaqs;
    this.main = main;
    this.skipButton = skipButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSlideTermBatteryOptBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree, because no parent is given for layout params or attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSlideTermBatteryOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so an attachToParent of true with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.layout_slide_term_battery_opt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSlideTermBatteryOptBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    // Lookups run in field order: description, image, link_faqs, skip_button, title. Reaching the
    // constructor means all five were found under rootView.
    missingId: {
      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.link_faqs;
      AppCompatTextView linkFaqs = ViewBindings.findChildViewById(rootView, id);
      if (linkFaqs == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Otherwise this cast throws a ClassCastException instead
      // of the missing-view error.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.skip_button;
      AppCompatTextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutSlideTermBatteryOptBinding((LinearLayout) rootView, description, image,
          linkFaqs, main, skipButton, title);
    }
    // id carries the failed lookup out of the block. For example, if title is the only child
    // absent, every earlier check passes, id equals R.id.title, and the message names title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
