/*
 * Wraps a layout whose LinearLayout root holds a single checkbox. inflate loads the layout,
 * optionally attaches it, and passes the root to bind. bind looks the checkbox up by ID and throws
 * with its resource name if it is absent.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

/**
 * Layout containing the checkbox for video call LTE to wifi failed.
 */
public final class VideoCallLteToWifiFailedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox videoCallLteToWifiFailedCheckbox;

  private VideoCallLteToWifiFailedBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox videoCallLteToWifiFailedCheckbox) {
    this.rootView = rootView;
    this.videoCallLteToWifiFailedCheckbox = videoCallLteToWifiFailedCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCallLteToWifiFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoCallLteToWifiFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root. The parent only
    // supplies layout params, and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.video_call_lte_to_wifi_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCallLteToWifiFailedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one required child, any failure here reports this checkbox's ID.
      id = R.id.video_call_lte_to_wifi_failed_checkbox;
      CheckBox videoCallLteToWifiFailedCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (videoCallLteToWifiFailedCheckbox == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new VideoCallLteToWifiFailedBinding((LinearLayout) rootView,
          videoCallLteToWifiFailedCheckbox);
    }
    // The resource name, not the bare integer, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
