/*
 * Binds the calls-log layout, exposing its list view, a circular progress bar and the
 * RelativeLayout root. Only two children are looked up. The root is not searched for but reused,
 * so the private root field and the public rootView field reference the same view object. inflate
 * creates the tree, optionally attaches it, and always finishes in bind.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class LayoutActivityCallsLogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ProgressBar progressCircular;

  /**
   * The same object getRoot() returns, taken from the view passed to bind rather than found by id.
   */
  @NonNull
  public final RelativeLayout rootView;

  private LayoutActivityCallsLogBinding(@NonNull RelativeLayout root,
      @NonNull ListView listView, @NonNull ProgressBar progressCircular,
      @NonNull RelativeLayout rootView) {
    this.root = root;
    this.listView = listView;
    this.progressCircular = progressCircular;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutActivityCallsLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityCallsLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attachment is done by addView when requested.
    View root = inflater.inflate(R.layout.layout_activity_calls_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityCallsLogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      ProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      // Casting the root rather than searching for it means this field can never trigger the
      // missing-view error. A root of another type throws ClassCastException here, after both
      // lookups have passed.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      return new LayoutActivityCallsLogBinding((RelativeLayout) rootView, listView,
          progressCircular, rootView_);
    }
    // id holds R.id.listView or R.id.progress_circular, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
