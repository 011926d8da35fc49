/*
 * Binds the layout_row_listview_chiamate_bloccate_header layout, which has a LinearLayout root and
 * one text view called sectionName. inflate creates the tree and calls bind. bind checks for the
 * single child and fails with its resource name if the child is absent.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class LayoutRowListviewChiamateBloccateHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView sectionName;

  private LayoutRowListviewChiamateBloccateHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView sectionName) {
    this.rootView = rootView;
    this.sectionName = sectionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRowListviewChiamateBloccateHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The header is inflated with no parent, so it is returned detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRowListviewChiamateBloccateHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_row_listview_chiamate_bloccate_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRowListviewChiamateBloccateHeaderBinding bind(@NonNull View rootView) {
    // With only one required child, bind needs no labelled block. It reports R.id.section_name
    // directly when the lookup returns null.
    AppCompatTextView sectionName = ViewBindings.findChildViewById(rootView, R.id.section_name);
    if (sectionName == null) {
      String missingId = rootView.getResources().getResourceName(R.id.section_name);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast here, so a root that is not a LinearLayout throws a ClassCastException
    // after sectionName has been found.
    return new LayoutRowListviewChiamateBloccateHeaderBinding((LinearLayout) rootView,
        sectionName);
  }
}
