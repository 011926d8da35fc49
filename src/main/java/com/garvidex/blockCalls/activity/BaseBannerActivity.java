/*
 * Adds a toolbar and an optional ad banner on top of the themed base. onCreate calls the parent
 * first, so the subclass must already have set its content view for findViewById to find
 * R.id.toolbar and R.id.banner. getBannerPair decides whether a banner is wanted and whether it is
 * large. A large banner comes from LargeBannerSingleton; a standard one comes from a BannerAds
 * owned by this activity, which is paused, resumed and destroyed with it. Both sources hand the
 * loaded AdView to showBanner.
 */
package com.garvidex.blockCalls.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.garvidex.blockCalls.BuildVariantImpl;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.preloadAds.BannerAds;
import com.garvidex.blockCalls.preloadAds.LargeBannerSingleton;
import com.garvidex.blockCalls.utility.isWithBannerPair;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Base of the secondary screens: action bar with the up arrow and, when the screen asks for it
 * and ads are shown, a banner in the layout's R.id.banner container. Subclasses set their layout
 * before calling onCreate.
 */
public abstract class BaseBannerActivity extends ThemedActivity {

    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private BannerAds bannerAds;

    /**
     * Whether this screen shows a banner, and a large one.
     */
    isWithBannerPair getBannerPair() {
        return getBannerOptions();
    }

    /**
     * Subclasses override this to change the default, a standard-size banner; getBannerPair only
     * forwards to it.
     */
    isWithBannerPair getBannerOptions() {
        return new isWithBannerPair(true, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View toolbar = findViewById(R.id.toolbar);
        // A layout without a Toolbar keeps whatever action bar the theme supplies.
        if (toolbar instanceof Toolbar) {
            setSupportActionBar((Toolbar) toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A screen without banner leaves the container to its own code.
        ViewGroup banner = findViewById(R.id.banner);
        isWithBannerPair pair = getBannerPair();
        if (banner == null || !pair.isWithBanner) return;

        // When ads must not be shown, the container is hidden so it takes no space.
        if (!BuildVariantImpl.mustAdsDisplayed(this)) {
            banner.setVisibility(View.GONE);
            return;
        }

        if (pair.isLargeBanner) {
            LargeBannerSingleton.getINSTANCE().loadAdsImpl(this, adView -> showBanner(banner, adView));
        } else {
            bannerAds = new BannerAds(this, BANNER_AD_UNIT_ID, AdSize.BANNER, adView -> showBanner(banner, adView));
            bannerAds.loadAdsImpl(null);
        }
    }

    private void showBanner(ViewGroup banner, AdView adView) {
        // The load can finish after the screen has closed, and a destroyed activity gets nothing
        // attached.
        if (adView == null || isDestroyed()) return;
        // A View can have only one parent and addView throws otherwise; the shared large-banner
        // AdView may still be in another screen's container.
        if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
        banner.removeAllViews();
        banner.addView(adView);
        banner.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        // bannerAds is null for the large banner and when no banner was requested, so these
        // lifecycle calls only ever reach the standard banner.
        if (bannerAds != null) bannerAds.pauseAdsInstanceImpl();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAds != null) bannerAds.resumeAdsInstanceImpl();
    }

    @Override
    protected void onDestroy() {
        if (bannerAds != null) bannerAds.destroyAdsInstanceImpl();
        super.onDestroy();
    }
}
