/*
 * Binds the default_account_checkbox layout: a LinearLayout root that also serves as the
 * defaultAccountCheckboxLayout field, plus one CheckBox found by its ID. Both inflate overloads
 * pass the new root to bind. When the CheckBox is absent, bind throws a NullPointerException
 * naming that ID.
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
 * Holds references to the views of the layout that have identifiers.
 *
 * A new instance is created each time the layout is inflated or bound.
 */
public final class DefaultAccountCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, because the layout's root carries this identifier.
   */
  @NonNull
  public final LinearLayout defaultAccountCheckboxLayout;

  @NonNull
  public final CheckBox defaultAccountCheckboxView;

  private DefaultAccountCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout defaultAccountCheckboxLayout,
      @NonNull CheckBox defaultAccountCheckboxView) {
    this.rootView = rootView;
    this.defaultAccountCheckboxLayout = defaultAccountCheckboxLayout;
    this.defaultAccountCheckboxView = defaultAccountCheckboxView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultAccountCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultAccountCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the optional parent only contributes layout parameters;
    // attaching happens in the next step and then needs a non-null parent.
    View root = inflater.inflate(R.layout.default_account_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultAccountCheckboxBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      LinearLayout defaultAccountCheckboxLayout = (LinearLayout) rootView;

      id = R.id.default_account_checkbox_view;
      CheckBox defaultAccountCheckboxView = ViewBindings.findChildViewById(rootView, id);
      if (defaultAccountCheckboxView == null) {
        break missingId;
      }

      return new DefaultAccountCheckboxBinding((LinearLayout) rootView,
          defaultAccountCheckboxLayout, defaultAccountCheckboxView);
    }
    // id can only be default_account_checkbox_view here, the one identifier this method tries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
