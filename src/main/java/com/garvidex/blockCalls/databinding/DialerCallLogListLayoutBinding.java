/*
 * Binds the call-log list screen: a ConstraintLayout root with a back-to-top button, a permission
 * button, a progress indicator, a RecyclerView and two included sub-layouts. Each included layout
 * is exposed as its own binding object, PageEmptyStateBinding or ListItemHeaderBinding. bind
 * creates these by finding the sub-layout's root by ID and passing it to that class's bind.
 * Otherwise inflate and bind work the same way: inflate, then resolve, stopping at the first
 * absent view.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

/**
 * Holds references to the views of the layout that have identifiers.
 *
 * A new instance is created each time the layout is inflated or bound.
 */
public final class DialerCallLogListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backToTop;

  @NonNull
  public final PageEmptyStateBinding emptyState;

  @NonNull
  public final Button enablePermissionBtn;

  @NonNull
  public final ListItemHeaderBinding listItemHeader;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final RecyclerView recyclerView;

  private DialerCallLogListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backToTop, @NonNull PageEmptyStateBinding emptyState,
      @NonNull Button enablePermissionBtn, @NonNull ListItemHeaderBinding listItemHeader,
      @NonNull ProgressBar progressCircular, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backToTop = backToTop;
    this.emptyState = emptyState;
    this.enablePermissionBtn = enablePermissionBtn;
    this.listItemHeader = listItemHeader;
    this.progressCircular = progressCircular;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerCallLogListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerCallLogListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; attaching happens below and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialer_call_log_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerCallLogListLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      id = R.id.back_to_top;
      ImageButton backToTop = ViewBindings.findChildViewById(rootView, id);
      if (backToTop == null) {
        break missingId;
      }

      id = R.id.empty_state;
      // Fetched as a plain View, because the included layout's own binding class takes it from
      // here.
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the nested bind executes even if a later view such
      // as recycler_view is missing, and anything it throws propagates without passing through the
      // missing-ID message below.
      PageEmptyStateBinding binding_emptyState = PageEmptyStateBinding.bind(emptyState);

      id = R.id.enable_permission_btn;
      Button enablePermissionBtn = ViewBindings.findChildViewById(rootView, id);
      if (enablePermissionBtn == null) {
        break missingId;
      }

      id = R.id.list_item_header;
      View listItemHeader = ViewBindings.findChildViewById(rootView, id);
      if (listItemHeader == null) {
        break missingId;
      }
      // Same pattern as empty_state: the included header's root is found by its ID and wrapped in
      // its own binding.
      ListItemHeaderBinding binding_listItemHeader = ListItemHeaderBinding.bind(listItemHeader);

      id = R.id.progress_circular;
      ProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The nested bindings are passed in place of the raw views, matching the field types.
      return new DialerCallLogListLayoutBinding((ConstraintLayout) rootView, backToTop,
          binding_emptyState, enablePermissionBtn, binding_listItemHeader, progressCircular,
          recyclerView);
    }
    // Only IDs looked up directly in this method can reach this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
