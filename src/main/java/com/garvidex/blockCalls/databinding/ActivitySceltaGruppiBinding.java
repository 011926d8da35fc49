/*
 * Gives typed access to activity_scelta_gruppi, a RelativeLayout root holding one required
 * ListView. inflate hands the new root to bind, which finds the list under
 * R.id.ListView_Scelta_Cal or throws a NullPointerException naming that ID.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class ActivitySceltaGruppiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Capitalized to match its ID. It is the only child this binding checks, so any other views in
   * the layout are reachable only through getRoot.
   */
  @NonNull
  public final ListView ListViewSceltaCal;

  private ActivitySceltaGruppiBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView ListViewSceltaCal) {
    this.rootView = rootView;
    this.ListViewSceltaCal = ListViewSceltaCal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySceltaGruppiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySceltaGruppiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scelta_gruppi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySceltaGruppiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ListView_Scelta_Cal;
      ListView ListViewSceltaCal = ViewBindings.findChildViewById(rootView, id);
      if (ListViewSceltaCal == null) {
        break missingId;
      }

      // Casts the root only after the list is found; a root that is not a RelativeLayout then
      // fails with ClassCastException.
      return new ActivitySceltaGruppiBinding((RelativeLayout) rootView, ListViewSceltaCal);
    }
    // Reached only when the single lookup has failed, so the message always names the
    // ListView_Scelta_Cal ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
