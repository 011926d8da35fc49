/*
 * Binds a layout whose only bound view is its FrameLayout root, exposed both by getRoot and as
 * fragmentPageLayout. Both inflate overloads inflate fragment_page and hand the root to bind. bind
 * performs no id lookups, only a null check and a cast.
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

public final class FragmentPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, because bind passes the root for both arguments.
   */
  @NonNull
  public final FrameLayout fragmentPageLayout;

  private FragmentPageBinding(@NonNull FrameLayout rootView,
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
  public static FragmentPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached with no parent; the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated FrameLayout, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.fragment_page, parent, false);
    // A null parent with this flag true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageBinding bind(@NonNull View rootView) {
    // There are no child lookups and so no missing-id path. A null root is therefore reported by
    // this explicit check instead of surfacing later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a FrameLayout.
    FrameLayout fragmentPageLayout = (FrameLayout) rootView;

    return new FragmentPageBinding((FrameLayout) rootView, fragmentPageLayout);
  }
}
