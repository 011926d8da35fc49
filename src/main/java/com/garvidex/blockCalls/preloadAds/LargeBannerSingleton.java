/*
 * Holds one process-wide medium-rectangle AdView behind a lazily created instance. loadAdsImpl
 * checks BuildVariantImpl first: when ads are not to be shown, it passes null to any listener;
 * otherwise it builds a new AdView whose callbacks set the loaded flag and forward the view.
 * isLoaded requires both the flag and a view. destroyAdsInstanceImpl clears the flag, destroys the
 * view and empties the container. Pause and resume forward lifecycle calls, and resume happens
 * only after a load.
 */
package com.garvidex.blockCalls.preloadAds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import com.garvidex.blockCalls.BuildVariantImpl;
import com.garvidex.blockCalls.utility.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class LargeBannerSingleton {
    private final static String TAG = "LargeBannerSingleton";
	private static LargeBannerSingleton instance;

	/**
	 * Set true only in onAdLoaded; cleared on a failed load, on destroy, or through setIsLoaded.
	 */
	private boolean loaded;
	private AdView adView;

    public interface OnAdLoadedListener {
        void onAdLoaded(final AdView adView);
    }

    /**
     * Stays set between calls, so the one-argument loadAdsImpl reuses the listener from an earlier
     * call.
     */
    private OnAdLoadedListener loadedListener;

	private LargeBannerSingleton() {

	}

	public static LargeBannerSingleton getINSTANCE() {
		if (LargeBannerSingleton.instance == null) {
			LargeBannerSingleton.instance = new LargeBannerSingleton();
		}
		return LargeBannerSingleton.instance;
	}

    static String getTag() {
        return TAG;
    }

    @SuppressLint("VisibleForTests")
	public void destroyAdsInstanceImpl(final ViewGroup layoutAds) {
		loaded = false;
		if (adView != null) {
			adView.destroy();
            new AdRequest.Builder().build();

        }
		
		if(null != layoutAds)
			layoutAds.removeAllViews();
	}

	public AdView getAdView() {
		return adView;
	}


	public boolean isLoaded() {
		if(loaded && adView!=null)
			return true;
		return false;
		 
	}

	public void loadAdsImpl(final Context context) {
		loadAds(context);
	}

	public void loadAdsImpl(final Context context, final OnAdLoadedListener adListener) {
		loadedListener=adListener;
		loadAds(context);
	}

	private void loadAds(final Context context) {
		// When ads are to be shown, the empty branch falls through to createAdView below.
		if (BuildVariantImpl.mustAdsDisplayed(context)) {
			
		} else {
			if(loadedListener!=null) {
			    loadedListener.onAdLoaded(null);
            }
			return;
		}
	
		
			createAdView(context, new AdListener() {
				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					super.onAdFailedToLoad(loadAdError);
					Logger.error(context, getTag(), "loadAdsImpl()",new Exception("Error code: "+loadAdError.getCode()+" Error message: "+loadAdError.getMessage()+ " Error cause: "+loadAdError.getCause()),false);

					loaded = false;
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
							// loaded is set after the listener call; if the listener throws, the
							// catch skips the assignment and the flag stays false.
							try {
								if (loadedListener != null)
									loadedListener.onAdLoaded(adView);
								loaded = true;
							} catch (Exception e) {
								// ignored
							}

				}
			});

	}

	

	private void createAdView(final Context context, AdListener adListener) {

		AdRequest adRequest = new AdRequest.Builder().build();
		// Each load replaces the field with a fresh view; getAdView returns the newest one.
		adView = new AdView(context);
		adView.setAdListener(adListener);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.loadAd(adRequest);
	}

	public void pauseAdsInstanceImpl() {
		if (adView != null)
			adView.pause();
	}

	@SuppressLint("VisibleForTests")
	public void resumeAdsInstanceImpl() {
		// Pause is forwarded for any view, but resume is forwarded only once an ad has loaded.
		if (adView != null && loaded)
			adView.resume();
	}

	public void setIsLoaded(boolean loaded) {
		this.loaded = loaded;
	}



}
