/*
 * Binds the storage-management screen: inflate builds the layout and bind looks up the clear-data
 * button and the description text under the LinearLayout root. Both lookups must succeed or bind
 * throws NullPointerException naming the missing id, so the public fields are never null in a
 * returned binding.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class ActivityManageSpaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearDataButton;

  @NonNull
  public final TextView generalDescription;

  private ActivityManageSpaceBinding(@NonNull LinearLayout rootView,
      @NonNull Button clearDataButton, @NonNull TextView generalDescription) {
    this.rootView = rootView;
    this.clearDataButton = clearDataButton;
    this.generalDescription = generalDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching keeps the parent's layout params and returns the
    // inflated root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_manage_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageSpaceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in order; if clearDataButton is missing, the description is never searched for
      // and the error names clearDataButton.
      id = R.id.clearDataButton;
      Button clearDataButton = ViewBindings.findChildViewById(rootView, id);
      if (clearDataButton == null) {
        break missingId;
      }

      id = R.id.general_description;
      TextView generalDescription = ViewBindings.findChildViewById(rootView, id);
      if (generalDescription == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a different top element passes both lookups but fails
      // this cast with ClassCastException.
      return new ActivityManageSpaceBinding((LinearLayout) rootView, clearDataButton,
          generalDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
