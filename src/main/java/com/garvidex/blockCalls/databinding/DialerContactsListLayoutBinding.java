/*
 * Wraps a contacts list screen rooted at a ConstraintLayout: a RecyclerView, a progress indicator,
 * a back-to-top button, a permission button, and two nested bindings for an empty-state block and
 * a list header. bind resolves every child by id in a fixed order and builds each nested binding
 * as soon as its view is found. It throws an exception naming the first missing id. The inflate
 * overloads only create the tree and delegate to bind.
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

public final class DialerContactsListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backToTop;

  /**
   * Wraps the included view found under id empty_state; PageEmptyStateBinding.bind resolves that
   * view's own children.
   */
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

  private DialerContactsListLayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static DialerContactsListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerContactsListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. Attaching afterwards with addView keeps
    // root as the inflated view that bind expects, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialer_contacts_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerContactsListLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // Every required lookup overwrites id first, so the throw below can name whichever view
    // stopped the sequence.
    missingId: {
      id = R.id.back_to_top;
      ImageButton backToTop = ViewBindings.findChildViewById(rootView, id);
      if (backToTop == null) {
        break missingId;
      }

      id = R.id.empty_state;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      // Runs before enable_permission_btn is looked up. A failure inside the nested bind therefore
      // surfaces before any later missing view would be reported.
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
      // As with the empty state, the nested header binding is built at once, and its exceptions
      // propagate unchanged.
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

      // All six child references are non-null here. The root cast fails with ClassCastException if
      // the inflated root is not a ConstraintLayout.
      return new DialerContactsListLayoutBinding((ConstraintLayout) rootView, backToTop,
          binding_emptyState, enablePermissionBtn, binding_listItemHeader, progressCircular,
          recyclerView);
    }
    // Example: with back_to_top present but empty_state absent, id is R.id.empty_state and the
    // message names id/empty_state.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
