/*
 * Binds the recents screen's row of contact actions, holding typed references to the root
 * LinearLayout, five LinearLayout groups, five AppCompatImageButton views and one TextView so
 * callers need not look views up again. A binding comes either from an inflate overload, which
 * inflates dialer_recents_contact_buttons, or from bind on a view that is already inflated. Both
 * paths end in bind, which finds every child by id and builds the instance only after all of them
 * are found. The references are final, so each binding stays tied to the one view tree it was made
 * from.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class DialerRecentsContactButtonsBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private, and getRoot exposes it to meet the ViewBinding
   * contract.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addLayout;

  @NonNull
  public final LinearLayout blockLayout;

  @NonNull
  public final TextView blockText;

  @NonNull
  public final AppCompatImageButton contactButtonAdd;

  @NonNull
  public final AppCompatImageButton contactButtonBlock;

  @NonNull
  public final AppCompatImageButton contactButtonEdit;

  @NonNull
  public final AppCompatImageButton contactButtonInfo;

  @NonNull
  public final AppCompatImageButton contactButtonShare;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout shareLayout;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null.
   */
  private DialerRecentsContactButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addLayout, @NonNull LinearLayout blockLayout,
      @NonNull TextView blockText, @NonNull AppCompatImageButton contactButtonAdd,
      @NonNull AppCompatImageButton contactButtonBlock,
      @NonNull AppCompatImageButton contactButtonEdit,
      @NonNull AppCompatImageButton contactButtonInfo,
      @NonNull AppCompatImageButton contactButtonShare, @NonNull LinearLayout editLayout,
      @NonNull LinearLayout infoLayout, @NonNull LinearLayout shareLayout) {
    this.rootView = rootView;
    this.addLayout = addLayout;
    this.blockLayout = blockLayout;
    this.blockText = blockText;
    this.contactButtonAdd = contactButtonAdd;
    this.contactButtonBlock = contactButtonBlock;
    this.contactButtonEdit = contactButtonEdit;
    this.contactButtonInfo = contactButtonInfo;
    this.contactButtonShare = contactButtonShare;
    this.editLayout = editLayout;
    this.infoLayout = infoLayout;
    this.shareLayout = shareLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerRecentsContactButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and is left
    // unattached; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerRecentsContactButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching. The parent then supplies only layout params
    // for the root, and the view is added separately below. This way bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.dialer_recents_contact_buttons, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerRecentsContactButtonsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set for the error message.
    int id;
    // Lookups run in the order written and stop at the first absent view, so only that id reaches
    // the message. For example, if add_layout is found but block_layout is not, id still holds
    // R.id.block_layout when control leaves the block, and the later lookups never run.
    missingId: {
      id = R.id.add_layout;
      // findChildViewById searches the views beneath rootView and returns null when none carries
      // the id, which each null check below relies on.
      LinearLayout addLayout = ViewBindings.findChildViewById(rootView, id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.block_layout;
      LinearLayout blockLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockLayout == null) {
        break missingId;
      }

      id = R.id.block_text;
      TextView blockText = ViewBindings.findChildViewById(rootView, id);
      if (blockText == null) {
        break missingId;
      }

      id = R.id.contact_button_add;
      AppCompatImageButton contactButtonAdd = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonAdd == null) {
        break missingId;
      }

      id = R.id.contact_button_block;
      AppCompatImageButton contactButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonBlock == null) {
        break missingId;
      }

      id = R.id.contact_button_edit;
      AppCompatImageButton contactButtonEdit = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonEdit == null) {
        break missingId;
      }

      id = R.id.contact_button_info;
      AppCompatImageButton contactButtonInfo = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonInfo == null) {
        break missingId;
      }

      id = R.id.contact_button_share;
      AppCompatImageButton contactButtonShare = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonShare == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.share_layout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast assumes the layout's root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new DialerRecentsContactButtonsBinding((LinearLayout) rootView, addLayout, blockLayout,
          blockText, contactButtonAdd, contactButtonBlock, contactButtonEdit, contactButtonInfo,
          contactButtonShare, editLayout, infoLayout, shareLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a caller never receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
