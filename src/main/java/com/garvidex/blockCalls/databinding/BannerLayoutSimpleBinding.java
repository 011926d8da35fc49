/*
 * Binds the banner_layout_simple layout, a FrameLayout root with a banner FrameLayout and a
 * ShimmerFrameLayout inside it. inflate builds the tree and hands it to bind, which finds banner
 * first and then the shimmer container. bind throws a NullPointerException with the resource name
 * of the first one missing, so both fields are non-null in any instance it returns.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class BannerLayoutSimpleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout banner;

    @NonNull
    public final ShimmerFrameLayout shimmerViewContainer;

    private BannerLayoutSimpleBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout banner,
            @NonNull ShimmerFrameLayout shimmerViewContainer) {
        this.rootView = rootView;
        this.banner = banner;
        this.shimmerViewContainer = shimmerViewContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerLayoutSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BannerLayoutSimpleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent false keeps the view detached during inflation. The addView below needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.banner_layout_simple, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerLayoutSimpleBinding bind(@NonNull View rootView) {
        // Look up each required child; the first one missing is reported by its ID.
        int id;
        // If banner is found but the shimmer container is not, id is left at
        // R.id.shimmer_view_container and the message names that view.
        missingId: {
            id = R.id.banner;
            FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.shimmer_view_container;
            ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (shimmerViewContainer == null) {
                break missingId;
            }

            // Reached only when both lookups succeed. The cast throws ClassCastException if the
            // root is not a FrameLayout.
            return new BannerLayoutSimpleBinding((FrameLayout) rootView, banner,
                    shimmerViewContainer);
        }
        // Converts the ID of the failed lookup into its package:type/name form for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
