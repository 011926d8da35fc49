/*
 * Binds the banner_item_admob_native_ad layout, a FrameLayout root that holds three TemplateView
 * variants and a ShimmerFrameLayout. inflate creates the tree and calls bind, which looks up the
 * custom, medium and small templates and then the shimmer layout. bind throws a
 * NullPointerException naming the first ID it does not find. nativeAdContainer is not a separate
 * child: bind sets it to the root, so it and getRoot return the same FrameLayout.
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
import com.garvidex.blockCalls.nativeAdsAdapterWrapper.TemplateView;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class BannerItemAdmobNativeAdBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TemplateView myTemplatecustom;

    @NonNull
    public final TemplateView myTemplatemedium;

    @NonNull
    public final TemplateView myTemplatesmall;

    /**
     * Holds the same object as rootView, as assigned in bind.
     */
    @NonNull
    public final FrameLayout nativeAdContainer;

    @NonNull
    public final ShimmerFrameLayout shimmerFrameLayout;

    private BannerItemAdmobNativeAdBinding(@NonNull FrameLayout rootView,
            @NonNull TemplateView myTemplatecustom, @NonNull TemplateView myTemplatemedium,
            @NonNull TemplateView myTemplatesmall, @NonNull FrameLayout nativeAdContainer,
            @NonNull ShimmerFrameLayout shimmerFrameLayout) {
        this.rootView = rootView;
        this.myTemplatecustom = myTemplatecustom;
        this.myTemplatemedium = myTemplatemedium;
        this.myTemplatesmall = myTemplatesmall;
        this.nativeAdContainer = nativeAdContainer;
        this.shimmerFrameLayout = shimmerFrameLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerItemAdmobNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BannerItemAdmobNativeAdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes layout params here. Adding happens below, which needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.banner_item_admob_native_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerItemAdmobNativeAdBinding bind(@NonNull View rootView) {
        // Look up each required child; the first one missing is reported by its ID.
        int id;
        // id is set before each search, so a break leaves it on the missing view. If the small
        // template is absent, id is R.id.my_templatesmall and the shimmer lookup is skipped.
        missingId: {
            id = R.id.my_templatecustom;
            TemplateView myTemplatecustom = ViewBindings.findChildViewById(rootView, id);
            if (myTemplatecustom == null) {
                break missingId;
            }

            id = R.id.my_templatemedium;
            TemplateView myTemplatemedium = ViewBindings.findChildViewById(rootView, id);
            if (myTemplatemedium == null) {
                break missingId;
            }

            id = R.id.my_templatesmall;
            TemplateView myTemplatesmall = ViewBindings.findChildViewById(rootView, id);
            if (myTemplatesmall == null) {
                break missingId;
            }

            // The root view itself is the native ad container.
            FrameLayout nativeAdContainer = (FrameLayout) rootView;

            // The container assignment above cannot break out, so id still names the small
            // template until this line updates it.
            id = R.id.shimmer_Frame_Layout;
            ShimmerFrameLayout shimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (shimmerFrameLayout == null) {
                break missingId;
            }

            // The earlier cast for nativeAdContainer already throws ClassCastException if the root
            // is not a FrameLayout, so this cast cannot fail.
            return new BannerItemAdmobNativeAdBinding((FrameLayout) rootView, myTemplatecustom,
                    myTemplatemedium, myTemplatesmall, nativeAdContainer, shimmerFrameLayout);
        }
        // id holds the last ID tried, which is the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
