/*
 * Wraps the in-call dialpad layout, whose root is a DialpadView, holding its back image, a
 * DigitsEditText and a nested DialerDialpadLayoutBinding for the embedded dial pad. inflate
 * inflates R.layout.dialer_incall_dialpad_fragment_layout and passes the tree to bind. bind
 * resolves each id in turn and throws a NullPointerException naming the first one it cannot find.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.widgets.DialpadView;
import com.garvidex.blockCalls.widgets.DigitsEditText;

public final class DialerIncallDialpadFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final DialpadView rootView;

  /**
   * Nested binding over the view under R.id.dial_pad, so the keys and call button are reached
   * through this field rather than from the root.
   */
  @NonNull
  public final DialerDialpadLayoutBinding dialPad;

  @NonNull
  public final AppCompatImageView dialpadBack;

  /**
   * Same object as rootView; bind casts the root once for each field.
   */
  @NonNull
  public final DialpadView dialpadView;

  @NonNull
  public final DigitsEditText digitsEditText;

  private DialerIncallDialpadFragmentLayoutBinding(@NonNull DialpadView rootView,
      @NonNull DialerDialpadLayoutBinding dialPad, @NonNull AppCompatImageView dialpadBack,
      @NonNull DialpadView dialpadView, @NonNull DigitsEditText digitsEditText) {
    this.rootView = rootView;
    this.dialPad = dialPad;
    this.dialpadBack = dialpadBack;
    this.dialpadView = dialpadView;
    this.digitsEditText = digitsEditText;
  }

  @Override
  @NonNull
  public DialpadView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerIncallDialpadFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerIncallDialpadFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. attachToParent true requires a non-null
    // parent, because addView is called on it.
    View root = inflater.inflate(R.layout.dialer_incall_dialpad_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerIncallDialpadFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dial_pad;
      View dialPad = ViewBindings.findChildViewById(rootView, id);
      if (dialPad == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. A missing view inside the dial pad is
      // therefore raised by that call with its own id, even when dialpad_back or digits_edit_text
      // is also absent.
      DialerDialpadLayoutBinding binding_dialPad = DialerDialpadLayoutBinding.bind(dialPad);

      id = R.id.dialpad_back;
      AppCompatImageView dialpadBack = ViewBindings.findChildViewById(rootView, id);
      if (dialpadBack == null) {
        break missingId;
      }

      // Requires the root to be a DialpadView; any other type throws ClassCastException here
      // instead of the missing-id error.
      DialpadView dialpadView = (DialpadView) rootView;

      id = R.id.digits_edit_text;
      DigitsEditText digitsEditText = ViewBindings.findChildViewById(rootView, id);
      if (digitsEditText == null) {
        break missingId;
      }

      return new DialerIncallDialpadFragmentLayoutBinding((DialpadView) rootView, binding_dialPad,
          dialpadBack, dialpadView, digitsEditText);
    }
    // id still holds the id whose lookup failed, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
