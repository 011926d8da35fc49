/*
 * Binds the layout_slide_term_privacy layout, which has a RelativeLayout root. Under the root sit
 * top and bottom LinearLayouts, four description text views, two link text views, two
 * more_info_button views, two text_privacy views, an image and a title. inflate builds the tree
 * and passes it to bind. bind resolves fourteen descendants by id in a fixed order, casts the root
 * for main, and stores all fifteen references through the private constructor. If any child is
 * missing, binding fails at the first gap with a NullPointerException naming that child.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class LayoutSlideTermPrivacyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView description2;

  @NonNull
  public final AppCompatTextView description3;

  @NonNull
  public final AppCompatTextView description4;

  @NonNull
  public final AppCompatImageView image;

  /**
   * layoutBottom and layoutTop are resolved by id like the leaf views. They are not derived from
   * the root, so either can be reported missing.
   */
  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final AppCompatTextView linkPrivacy;

  @NonNull
  public final AppCompatTextView linkTerm;

  /**
   * This is the root itself, cast in bind. It is the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final AppCompatTextView moreInfoButton;

  @NonNull
  public final AppCompatTextView moreInfoButton2;

  @NonNull
  public final AppCompatTextView textPrivacy1;

  @NonNull
  public final AppCompatTextView textPrivacy2;

  @NonNull
  public final AppCompatTextView title;

  /**
   * The constructor only assigns fields. It receives rootView and main as the same RelativeLayout,
   * because bind passes the root cast in both positions.
   */
  private LayoutSlideTermPrivacyBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView description, @NonNull AppCompatTextView description2,
      @NonNull AppCompatTextView description3, @NonNull AppCompatTextView description4,
      @NonNull AppCompatImageView image, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout layoutTop, @NonNull AppCompatTextView linkPrivacy,
      @NonNull AppCompatTextView linkTerm, @NonNull RelativeLayout main,
      @NonNull AppCompatTextView moreInfoButton, @NonNull AppCompatTextView moreInfoButton2,
      @NonNull AppCompatTextView textPrivacy1, @NonNull AppCompatTextView textPrivacy2,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.description2 = description2;
    this.description3 = description3;
    this.description4 = description4;
    this.image = image;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.linkPrivacy = linkPrivacy;
    this.linkTerm = linkTerm;
    this.main = main;
    this.moreInfoButton = moreInfoButton;
    this.moreInfoButton2 = moreInfoButton2;
    this.textPrivacy1 = textPrivacy1;
    this.textPrivacy2 = textPrivacy2;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSlideTermPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSlideTermPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only shapes layout params. When
    // attachToParent is true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_slide_term_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSlideTermPrivacyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    // Every lookup must succeed before the constructor runs. After the first null, none of the
    // later ids are checked, so a layout with several missing views reports only the earliest in
    // this order.
    missingId: {
      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description2;
      // The numbered description views are separate ids, each checked on its own. Any one of them
      // missing stops the whole bind.
      AppCompatTextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.description3;
      AppCompatTextView description3 = ViewBindings.findChildViewById(rootView, id);
      if (description3 == null) {
        break missingId;
      }

      id = R.id.description4;
      AppCompatTextView description4 = ViewBindings.findChildViewById(rootView, id);
      if (description4 == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.link_privacy;
      AppCompatTextView linkPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (linkPrivacy == null) {
        break missingId;
      }

      id = R.id.link_term;
      AppCompatTextView linkTerm = ViewBindings.findChildViewById(rootView, id);
      if (linkTerm == null) {
        break missingId;
      }

      // The cast comes after nine lookups. A wrong root type therefore surfaces as a
      // ClassCastException only when description through link_term are all present.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.more_info_button;
      AppCompatTextView moreInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoButton == null) {
        break missingId;
      }

      // The ids here carry underscores before their numbers, such as more_info_button_2 and
      // text_privacy_1. The matching field names drop those underscores.
      id = R.id.more_info_button_2;
      AppCompatTextView moreInfoButton2 = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoButton2 == null) {
        break missingId;
      }

      id = R.id.text_privacy_1;
      AppCompatTextView textPrivacy1 = ViewBindings.findChildViewById(rootView, id);
      if (textPrivacy1 == null) {
        break missingId;
      }

      id = R.id.text_privacy_2;
      AppCompatTextView textPrivacy2 = ViewBindings.findChildViewById(rootView, id);
      if (textPrivacy2 == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast twice and passed as both the root and main. The fourteen looked-up views
      // are passed in the order of the constructor's parameters.
      return new LayoutSlideTermPrivacyBinding((RelativeLayout) rootView, description, description2,
          description3, description4, image, layoutBottom, layoutTop, linkPrivacy, linkTerm, main,
          moreInfoButton, moreInfoButton2, textPrivacy1, textPrivacy2, title);
    }
    // id holds the first child not found. For example, if all views through link_term are present
    // but more_info_button is absent, the message names more_info_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
