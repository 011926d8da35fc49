/*
 * Binds the layout_activity_sms tree: its RelativeLayout root plus the installQksms text view and
 * titleLayout. inflate builds the tree, optionally attaches it to a parent, and passes it to bind.
 * bind checks the two ids in order and throws a NullPointerException naming the first one that is
 * absent.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class LayoutActivitySmsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView installQksms;

  @NonNull
  public final LinearLayout titleLayout;

  private LayoutActivitySmsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView installQksms, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.installQksms = installQksms;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivitySmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivitySmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching is a separate addView, which fails when
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_activity_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivitySmsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: if only title_layout is missing, install_qksms passes, id becomes
      // R.id.title_layout, and the break leads to a message ending in that resource's name.
      id = R.id.install_qksms;
      AppCompatTextView installQksms = ViewBindings.findChildViewById(rootView, id);
      if (installQksms == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed, so a non-RelativeLayout root
      // throws ClassCastException at this point.
      return new LayoutActivitySmsBinding((RelativeLayout) rootView, installQksms, titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
