/*
 * Wraps a single dialpad key whose root view is a DialpadKeyButton. It holds the key's number,
 * letters and secondary-letters TextViews and the LinearLayout around the icon or letters. bind
 * looks up the four children by id and stops with an exception naming the first missing one. It
 * then exposes the root both as rootView and as key.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.widgets.DialpadKeyButton;

public final class DialerDialpadKeyLayoutBinding implements ViewBinding {
  @NonNull
  private final DialpadKeyButton rootView;

  @NonNull
  public final LinearLayout dialpadKeyIconOrLettersLayout;

  @NonNull
  public final TextView dialpadKeyLetters;

  @NonNull
  public final TextView dialpadKeyNumber;

  @NonNull
  public final TextView dialpadKeySecondaryLetters;

  /**
   * This is the same object as rootView, because bind casts the one root for both fields.
   */
  @NonNull
  public final DialpadKeyButton key;

  private DialerDialpadKeyLayoutBinding(@NonNull DialpadKeyButton rootView,
      @NonNull LinearLayout dialpadKeyIconOrLettersLayout, @NonNull TextView dialpadKeyLetters,
      @NonNull TextView dialpadKeyNumber, @NonNull TextView dialpadKeySecondaryLetters,
      @NonNull DialpadKeyButton key) {
    this.rootView = rootView;
    this.dialpadKeyIconOrLettersLayout = dialpadKeyIconOrLettersLayout;
    this.dialpadKeyLetters = dialpadKeyLetters;
    this.dialpadKeyNumber = dialpadKeyNumber;
    this.dialpadKeySecondaryLetters = dialpadKeySecondaryLetters;
    this.key = key;
  }

  @Override
  @NonNull
  public DialpadKeyButton getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerDialpadKeyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerDialpadKeyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params only. Attaching separately keeps the returned root as
    // the key button itself.
    View root = inflater.inflate(R.layout.dialer_dialpad_key_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerDialpadKeyLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // Checks run in this order: icon-or-letters layout, letters, number, secondary letters. id
    // always holds the current lookup's id, so a break reports the first absent child.
    missingId: {
      id = R.id.dialpad_key_icon_or_letters_layout;
      LinearLayout dialpadKeyIconOrLettersLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialpadKeyIconOrLettersLayout == null) {
        break missingId;
      }

      id = R.id.dialpad_key_letters;
      TextView dialpadKeyLetters = ViewBindings.findChildViewById(rootView, id);
      if (dialpadKeyLetters == null) {
        break missingId;
      }

      id = R.id.dialpad_key_number;
      TextView dialpadKeyNumber = ViewBindings.findChildViewById(rootView, id);
      if (dialpadKeyNumber == null) {
        break missingId;
      }

      id = R.id.dialpad_key_secondary_letters;
      TextView dialpadKeySecondaryLetters = ViewBindings.findChildViewById(rootView, id);
      if (dialpadKeySecondaryLetters == null) {
        break missingId;
      }

      // The cast comes after every child lookup. A root that is not a DialpadKeyButton therefore
      // fails with ClassCastException only when all four children were found; a missing child is
      // reported first as a NullPointerException.
      DialpadKeyButton key = (DialpadKeyButton) rootView;

      return new DialerDialpadKeyLayoutBinding((DialpadKeyButton) rootView,
          dialpadKeyIconOrLettersLayout, dialpadKeyLetters, dialpadKeyNumber,
          dialpadKeySecondaryLetters, key);
    }
    // Example: if only dialpad_key_number is missing, the two earlier lookups succeed, id is
    // R.id.dialpad_key_number, and the message names id/dialpad_key_number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
