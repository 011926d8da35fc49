/*
 * Wraps the dialpad options layout: a LinearLayout root with three TextView entries, addContact,
 * addToContact and sendSms. Both inflate overloads inflate dialpad_options_layout and pass the
 * root to bind. bind finds the three entries by id in a fixed order and throws, naming the first
 * one absent, when any cannot be found.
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

public final class DialpadOptionsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addContact;

  @NonNull
  public final TextView addToContact;

  @NonNull
  public final TextView sendSms;

  /**
   * Private; bind is the only caller, after all three entries are confirmed present.
   */
  private DialpadOptionsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addContact, @NonNull TextView addToContact, @NonNull TextView sendSms) {
    this.rootView = rootView;
    this.addContact = addContact;
    this.addToContact = addToContact;
    this.sendSms = sendSms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialpadOptionsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialpadOptionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind always gets the inflated LinearLayout; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.dialpad_options_layout, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialpadOptionsLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set for the error message.
    int id;
    // Lookups run add_contact, add_to_contact, then send_sms. If only send_sms is absent, id holds
    // R.id.send_sms when the block exits.
    missingId: {
      id = R.id.add_contact;
      TextView addContact = ViewBindings.findChildViewById(rootView, id);
      if (addContact == null) {
        break missingId;
      }

      id = R.id.add_to_contact;
      TextView addToContact = ViewBindings.findChildViewById(rootView, id);
      if (addToContact == null) {
        break missingId;
      }

      id = R.id.send_sms;
      TextView sendSms = ViewBindings.findChildViewById(rootView, id);
      if (sendSms == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a LinearLayout for the cast
      // to pass.
      return new DialpadOptionsLayoutBinding((LinearLayout) rootView, addContact, addToContact,
          sendSms);
    }
    // Resolves the failing id to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
