/*
 * Binds the banner_custom_medium_template_view layout, which is inflated straight into a parent
 * supplied by the caller rather than into a view of its own. There is only a two-argument inflate
 * with a required parent, and the binding's root is that parent, typed as a plain View. bind then
 * resolves eleven children under it in a fixed order, from adNotificationView through secondary.
 * It throws a NullPointerException naming the first one missing.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class BannerCustomMediumTemplateViewBinding implements ViewBinding {
    /**
     * This is typed as View because bind stores whatever it receives, which after inflate is the
     * caller's parent ViewGroup. No cast is applied.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatTextView adNotificationView;

    @NonNull
    public final ConstraintLayout background;

    @NonNull
    public final AppCompatTextView body;

    @NonNull
    public final AppCompatButton cta;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final LinearLayout linearLayout3;

    @NonNull
    public final MediaView mediaView;

    @NonNull
    public final NativeAdView nativeAdView;

    @NonNull
    public final AppCompatTextView primary;

    @NonNull
    public final RatingBar ratingBar;

    @NonNull
    public final AppCompatTextView secondary;

    private BannerCustomMediumTemplateViewBinding(@NonNull View rootView,
            @NonNull AppCompatTextView adNotificationView, @NonNull ConstraintLayout background,
            @NonNull AppCompatTextView body, @NonNull AppCompatButton cta,
            @NonNull AppCompatImageView icon, @NonNull LinearLayout linearLayout3,
            @NonNull MediaView mediaView, @NonNull NativeAdView nativeAdView,
            @NonNull AppCompatTextView primary, @NonNull RatingBar ratingBar,
            @NonNull AppCompatTextView secondary) {
        this.rootView = rootView;
        this.adNotificationView = adNotificationView;
        this.background = background;
        this.body = body;
        this.cta = cta;
        this.icon = icon;
        this.linearLayout3 = linearLayout3;
        this.mediaView = mediaView;
        this.nativeAdView = nativeAdView;
        this.primary = primary;
        this.ratingBar = ratingBar;
        this.secondary = secondary;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerCustomMediumTemplateViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // parent is required because the layout is added to it and then used as the binding root.
        // A null parent fails here with the message parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated content to parent because parent is
        // non-null, so the new views become parent's descendants.
        inflater.inflate(R.layout.banner_custom_medium_template_view, parent);
        // bind is given parent, not the value that inflate returned, so every lookup searches the
        // parent's whole subtree, including any views it held before.
        return bind(parent);
    }

    @NonNull
    public static BannerCustomMediumTemplateViewBinding bind(@NonNull View rootView) {
        // Look up each required child; the first one missing is reported by its ID.
        int id;
        // Each step sets id before searching, so a break leaves id on the view that failed. If
        // every view up to cta is found but R.id.icon is not, the message names icon and the six
        // later views are never looked up.
        missingId: {
            id = R.id.ad_notification_view;
            AppCompatTextView adNotificationView = ViewBindings.findChildViewById(rootView, id);
            if (adNotificationView == null) {
                break missingId;
            }

            id = R.id.background;
            ConstraintLayout background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.body;
            AppCompatTextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.cta;
            AppCompatButton cta = ViewBindings.findChildViewById(rootView, id);
            if (cta == null) {
                break missingId;
            }

            id = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.linearLayout3;
            LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }

            id = R.id.media_view;
            MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
            if (mediaView == null) {
                break missingId;
            }

            id = R.id.native_ad_view;
            NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdView == null) {
                break missingId;
            }

            id = R.id.primary;
            AppCompatTextView primary = ViewBindings.findChildViewById(rootView, id);
            if (primary == null) {
                break missingId;
            }

            id = R.id.rating_bar;
            RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }

            id = R.id.secondary;
            AppCompatTextView secondary = ViewBindings.findChildViewById(rootView, id);
            if (secondary == null) {
                break missingId;
            }

            // All eleven lookups succeeded. rootView is passed through without a cast, so any View
            // root is accepted.
            return new BannerCustomMediumTemplateViewBinding(rootView, adNotificationView, background,
                    body, cta, icon, linearLayout3, mediaView, nativeAdView, primary, ratingBar,
                    secondary);
        }
        // Resolves the numeric ID stored in id to its package:type/name string for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
