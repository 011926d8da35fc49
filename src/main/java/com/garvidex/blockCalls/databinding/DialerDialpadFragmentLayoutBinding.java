/*
 * Wraps the dialpad screen rooted at a RelativeLayout. It holds a digits field, delete and option
 * buttons, a DialpadView, a RecyclerView, a nested DialerDialpadLayoutBinding, and four views that
 * may be absent. bind walks the ids in a fixed order and throws only when a required view is
 * missing, while absent optional views are stored as null. Callers must null-check buttonCall,
 * caption, menu and visualizeDialpadFab before using them.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.widgets.DialpadView;
import com.garvidex.blockCalls.widgets.DigitsEditText;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class DialerDialpadFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @Nullable
  public final FloatingActionButton buttonCall;

  @NonNull
  public final ImageView buttonDelete;

  @Nullable
  public final TextView caption;

  /**
   * Wraps the view found under id dial_pad. It is separate from dialpadView, which is a
   * DialpadView found directly by id dialpad_view.
   */
  @NonNull
  public final DialerDialpadLayoutBinding dialPad;

  @NonNull
  public final DialpadView dialpadView;

  @NonNull
  public final DigitsEditText digitsEditText;

  @Nullable
  public final ImageButton menu;

  @NonNull
  public final ImageView optionMenuButton;

  @NonNull
  public final RecyclerView recyclerView;

  @Nullable
  public final FloatingActionButton visualizeDialpadFab;

  private DialerDialpadFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @Nullable FloatingActionButton buttonCall, @NonNull ImageView buttonDelete,
      @Nullable TextView caption, @NonNull DialerDialpadLayoutBinding dialPad,
      @NonNull DialpadView dialpadView, @NonNull DigitsEditText digitsEditText,
      @Nullable ImageButton menu, @NonNull ImageView optionMenuButton,
      @NonNull RecyclerView recyclerView, @Nullable FloatingActionButton visualizeDialpadFab) {
    this.rootView = rootView;
    this.buttonCall = buttonCall;
    this.buttonDelete = buttonDelete;
    this.caption = caption;
    this.dialPad = dialPad;
    this.dialpadView = dialpadView;
    this.digitsEditText = digitsEditText;
    this.menu = menu;
    this.optionMenuButton = optionMenuButton;
    this.recyclerView = recyclerView;
    this.visualizeDialpadFab = visualizeDialpadFab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerDialpadFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerDialpadFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching separately passes the inflated root to bind
    // instead of the parent, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialer_dialpad_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerDialpadFragmentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; optional views may be null.
    int id;
    // id is overwritten before every lookup, optional or not. Only required views break out, so
    // the reported id is always a required one.
    missingId: {
      id = R.id.button_call;
      // No null check here: a missing button_call leaves buttonCall null and the walk continues.
      // For example, if button_call is absent and button_delete is present, the lookup goes on to
      // caption with buttonCall still null.
      FloatingActionButton buttonCall = ViewBindings.findChildViewById(rootView, id);

      id = R.id.button_delete;
      ImageView buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);

      id = R.id.dial_pad;
      View dialPad = ViewBindings.findChildViewById(rootView, id);
      if (dialPad == null) {
        break missingId;
      }
      // Built as soon as the dial_pad view exists; exceptions from DialerDialpadLayoutBinding.bind
      // propagate unchanged.
      DialerDialpadLayoutBinding binding_dialPad = DialerDialpadLayoutBinding.bind(dialPad);

      id = R.id.dialpad_view;
      DialpadView dialpadView = ViewBindings.findChildViewById(rootView, id);
      if (dialpadView == null) {
        break missingId;
      }

      id = R.id.digits_edit_text;
      DigitsEditText digitsEditText = ViewBindings.findChildViewById(rootView, id);
      if (digitsEditText == null) {
        break missingId;
      }

      id = R.id.menu;
      // Optional like caption. A null result here does not stop the later required checks for
      // option_menu_button and recycler_view.
      ImageButton menu = ViewBindings.findChildViewById(rootView, id);

      id = R.id.option_menu_button;
      ImageView optionMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (optionMenuButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.visualize_dialpad_fab;
      FloatingActionButton visualizeDialpadFab = ViewBindings.findChildViewById(rootView, id);

      // Required references are non-null here, while optional ones may be null. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new DialerDialpadFragmentLayoutBinding((RelativeLayout) rootView, buttonCall,
          buttonDelete, caption, binding_dialPad, dialpadView, digitsEditText, menu,
          optionMenuButton, recyclerView, visualizeDialpadFab);
    }
    // Example: if digits_edit_text is absent, id is R.id.digits_edit_text and the message ends
    // with its full name, of the form package:id/digits_edit_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
