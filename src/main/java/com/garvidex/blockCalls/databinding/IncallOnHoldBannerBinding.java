/*
 * Binds the on-hold banner layout: a FrameLayout root, a QuickContactBadge, a TextView for the
 * held contact's name and an ImageView icon. Both inflate overloads inflate incall_on_hold_banner
 * and pass the root to bind. bind looks up the three children in a fixed order and returns a
 * binding only when all are found; otherwise it throws with the first missing view's resource
 * name.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class IncallOnHoldBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final QuickContactBadge contactImage;

  @NonNull
  public final TextView holdContactName;

  @NonNull
  public final ImageView holdPhoneIcon;

  /**
   * Private, so a binding is made only by bind after every child has been found.
   */
  private IncallOnHoldBannerBinding(@NonNull FrameLayout rootView,
      @NonNull QuickContactBadge contactImage, @NonNull TextView holdContactName,
      @NonNull ImageView holdPhoneIcon) {
    this.rootView = rootView;
    this.contactImage = contactImage;
    this.holdContactName = holdContactName;
    this.holdPhoneIcon = holdPhoneIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncallOnHoldBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false; the banner stays unattached until the caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncallOnHoldBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only lends layout params and bind sees the banner's
    // FrameLayout.
    View root = inflater.inflate(R.layout.incall_on_hold_banner, parent, false);
    // When true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncallOnHoldBannerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set for the error message.
    int id;
    // The order is contact_image, hold_contact_name, then hold_phone_icon. If the badge exists but
    // the name view does not, id is R.id.hold_contact_name and the icon is never searched.
    missingId: {
      id = R.id.contact_image;
      QuickContactBadge contactImage = ViewBindings.findChildViewById(rootView, id);
      if (contactImage == null) {
        break missingId;
      }

      id = R.id.hold_contact_name;
      TextView holdContactName = ViewBindings.findChildViewById(rootView, id);
      if (holdContactName == null) {
        break missingId;
      }

      id = R.id.hold_phone_icon;
      ImageView holdPhoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (holdPhoneIcon == null) {
        break missingId;
      }

      // Reached only when all three children exist; the cast requires the root to be a
      // FrameLayout.
      return new IncallOnHoldBannerBinding((FrameLayout) rootView, contactImage, holdContactName,
          holdPhoneIcon);
    }
    // Turns the id of the first missing child into its resource name for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
