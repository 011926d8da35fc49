/*
 * Binds the custom SMS dialog layout, whose FrameLayout root holds a single EditText. bind looks
 * that EditText up by id and throws, naming it, when it is absent. Both inflate overloads inflate
 * fragment_custom_sms_dialog and route the root through bind.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class FragmentCustomSmsDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText customSmsInput;

  /**
   * Private; reached only from bind once the EditText has been found.
   */
  private FragmentCustomSmsDialogBinding(@NonNull FrameLayout rootView,
      @NonNull EditText customSmsInput) {
    this.rootView = rootView;
    this.customSmsInput = customSmsInput;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomSmsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is created unattached, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomSmsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding is kept separate from inflating so bind receives the FrameLayout root, not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_custom_sms_dialog, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomSmsDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set for the error message.
    int id;
    // There is only one lookup, so id is always R.id.custom_sms_input when the block is left
    // early.
    missingId: {
      id = R.id.custom_sms_input;
      EditText customSmsInput = ViewBindings.findChildViewById(rootView, id);
      if (customSmsInput == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new FragmentCustomSmsDialogBinding((FrameLayout) rootView, customSmsInput);
    }
    // Gives the message the view's resource name rather than its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
