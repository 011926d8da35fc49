/*
 * Binds the banner_item_admob_native_ad_outline layout, whose LinearLayout root is itself the ad
 * container, so there are no child lookups. inflate builds the view and calls bind. bind checks
 * for null, casts the root and stores it in both rootView and adContainer.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvidex.blockCalls.R;

public final class BannerItemAdmobNativeAdOutlineBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Refers to the same LinearLayout as the root.
     */
    @NonNull
    public final LinearLayout adContainer;

    private BannerItemAdmobNativeAdOutlineBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout adContainer) {
        this.rootView = rootView;
        this.adContainer = adContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerItemAdmobNativeAdOutlineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BannerItemAdmobNativeAdOutlineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Adding to parent happens below, only when attachToParent is true, and then requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.banner_item_admob_native_ad_outline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerItemAdmobNativeAdOutlineBinding bind(@NonNull View rootView) {
        // Without this check, a null root would pass both casts and produce a binding with null
        // fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a LinearLayout.
        LinearLayout adContainer = (LinearLayout) rootView;

        return new BannerItemAdmobNativeAdOutlineBinding((LinearLayout) rootView, adContainer);
    }
}
