/*
 * Wraps one banner ad view together with the listeners that wait for it to load. A load goes from
 * loadAdsImpl to loadAd: when ads are switched off every listener gets null, otherwise
 * createAdView builds a new view and request and the AdListener reports the result back to the
 * listeners. The loaded flag and load time set by that callback feed isLoaded, and destroy or a
 * failed load clears them. The static attached flag is shared by every instance and only affects
 * pause.
 */
package com.garvidex.blockCalls.preloadAds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvidex.blockCalls.BuildVariantImpl;
import com.garvidex.blockCalls.utility.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BannerAds {
    private static final String TAG = "BannerAds";
    /**
     * Static, so one value covers all instances; while it is true, pause() does nothing.
     */
    private static boolean attached = false;
    private final String adUnitId;
    private final AdSize adSize;
    /**
     * Listeners in the order they were added, with the constructor's listener first; a load
     * notifies all of them and none is removed afterwards.
     */
    private final ArrayList<OnAdLoadedListener> loadedCallbacks = new ArrayList<>();
    private AdRequest adRequest;
    private AdView adView;
    private final Context context;
    private boolean loaded;
    /**
     * Zero until a load succeeds, and reset to zero by a failed load or by destroy; isLoaded
     * measures the one-hour window from this value.
     */
    private long loadTimeMillis;

    public BannerAds(Context context, String unitId, AdSize adSize, OnAdLoadedListener onLoaded) {
        this.adUnitId = unitId;
        this.adSize = adSize;
        this.context = context;
        this.loadedCallbacks.add(onLoaded);
    }

    private void loadAd() {

        // With ads switched off, no view is created and each listener gets null, so callers must
        // handle a null AdView.
        if (!BuildVariantImpl.mustAdsDisplayed(context)) {
            if (!loadedCallbacks.isEmpty()) {
                for (OnAdLoadedListener callback : new ArrayList<>(loadedCallbacks)) {

                    callback.onAdLoaded(null);
                }
            }
            return;
        }

        createAdView(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Logger.error(context, TAG, "loadAdsImpl()", new Exception("Error code: " + adError.getCode()
                        + " Error message: " + adError.getMessage()
                        + " Error cause: " + adError.getCause()), false);

                // Clearing both values makes isLoaded depend only on adView.isLoading() and the
                // time window.
                loaded = false;
                loadTimeMillis = 0;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Listeners run before loaded is set. If one throws, the rest are skipped and
                // loaded and loadTimeMillis keep their old values. They run over a copy, as a
                // listener may remove itself (removeCallBack).
                try {
                    if (!loadedCallbacks.isEmpty()) {
                        for (OnAdLoadedListener callback : new ArrayList<>(loadedCallbacks)) {

                            callback.onAdLoaded(adView);

                        }
                    }

                    loaded = true;
                    loadTimeMillis = System.currentTimeMillis();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Each call replaces adView and adRequest. The listener, unit id and size are set before
     * loadAd, so the callbacks see this view and the request is built with them.
     */
    private void createAdView(AdListener adListener) {
        adRequest = new AdRequest.Builder().build();
        adView = new AdView(context);
        adView.setAdListener(adListener);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    public static boolean isAttached() {
        return attached;
    }

    public static void setIsAttached(boolean isAttached) {
        attached = isAttached;
    }

    /**
     * Duplicates are found with the listener's equals, so the same instance is never added twice.
     */
    public void addOnLoadedCallBack(@NonNull OnAdLoadedListener onLoaded) {
        if (!loadedCallbacks.contains(onLoaded)) {
            loadedCallbacks.add(onLoaded);
        }
    }

    @SuppressLint("VisibleForTests")
    public void destroyAdsInstanceImpl() {

        if (adView != null) {
            try {
                ViewGroup parent = (ViewGroup) adView.getParent();
                // This removes every child of the parent, not just the ad view. A view without a
                // parent makes this step throw, which is caught, and destroy() still runs.
                parent.removeAllViews();
            } catch (Exception e) {

            }
            adView.destroy();
        }

        loaded = false;
        loadTimeMillis = 0;
    }


    public AdView getAdView() {
        return adView;
    }


    public boolean isLoaded() {
        Logger.i(context, TAG, "mAdView.isLoading() => " + (adView != null ? adView.isLoading() : "IS NULL"));
        if (adView == null) return false;

        // Example: a load finished at 10:00 counts until 11:00 and not after. Before any success
        // loadTimeMillis is 0, so the elapsed time is far more than an hour and the result is
        // false even while a request is in progress.
        boolean loadingInTimeFrame = (System.currentTimeMillis() - loadTimeMillis) <= TimeUnit.HOURS.toMillis(1);

        return (adView != null && (loaded || adView.isLoading()) && loadingInTimeFrame);
    }


    /**
     * A non-null listener is added once, then a fresh load starts, so every registered listener
     * hears the new result.
     */
    public void loadAdsImpl(@Nullable OnAdLoadedListener onLoaded) {
        if (onLoaded != null && !loadedCallbacks.contains(onLoaded)) {
            loadedCallbacks.add(onLoaded);
        }

        loadAd();
    }


    /**
     * Does nothing before a load has created adView.
     */
    public void pause() {
        // Skipped while the shared attached flag is set.
        if (isAttached() || adView == null) return;

        Logger.i(context, BannerAds.class.getSimpleName(), "pause() => adview => paused!!");
        adView.pause();
    }

    /**
     * Unlike pause(), this ignores the attached flag.
     */
    public void pauseAdsInstanceImpl() {
        if (adView != null) {
            adView.pause();
        }
    }


    public void reload() {
    }

    /**
     * This removes at most one listener: the first whose class name contains caller. If none
     * match, i ends equal to size() and nothing is removed.
     */
    public void removeCallBack(String caller) {
        int i = 0;
        for (OnAdLoadedListener callback : loadedCallbacks) {
            Logger.i(context, TAG, "removeCallBack() => getSimpleName() => " + callback.getClass().getName());
            if (callback.getClass().getName().contains(caller)) {
                break;
            }
            i++;
        }

        if (i < loadedCallbacks.size()) {
            loadedCallbacks.remove(i);
        }
    }


    @SuppressLint("VisibleForTests")
    public void resumeAdsInstanceImpl() {
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Receives the loaded view, or null when ads are switched off.
     */
    public interface OnAdLoadedListener {
        void onAdLoaded(@Nullable AdView adView);
    }
}
