/*
 * Binds the row of action buttons shown for a blocked-call entry: inflate builds the view tree and
 * passes its root to bind, which finds six LinearLayout children by id and keeps them, with the
 * root, in final fields. A binding is built only after every lookup succeeds, so each field of a
 * returned binding is non-null for its lifetime.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class ActivityBlockedCallsLogBtnIncludeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actChiamBloccateBtnAddToBlacklist;

  @NonNull
  public final LinearLayout actChiamBloccateBtnAddToWhitelist;

  @NonNull
  public final LinearLayout actChiamBloccateBtnChiama;

  @NonNull
  public final LinearLayout actChiamBloccateBtnCopyToClipboard;

  @NonNull
  public final LinearLayout actChiamBloccateBtnDettaglio;

  @NonNull
  public final LinearLayout contactButtonAdd;

  private ActivityBlockedCallsLogBtnIncludeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actChiamBloccateBtnAddToBlacklist,
      @NonNull LinearLayout actChiamBloccateBtnAddToWhitelist,
      @NonNull LinearLayout actChiamBloccateBtnChiama,
      @NonNull LinearLayout actChiamBloccateBtnCopyToClipboard,
      @NonNull LinearLayout actChiamBloccateBtnDettaglio,
      @NonNull LinearLayout contactButtonAdd) {
    this.rootView = rootView;
    this.actChiamBloccateBtnAddToBlacklist = actChiamBloccateBtnAddToBlacklist;
    this.actChiamBloccateBtnAddToWhitelist = actChiamBloccateBtnAddToWhitelist;
    this.actChiamBloccateBtnChiama = actChiamBloccateBtnChiama;
    this.actChiamBloccateBtnCopyToClipboard = actChiamBloccateBtnCopyToClipboard;
    this.actChiamBloccateBtnDettaglio = actChiamBloccateBtnDettaglio;
    this.contactButtonAdd = contactButtonAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlockedCallsLogBtnIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockedCallsLogBtnIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching applies the parent's layout params but returns
    // the inflated view itself; the addView below does the attaching, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_blocked_calls_log_btn_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockedCallsLogBtnIncludeBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that, when a lookup fails, it still holds the id that
    // was missing and the error below can name it.
    int id;
    // Any break skips the constructor call and falls through to the exception after the block, so
    // lookups run in this order and stop at the first view that cannot be found.
    missingId: {
      id = R.id.act_chiam_bloccate_btn_add_to_blacklist;
      // findChildViewById searches below rootView and returns null when no view there has this id,
      // which is the case each break handles.
      LinearLayout actChiamBloccateBtnAddToBlacklist = ViewBindings.findChildViewById(rootView, id);
      if (actChiamBloccateBtnAddToBlacklist == null) {
        break missingId;
      }

      id = R.id.act_chiam_bloccate_btn_add_to_whitelist;
      LinearLayout actChiamBloccateBtnAddToWhitelist = ViewBindings.findChildViewById(rootView, id);
      if (actChiamBloccateBtnAddToWhitelist == null) {
        break missingId;
      }

      id = R.id.act_chiam_bloccate_btn_chiama;
      LinearLayout actChiamBloccateBtnChiama = ViewBindings.findChildViewById(rootView, id);
      if (actChiamBloccateBtnChiama == null) {
        break missingId;
      }

      id = R.id.act_chiam_bloccate_btn_copy_to_clipboard;
      LinearLayout actChiamBloccateBtnCopyToClipboard = ViewBindings.findChildViewById(rootView, id);
      if (actChiamBloccateBtnCopyToClipboard == null) {
        break missingId;
      }

      id = R.id.act_chiam_bloccate_btn_dettaglio;
      LinearLayout actChiamBloccateBtnDettaglio = ViewBindings.findChildViewById(rootView, id);
      if (actChiamBloccateBtnDettaglio == null) {
        break missingId;
      }

      id = R.id.contact_button_add;
      LinearLayout contactButtonAdd = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonAdd == null) {
        break missingId;
      }

      // The root cast expects the layout's top element to be a LinearLayout; otherwise this throws
      // ClassCastException even though all six children were found.
      return new ActivityBlockedCallsLogBtnIncludeBinding((LinearLayout) rootView,
          actChiamBloccateBtnAddToBlacklist, actChiamBloccateBtnAddToWhitelist,
          actChiamBloccateBtnChiama, actChiamBloccateBtnCopyToClipboard,
          actChiamBloccateBtnDettaglio, contactButtonAdd);
    }
    // Example: if only contact_button_add is absent, the five earlier lookups pass, id still
    // equals R.id.contact_button_add, and the message ends with that resource's full name, such as
    // package:id/contact_button_add.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
