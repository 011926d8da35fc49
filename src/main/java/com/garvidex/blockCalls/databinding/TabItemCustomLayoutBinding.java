/*
 * Wraps a custom tab item layout, a LinearLayout holding an icon and a text label. inflate loads
 * the layout and passes the root to bind, which resolves both children by ID and fails with the
 * name of the first one it cannot find.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class TabItemCustomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconMenuItem;

  @NonNull
  public final TextView textMenuItem;

  private TabItemCustomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconMenuItem, @NonNull TextView textMenuItem) {
    this.rootView = rootView;
    this.iconMenuItem = iconMenuItem;
    this.textMenuItem = textMenuItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, since attachToRoot is false. When attachToParent
    // is true, addView attaches the item and needs a non-null parent.
    View root = inflater.inflate(R.layout.tab_item_custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemCustomLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The icon is looked up before the text, and id is set before each lookup, so a miss reports
    // the icon's ID first.
    missingId: {
      id = R.id.icon_menu_item;
      ImageView iconMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (iconMenuItem == null) {
        break missingId;
      }

      id = R.id.text_menu_item;
      TextView textMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (textMenuItem == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout, and throws ClassCastException otherwise.
      return new TabItemCustomLayoutBinding((LinearLayout) rootView, iconMenuItem, textMenuItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
