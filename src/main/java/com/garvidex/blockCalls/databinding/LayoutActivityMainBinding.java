/*
 * Binds the main activity layout: toolbar, tabLayout and appBarLayout, drawerLayout with navView,
 * a FragmentContainerView, bottomBar with bottomBarMainLayout, bannerInfo, helpButton and
 * returnToCall. bind takes the root itself as activityMainRootLayout, then resolves eleven
 * children in a fixed order and raises a NullPointerException with the first missing id's name.
 * inflate creates the tree, optionally attaches it to a parent, and ends in bind. Either entry
 * point therefore gives a binding whose fields are all non-null.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public final class LayoutActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a separate child: bind assigns the root itself here, so this is the same object getRoot()
   * returns.
   */
  @NonNull
  public final RelativeLayout activityMainRootLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout bannerInfo;

  @NonNull
  public final BottomNavigationView bottomBar;

  @NonNull
  public final LinearLayout bottomBarMainLayout;

  /**
   * Looked up as a descendant of the RelativeLayout root, so the drawer sits inside the root
   * rather than being it.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final AppCompatImageView helpButton;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final AppCompatButton returnToCall;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private LayoutActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainRootLayout, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearLayout bannerInfo, @NonNull BottomNavigationView bottomBar,
      @NonNull LinearLayout bottomBarMainLayout, @NonNull DrawerLayout drawerLayout,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull AppCompatImageView helpButton,
      @NonNull NavigationView navView, @NonNull AppCompatButton returnToCall,
      @NonNull TabLayout tabLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.activityMainRootLayout = activityMainRootLayout;
    this.appBarLayout = appBarLayout;
    this.bannerInfo = bannerInfo;
    this.bottomBar = bottomBar;
    this.bottomBarMainLayout = bottomBarMainLayout;
    this.drawerLayout = drawerLayout;
    this.fragmentContainerView = fragmentContainerView;
    this.helpButton = helpButton;
    this.navView = navView;
    this.returnToCall = returnToCall;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is added to it by the explicit addView
    // below when attachToParent is true, and that call fails on a null parent.
    View root = inflater.inflate(R.layout.layout_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any missing-view check. It needs no id because no lookup is involved, and id is
      // first assigned just below.
      RelativeLayout activityMainRootLayout = (RelativeLayout) rootView;

      id = R.id.appBarLayout;
      // The generic lookup is cast at assignment. A view with this id but another class throws
      // ClassCastException here instead of breaking to the missing-view path.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner_info;
      LinearLayout bannerInfo = ViewBindings.findChildViewById(rootView, id);
      if (bannerInfo == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      BottomNavigationView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottom_bar_main_layout;
      LinearLayout bottomBarMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarMainLayout == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.help_button;
      AppCompatImageView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.return_to_call;
      AppCompatButton returnToCall = ViewBindings.findChildViewById(rootView, id);
      if (returnToCall == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Must be a MaterialToolbar for this assignment to succeed, since the lookup result is cast
      // to the declared type.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LayoutActivityMainBinding((RelativeLayout) rootView, activityMainRootLayout,
          appBarLayout, bannerInfo, bottomBar, bottomBarMainLayout, drawerLayout,
          fragmentContainerView, helpButton, navView, returnToCall, tabLayout, toolbar);
    }
    // Example: if nav_view is missing, every view up to help_button was found, id holds
    // R.id.nav_view, and the message ends with that resource's full name. The views after it are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
