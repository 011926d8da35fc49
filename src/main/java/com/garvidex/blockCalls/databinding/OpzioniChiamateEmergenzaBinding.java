/*
 * Gives typed access to the views of the opzioni_chiamate_emergenza layout: a LinearLayout root
 * holding two TextViews and two NumberPickers. Both inflate overloads inflate that layout and pass
 * its root to bind, which can also wrap an existing view tree. bind finds each of the four
 * children by id and either returns a binding or throws, naming the first id that was not found.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class OpzioniChiamateEmergenzaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblChiamate;

  @NonNull
  public final TextView lblMiniTi;

  @NonNull
  public final NumberPicker pikNumeroChiamate;

  @NonNull
  public final NumberPicker pikRangeMinuti;

  private OpzioniChiamateEmergenzaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblChiamate, @NonNull TextView lblMiniTi,
      @NonNull NumberPicker pikNumeroChiamate, @NonNull NumberPicker pikRangeMinuti) {
    this.rootView = rootView;
    this.lblChiamate = lblChiamate;
    this.lblMiniTi = lblMiniTi;
    this.pikNumeroChiamate = pikNumeroChiamate;
    this.pikRangeMinuti = pikRangeMinuti;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpzioniChiamateEmergenzaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is left unattached and its layout_ attributes get no
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpzioniChiamateEmergenzaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root; when attaching, the
    // addView call below does it, and the parent serves only to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.opzioni_chiamate_emergenza, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpzioniChiamateEmergenzaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookup order decides which id is named when more than one is missing: with both pickers
    // absent, only pik_Numero_Chiamate is reported.
    missingId: {
      id = R.id.lbl_Chiamate;
      TextView lblChiamate = ViewBindings.findChildViewById(rootView, id);
      if (lblChiamate == null) {
        break missingId;
      }

      id = R.id.lbl_Miniûti;
      TextView lblMiniTi = ViewBindings.findChildViewById(rootView, id);
      if (lblMiniTi == null) {
        break missingId;
      }

      id = R.id.pik_Numero_Chiamate;
      NumberPicker pikNumeroChiamate = ViewBindings.findChildViewById(rootView, id);
      if (pikNumeroChiamate == null) {
        break missingId;
      }

      id = R.id.pik_Range_Minuti;
      NumberPicker pikRangeMinuti = ViewBindings.findChildViewById(rootView, id);
      if (pikRangeMinuti == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of another type throws ClassCastException
      // rather than the missing-view error.
      return new OpzioniChiamateEmergenzaBinding((LinearLayout) rootView, lblChiamate, lblMiniTi,
          pikNumeroChiamate, pikRangeMinuti);
    }
    // getResourceName turns the numeric id into a package:type/entry string; a missing
    // pik_Range_Minuti gives a message ending in id/pik_Range_Minuti.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
