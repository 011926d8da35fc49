/*
 * Binds the groups layout, exposing its ListView and one text view as non-null fields beside a
 * RelativeLayout root. inflate builds the view tree from the layout resource and forwards its root
 * to bind. bind looks up both children by id in order, listView_layout_groups first, and either
 * constructs the binding or throws an exception naming the first id not found.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class LayoutGroupsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listViewLayoutGroups;

  @NonNull
  public final AppCompatTextView textView21;

  private LayoutGroupsBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listViewLayoutGroups, @NonNull AppCompatTextView textView21) {
    this.rootView = rootView;
    this.listViewLayoutGroups = listViewLayoutGroups;
    this.textView21 = textView21;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_groups, parent, false);
    // A true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.listView_layout_groups;
      ListView listViewLayoutGroups = ViewBindings.findChildViewById(rootView, id);
      if (listViewLayoutGroups == null) {
        break missingId;
      }

      id = R.id.textView21;
      AppCompatTextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      // Both lookups succeeded at this point. The root must be a RelativeLayout, or the cast
      // throws ClassCastException.
      return new LayoutGroupsBinding((RelativeLayout) rootView, listViewLayoutGroups, textView21);
    }
    // Turns the id left by the failed step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
