/*
 * Binds the manual-entry layout, keeping its root as a plain View rather than a specific layout
 * class. Seven child views are required and two, banner and textviewInfo1, are optional. bind
 * looks them up in declaration order and throws an exception naming the first required view that
 * is missing. Otherwise it stores the optional ones as found, possibly null, so callers must
 * null-check banner and textviewInfo1 before use, while the other fields are always set.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class LayoutInserisciManualmenteBinding implements ViewBinding {
  /**
   * Typed as View, so bind performs no cast on the root and accepts whatever root type the layout
   * has.
   */
  @NonNull
  private final View rootView;

  /**
   * Null when the inflated layout has no view with this id. Its absence raises no exception.
   */
  @Nullable
  public final RelativeLayout banner;

  @NonNull
  public final AppCompatButton btnAnnulla;

  @NonNull
  public final AppCompatButton btnOk;

  /**
   * contiene, finisceCon and iniziaCon are held only as View, so a caller needs a cast to use
   * type-specific methods on them.
   */
  @NonNull
  public final View contiene;

  @NonNull
  public final View finisceCon;

  @NonNull
  public final View iniziaCon;

  @NonNull
  public final AppCompatEditText inserisciNumero;

  @NonNull
  public final AppCompatTextView labelInfoIniziaCon;

  /**
   * Optional like banner; it holds whatever the lookup returned, including null.
   */
  @Nullable
  public final AppCompatTextView textviewInfo1;

  private LayoutInserisciManualmenteBinding(@NonNull View rootView,
      @Nullable RelativeLayout banner, @NonNull AppCompatButton btnAnnulla,
      @NonNull AppCompatButton btnOk, @NonNull View contiene, @NonNull View finisceCon,
      @NonNull View iniziaCon, @NonNull AppCompatEditText inserisciNumero,
      @NonNull AppCompatTextView labelInfoIniziaCon, @Nullable AppCompatTextView textviewInfo1) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnAnnulla = btnAnnulla;
    this.btnOk = btnOk;
    this.contiene = contiene;
    this.finisceCon = finisceCon;
    this.iniziaCon = iniziaCon;
    this.inserisciNumero = inserisciNumero;
    this.labelInfoIniziaCon = labelInfoIniziaCon;
    this.textviewInfo1 = textviewInfo1;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInserisciManualmenteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInserisciManualmenteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here. A true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_inserisci_manualmente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInserisciManualmenteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing;
    // banner and textviewInfo1 are optional and may be null.
    int id;
    missingId: {
      // Looked up without a null check. If the view is absent, id is simply overwritten by the
      // next step, so a missing banner never reaches the exception.
      id = R.id.banner;
      RelativeLayout banner = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_annulla;
      AppCompatButton btnAnnulla = ViewBindings.findChildViewById(rootView, id);
      if (btnAnnulla == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.contiene;
      View contiene = ViewBindings.findChildViewById(rootView, id);
      if (contiene == null) {
        break missingId;
      }

      id = R.id.finisce_con;
      View finisceCon = ViewBindings.findChildViewById(rootView, id);
      if (finisceCon == null) {
        break missingId;
      }

      id = R.id.inizia_con;
      View iniziaCon = ViewBindings.findChildViewById(rootView, id);
      if (iniziaCon == null) {
        break missingId;
      }

      id = R.id.inserisci_numero;
      AppCompatEditText inserisciNumero = ViewBindings.findChildViewById(rootView, id);
      if (inserisciNumero == null) {
        break missingId;
      }

      id = R.id.label_info_inizia_con;
      AppCompatTextView labelInfoIniziaCon = ViewBindings.findChildViewById(rootView, id);
      if (labelInfoIniziaCon == null) {
        break missingId;
      }

      // No check follows and the return comes right after, so this id is never reported as
      // missing.
      id = R.id.textview_info1;
      AppCompatTextView textviewInfo1 = ViewBindings.findChildViewById(rootView, id);

      // Passes rootView unchanged with no cast, because the field is a plain View.
      return new LayoutInserisciManualmenteBinding(rootView, banner, btnAnnulla, btnOk, contiene,
          finisceCon, iniziaCon, inserisciNumero, labelInfoIniziaCon, textviewInfo1);
    }
    // Only the seven required lookups can break out, so the name resolved here is always one of
    // those seven ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
