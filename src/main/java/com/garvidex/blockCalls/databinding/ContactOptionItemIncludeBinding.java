/*
 * Binds the contact option row layout. inflate creates it, and bind finds the SMS button, icon and
 * title beneath the root RelativeLayout, which also serves as mainLayout. Lookups run in that
 * order, and the first missing one aborts with a NullPointerException naming its resource.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

/**
 * Instances exist only after bind has found all three children; every field is final.
 */
public final class ContactOptionItemIncludeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton contactButtonSms;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView title;

  private ContactOptionItemIncludeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton contactButtonSms, @NonNull ImageView icon,
      @NonNull RelativeLayout mainLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.contactButtonSms = contactButtonSms;
    this.icon = icon;
    this.mainLayout = mainLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactOptionItemIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactOptionItemIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even with a parent, so the returned view is the row root. parent only
    // supplies layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.contact_option_item_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactOptionItemIncludeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.contact_button_sms;
      AppCompatImageButton contactButtonSms = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonSms == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root needs no lookup, so no id is recorded here. This cast runs before title is
      // checked, so a root that is not a RelativeLayout throws ClassCastException even if title is
      // also missing.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root is passed twice, as rootView and
      // as mainLayout.
      return new ContactOptionItemIncludeBinding((RelativeLayout) rootView, contactButtonSms, icon,
          mainLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
