/*
 * Inflates and wraps a layout whose root view is a single FrameLayout, and exposes that one view
 * both as the root and as fragmentPageLayout. Both inflate overloads hand the inflated root to
 * bind, which keeps no state beyond these two references.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvidex.blockCalls.R;

public final class DialerContacsPageFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView, because bind assigns the one cast root to both fields.
   */
  @NonNull
  public final FrameLayout fragmentPageLayout;

  private DialerContacsPageFragmentLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentPageLayout) {
    this.rootView = rootView;
    this.fragmentPageLayout = fragmentPageLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerContacsPageFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerContacsPageFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build the root's layout params. Attaching is done
    // separately so that bind gets the inflated root and not the parent, which means
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialer_contacs_page_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerContacsPageFragmentLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a FrameLayout.
    FrameLayout fragmentPageLayout = (FrameLayout) rootView;

    return new DialerContacsPageFragmentLayoutBinding((FrameLayout) rootView, fragmentPageLayout);
  }
}
