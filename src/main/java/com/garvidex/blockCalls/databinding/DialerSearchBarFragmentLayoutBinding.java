/*
 * Holds typed references to the search bar screen's views: a CoordinatorLayout root, an
 * AppBarLayout, a CollapsingToolbarLayout, a Toolbar, an EditText search input, two TextView
 * labels and a RecyclerView. Both inflate overloads inflate dialer_search_bar_fragment_layout and
 * pass its root to bind. bind looks up all seven children and builds the binding only when each
 * one is present; otherwise it throws with the missing view's name.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class DialerSearchBarFragmentLayoutBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a CoordinatorLayout so callers get the concrete type
   * without casting.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView caption;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView filterText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final Toolbar searchToolbarMainLayout;

  /**
   * Called only from bind, after every argument has been confirmed non-null.
   */
  private DialerSearchBarFragmentLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView caption,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView filterText,
      @NonNull RecyclerView recyclerView, @NonNull EditText searchInput,
      @NonNull Toolbar searchToolbarMainLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.caption = caption;
    this.collapsingToolbar = collapsingToolbar;
    this.filterText = filterText;
    this.recyclerView = recyclerView;
    this.searchInput = searchInput;
    this.searchToolbarMainLayout = searchToolbarMainLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerSearchBarFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached, with no parent layout params; the caller places getRoot() into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerSearchBarFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only supplies layout params. Adding happens on the next
    // lines, so bind gets the inflated CoordinatorLayout and not the parent.
    View root = inflater.inflate(R.layout.dialer_search_bar_fragment_layout, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerSearchBarFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set for the error message.
    int id;
    // The seven lookups run in the order written, and the first absent view ends the block. For
    // instance, if appbar, caption and collapsing_toolbar are found but filter_text is not, id
    // holds R.id.filter_text and recycler_view, search_input and the toolbar are never searched.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.filter_text;
      TextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_toolbar_main_layout;
      Toolbar searchToolbarMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbarMainLayout == null) {
        break missingId;
      }

      // Runs only when all seven lookups returned views. The cast throws ClassCastException if the
      // layout's root is not a CoordinatorLayout.
      return new DialerSearchBarFragmentLayoutBinding((CoordinatorLayout) rootView, appbar, caption,
          collapsingToolbar, filterText, recyclerView, searchInput, searchToolbarMainLayout);
    }
    // Converts the id left by the failing lookup into its full resource name for the message
    // below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
