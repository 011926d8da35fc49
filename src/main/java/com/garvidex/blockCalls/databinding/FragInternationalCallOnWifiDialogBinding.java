/*
 * Holds references for the international call on Wi-Fi dialog layout: a LinearLayout root, an
 * alwaysWarn CheckBox and a details TextView. The inflate overloads inflate
 * frag_international_call_on_wifi_dialog and pass the root to bind. bind finds both children by id
 * and either returns a complete binding or throws, naming the first view that is absent.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class FragInternationalCallOnWifiDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox alwaysWarn;

  @NonNull
  public final TextView details;

  /**
   * Private, so each instance comes from bind with both children already found.
   */
  private FragInternationalCallOnWifiDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox alwaysWarn, @NonNull TextView details) {
    this.rootView = rootView;
    this.alwaysWarn = alwaysWarn;
    this.details = details;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragInternationalCallOnWifiDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragInternationalCallOnWifiDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and bind gets the dialog's own
    // root.
    View root = inflater.inflate(R.layout.frag_international_call_on_wifi_dialog, parent, false);
    // A null parent with this flag true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragInternationalCallOnWifiDialogBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set for the error message.
    int id;
    // alwaysWarn is checked before details, so a layout missing both reports always_warn.
    missingId: {
      id = R.id.always_warn;
      CheckBox alwaysWarn = ViewBindings.findChildViewById(rootView, id);
      if (alwaysWarn == null) {
        break missingId;
      }

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragInternationalCallOnWifiDialogBinding((LinearLayout) rootView, alwaysWarn,
          details);
    }
    // Maps the missing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
