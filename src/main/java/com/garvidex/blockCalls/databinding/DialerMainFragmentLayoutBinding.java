/*
 * Wraps the main dialer screen layout: a CoordinatorLayout root holding an app bar with a
 * collapsing toolbar, toolbar buttons, filter text, caption, a search bar fragment container, a
 * ViewPager2, a dialer frame and two add or dialpad buttons. inflate inflates
 * R.layout.dialer_main_fragment_layout and hands the tree to bind. bind looks up fifteen child ids
 * in a fixed order and throws a NullPointerException naming the first one missing. Otherwise it
 * returns a binding whose fields are all set and never change.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.garvidex.blockCalls.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class DialerMainFragmentLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same cast root for the public rootView field, so both
   * name one CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootLayout;

  @NonNull
  public final ImageButton addContactFabButton;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final TextView caption;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout dialerFragment;

  @NonNull
  public final ImageButton filter;

  @NonNull
  public final TextView filterText;

  @NonNull
  public final ImageButton more;

  /**
   * Public field holding the same root object as rootLayout, so callers can reach the root without
   * getRoot.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton search;

  @NonNull
  public final FragmentContainerView searchBarContainer;

  @NonNull
  public final FloatingActionButton showDialpadButton;

  @NonNull
  public final RelativeLayout toolbarChildLayout;

  @NonNull
  public final Toolbar toolbarMainLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private so that only bind builds instances, and it does so only after all lookups have
   * succeeded.
   */
  private DialerMainFragmentLayoutBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull ImageButton addContactFabButton, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout buttonsLayout, @NonNull TextView caption,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull FrameLayout dialerFragment,
      @NonNull ImageButton filter, @NonNull TextView filterText, @NonNull ImageButton more,
      @NonNull CoordinatorLayout rootView, @NonNull ImageButton search,
      @NonNull FragmentContainerView searchBarContainer,
      @NonNull FloatingActionButton showDialpadButton,
      @NonNull RelativeLayout toolbarChildLayout, @NonNull Toolbar toolbarMainLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.addContactFabButton = addContactFabButton;
    this.appbar = appbar;
    this.buttonsLayout = buttonsLayout;
    this.caption = caption;
    this.collapsingToolbar = collapsingToolbar;
    this.dialerFragment = dialerFragment;
    this.filter = filter;
    this.filterText = filterText;
    this.more = more;
    this.rootView = rootView;
    this.search = search;
    this.searchBarContainer = searchBarContainer;
    this.showDialpadButton = showDialpadButton;
    this.toolbarChildLayout = toolbarChildLayout;
    this.toolbarMainLayout = toolbarMainLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialerMainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerMainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false, so the parent only supplies layout parameters. Passing
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialer_main_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerMainFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to one error path, where id still holds the id just tried.
    // Example: if filter_text is absent, add_contact_fab_button through filter succeed, id becomes
    // R.id.filter_text, the lookup returns null, and the message ends with a name of the form
    // package:id/filter_text.
    missingId: {
      id = R.id.add_contact_fab_button;
      // findChildViewById searches beneath rootView and returns null on no match; the root's own
      // id is not matched.
      ImageButton addContactFabButton = ViewBindings.findChildViewById(rootView, id);
      if (addContactFabButton == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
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

      id = R.id.dialer_fragment;
      FrameLayout dialerFragment = ViewBindings.findChildViewById(rootView, id);
      if (dialerFragment == null) {
        break missingId;
      }

      id = R.id.filter;
      ImageButton filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.filter_text;
      TextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      id = R.id.more;
      ImageButton more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      // Requires a CoordinatorLayout root. Any other type throws ClassCastException here, after
      // nine lookups have passed, rather than the missing-id error.
      CoordinatorLayout rootView1 = (CoordinatorLayout) rootView;

      id = R.id.search;
      ImageButton search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_bar_container;
      FragmentContainerView searchBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBarContainer == null) {
        break missingId;
      }

      id = R.id.show_dialpad_button;
      FloatingActionButton showDialpadButton = ViewBindings.findChildViewById(rootView, id);
      if (showDialpadButton == null) {
        break missingId;
      }

      id = R.id.toolbar_child_layout;
      RelativeLayout toolbarChildLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarChildLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_main_layout;
      Toolbar toolbarMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // This is the final lookup. The order of lookups decides which id is reported when several
      // views are absent, because only the first failure is seen.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups have succeeded. The root is cast again for
      // rootLayout, while rootView1 supplies the public rootView field.
      return new DialerMainFragmentLayoutBinding((CoordinatorLayout) rootView, addContactFabButton,
          appbar, buttonsLayout, caption, collapsingToolbar, dialerFragment, filter, filterText,
          more, rootView1, search, searchBarContainer, showDialpadButton, toolbarChildLayout,
          toolbarMainLayout, viewPager);
    }
    // getResourceName converts the failed numeric id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
