/*
 * Holds typed references to the views of the layout_row_listview_calls_log row, so callers can
 * reach them without searching the tree again. Both inflate overloads build the view tree and pass
 * it to bind. bind finds each required child by id, casts the root and hands everything to the
 * private constructor. bind can also be called directly on a view that is already inflated. Every
 * field points into the one tree that getRoot returns.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class LayoutRowListviewCallsLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView fieldCallsLogImage;

  @NonNull
  public final AppCompatTextView fieldCallsLogInfo;

  @NonNull
  public final AppCompatTextView fieldCallsLogNome;

  @NonNull
  public final AppCompatTextView fieldCallsLogOra;

  /**
   * This is the same object as rootView. bind takes it from the root cast rather than from a child
   * lookup, so it can never be reported as missing.
   */
  @NonNull
  public final LinearLayout viewMain;

  private LayoutRowListviewCallsLogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView fieldCallsLogImage, @NonNull AppCompatTextView fieldCallsLogInfo,
      @NonNull AppCompatTextView fieldCallsLogNome, @NonNull AppCompatTextView fieldCallsLogOra,
      @NonNull LinearLayout viewMain) {
    this.rootView = rootView;
    this.fieldCallsLogImage = fieldCallsLogImage;
    this.fieldCallsLogInfo = fieldCallsLogInfo;
    this.fieldCallsLogNome = fieldCallsLogNome;
    this.fieldCallsLogOra = fieldCallsLogOra;
    this.viewMain = viewMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRowListviewCallsLogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container, and the
    // returned view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRowListviewCallsLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the parent only supplies layout params. The
    // addView below does any attaching, which means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_row_listview_calls_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRowListviewCallsLogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    // The four children are checked in a fixed order, and the first one missing ends the search,
    // so later children are not checked.
    missingId: {
      id = R.id.field_calls_log_image;
      AppCompatImageView fieldCallsLogImage = ViewBindings.findChildViewById(rootView, id);
      if (fieldCallsLogImage == null) {
        break missingId;
      }

      id = R.id.field_calls_log_info;
      AppCompatTextView fieldCallsLogInfo = ViewBindings.findChildViewById(rootView, id);
      if (fieldCallsLogInfo == null) {
        break missingId;
      }

      id = R.id.field_calls_log_nome;
      AppCompatTextView fieldCallsLogNome = ViewBindings.findChildViewById(rootView, id);
      if (fieldCallsLogNome == null) {
        break missingId;
      }

      id = R.id.field_calls_log_ora;
      AppCompatTextView fieldCallsLogOra = ViewBindings.findChildViewById(rootView, id);
      if (fieldCallsLogOra == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with a ClassCastException rather than the
      // missing-view error.
      LinearLayout viewMain = (LinearLayout) rootView;

      return new LayoutRowListviewCallsLogBinding((LinearLayout) rootView, fieldCallsLogImage,
          fieldCallsLogInfo, fieldCallsLogNome, fieldCallsLogOra, viewMain);
    }
    // This is reached only through a break, and id still holds the child that was not found. For
    // example, if the image is found but field_calls_log_info is not, the message names
    // field_calls_log_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
