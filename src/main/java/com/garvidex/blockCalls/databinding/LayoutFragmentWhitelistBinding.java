/*
 * Holds typed references to thirteen required child views of the whitelist fragment layout, under
 * a RelativeLayout root. Instances come only from bind, called either on an existing view or
 * through the inflate overloads, which inflate the layout resource first. bind resolves every id
 * in a fixed order and builds the binding only when all of them are present, so each public field
 * is non-null for the life of the binding. The first id that is not found stops the search and is
 * reported in the exception.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LayoutFragmentWhitelistBinding implements ViewBinding {
  /**
   * The layout's root, kept private and returned by getRoot. bind casts it to RelativeLayout, so
   * it is always that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final RelativeLayout bannerMainLayout;

  @NonNull
  public final AppCompatImageView buttonHelp;

  @NonNull
  public final AppCompatImageView buttonOrder;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FloatingActionButton fabAddOption;

  @NonNull
  public final AppCompatImageView imageViewIcon;

  @NonNull
  public final AppCompatTextView lblListaVuotaEccezione;

  @NonNull
  public final RecyclerView listEccezioni;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final AppCompatTextView textViewStatus;

  /**
   * Private, so only bind can build an instance after checking each view. The constructor itself
   * stores the references without further checks.
   */
  private LayoutFragmentWhitelistBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull FrameLayout banner,
      @NonNull RelativeLayout bannerMainLayout, @NonNull AppCompatImageView buttonHelp,
      @NonNull AppCompatImageView buttonOrder, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull FloatingActionButton fabAddOption, @NonNull AppCompatImageView imageViewIcon,
      @NonNull AppCompatTextView lblListaVuotaEccezione, @NonNull RecyclerView listEccezioni,
      @NonNull ProgressBar progressBar, @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull AppCompatTextView textViewStatus) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.banner = banner;
    this.bannerMainLayout = bannerMainLayout;
    this.buttonHelp = buttonHelp;
    this.buttonOrder = buttonOrder;
    this.collapsingToolbar = collapsingToolbar;
    this.fabAddOption = fabAddOption;
    this.imageViewIcon = imageViewIcon;
    this.lblListaVuotaEccezione = lblListaVuotaEccezione;
    this.listEccezioni = listEccezioni;
    this.progressBar = progressBar;
    this.shimmerViewContainer = shimmerViewContainer;
    this.textViewStatus = textViewStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentWhitelistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentWhitelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. Adding to it happens in the next step and
    // only when attachToParent is true, so a true flag requires a non-null parent, because addView
    // is called on it.
    View root = inflater.inflate(R.layout.layout_fragment_whitelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentWhitelistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step reassigns id before its lookup, so id names whichever view failed. For example,
    // with both button_help and progressBar absent, the exception names button_help, because it is
    // checked fourth and the sequence stops there before progressBar is reached.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.banner;
      FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_main_layout;
      RelativeLayout bannerMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerMainLayout == null) {
        break missingId;
      }

      id = R.id.button_help;
      AppCompatImageView buttonHelp = ViewBindings.findChildViewById(rootView, id);
      if (buttonHelp == null) {
        break missingId;
      }

      id = R.id.button_order;
      AppCompatImageView buttonOrder = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrder == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.fab_add_option;
      FloatingActionButton fabAddOption = ViewBindings.findChildViewById(rootView, id);
      if (fabAddOption == null) {
        break missingId;
      }

      id = R.id.imageViewIcon;
      AppCompatImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.lbl_Lista_Vuota_Eccezione;
      AppCompatTextView lblListaVuotaEccezione = ViewBindings.findChildViewById(rootView, id);
      if (lblListaVuotaEccezione == null) {
        break missingId;
      }

      id = R.id.list_Eccezioni;
      RecyclerView listEccezioni = ViewBindings.findChildViewById(rootView, id);
      if (listEccezioni == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      AppCompatTextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast to RelativeLayout is the last
      // check and throws ClassCastException for a root of any other type.
      return new LayoutFragmentWhitelistBinding((RelativeLayout) rootView, appbar, banner,
          bannerMainLayout, buttonHelp, buttonOrder, collapsingToolbar, fabAddOption, imageViewIcon,
          lblListaVuotaEccezione, listEccezioni, progressBar, shimmerViewContainer, textViewStatus);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // a readable id instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
