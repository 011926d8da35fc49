/*
 * Binds the layout_row_listview_chiamate_bloccate row: a RelativeLayout root holding two image
 * views, three text views and a nested LinearLayout. The inflate overloads create the tree and
 * delegate to bind. bind resolves the six descendants in order, then wraps them in an immutable
 * holder. A child that is absent stops binding at once with a NullPointerException naming that
 * child's resource. The root itself is exposed twice, as getRoot and as rowMainLayout.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class LayoutRowListviewChiamateBloccateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView callAccountIcon;

  @NonNull
  public final AppCompatTextView fieldChiamBloccateDate;

  @NonNull
  public final AppCompatImageView fieldChiamBloccateImage;

  @NonNull
  public final AppCompatTextView fieldChiamBloccateInfo;

  @NonNull
  public final AppCompatTextView fieldChiamBloccateName;

  /**
   * This is the only container among the looked-up children. It is found by id like the other
   * views, unlike rowMainLayout.
   */
  @NonNull
  public final LinearLayout layoutName;

  /**
   * Refers to the same RelativeLayout as rootView, so changes made through either field act on one
   * view.
   */
  @NonNull
  public final RelativeLayout rowMainLayout;

  private LayoutRowListviewChiamateBloccateBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView callAccountIcon,
      @NonNull AppCompatTextView fieldChiamBloccateDate,
      @NonNull AppCompatImageView fieldChiamBloccateImage,
      @NonNull AppCompatTextView fieldChiamBloccateInfo,
      @NonNull AppCompatTextView fieldChiamBloccateName, @NonNull LinearLayout layoutName,
      @NonNull RelativeLayout rowMainLayout) {
    this.rootView = rootView;
    this.callAccountIcon = callAccountIcon;
    this.fieldChiamBloccateDate = fieldChiamBloccateDate;
    this.fieldChiamBloccateImage = fieldChiamBloccateImage;
    this.fieldChiamBloccateInfo = fieldChiamBloccateInfo;
    this.fieldChiamBloccateName = fieldChiamBloccateName;
    this.layoutName = layoutName;
    this.rowMainLayout = rowMainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRowListviewChiamateBloccateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Creates a detached row with no parent layout params. The caller then sets its own params or
    // adds the row to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRowListviewChiamateBloccateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. Attachment happens only through the explicit
    // addView, which throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.layout_row_listview_chiamate_bloccate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRowListviewChiamateBloccateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    // The lookups run in a fixed order: call_account_icon, then the four field_chiam_bloccate
    // children, then layout_name. Only the first one missing is reported.
    missingId: {
      id = R.id.call_account_icon;
      AppCompatImageView callAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (callAccountIcon == null) {
        break missingId;
      }

      id = R.id.field_chiam_bloccate_date;
      AppCompatTextView fieldChiamBloccateDate = ViewBindings.findChildViewById(rootView, id);
      if (fieldChiamBloccateDate == null) {
        break missingId;
      }

      id = R.id.field_chiam_bloccate_image;
      AppCompatImageView fieldChiamBloccateImage = ViewBindings.findChildViewById(rootView, id);
      if (fieldChiamBloccateImage == null) {
        break missingId;
      }

      id = R.id.field_chiam_bloccate_info;
      AppCompatTextView fieldChiamBloccateInfo = ViewBindings.findChildViewById(rootView, id);
      if (fieldChiamBloccateInfo == null) {
        break missingId;
      }

      id = R.id.field_chiam_bloccate_name;
      AppCompatTextView fieldChiamBloccateName = ViewBindings.findChildViewById(rootView, id);
      if (fieldChiamBloccateName == null) {
        break missingId;
      }

      id = R.id.layout_name;
      // findChildViewById is generic, so each result takes the declared type. If the id marks a
      // view of another class, assigning the result fails with a ClassCastException.
      LinearLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      // The root needs no lookup. It must be a RelativeLayout, or this cast throws before the
      // constructor runs.
      RelativeLayout rowMainLayout = (RelativeLayout) rootView;

      return new LayoutRowListviewChiamateBloccateBinding((RelativeLayout) rootView, callAccountIcon,
          fieldChiamBloccateDate, fieldChiamBloccateImage, fieldChiamBloccateInfo,
          fieldChiamBloccateName, layoutName, rowMainLayout);
    }
    // id is the last id assigned before the break. For example, if only layout_name is absent, all
    // five earlier checks pass, and the message names layout_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
