package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.calldorado.ad.data_models.AdProfileModel;
import com.calldorado.stats.StatsReceiver;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Random;

/**
 * Loads and shows one Facebook interstitial. Load results go to the AdControllerCallback and to
 * listener, and each ad event is logged with provider "facebook".
 */
public class FacebookInterstitial extends AdLoader {
    private static final String TAG = "sFD";
    private boolean adLoaded = false;
    private final String[] placementIds = {"IMG_16_9_APP_INSTALL", "IMG_16_9_LINK", "VID_HD_16_9_46S_APP_INSTALL", "VID_HD_16_9_46S_LINK", "VID_HD_16_9_15S_APP_INSTALL", "VID_HD_16_9_15S_LINK", "VID_HD_9_16_39S_APP_INSTALL", "VID_HD_9_16_39S_LINK", "CAROUSEL_IMG_SQUARE_APP_INSTALL", "CAROUSEL_IMG_SQUARE_LINK"};
    private InterstitialAd interstitialAd;

    public FacebookInterstitial(Context context, AdProfileModel adProfileModel, AdControllerCallback callback) {
        this.context = context;
        this.profile = adProfileModel;
        this.callback = callback;
    }

    /**
     * With no ad held, whether never requested or already destroyed, the loader counts as expired.
     */
    @Override
    public boolean isExpired() {
        InterstitialAd ad = this.interstitialAd;
        return ad != null ? ad.isAdInvalidated() : true;
    }

    /**
     * The field is cleared after destroy, so isExpired then returns true and showAd no longer
     * touches the destroyed instance.
     */
    @Override
    public void destroyAd() {
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            ad.destroy();
            this.interstitialAd = null;
        }
    }

    /**
     * A null placement id requests nothing and only logs an error. Outside test mode an empty id
     * is passed on as it is.
     */
    @Override
    public void loadAd(final Context context) {
        String placementId = this.profile.Kj1();
        if (placementId != null) {
            // In test mode a random Facebook test ad type is prefixed to the placement id
            if (this.profile.d0n(context)) {
                // In test mode an empty id is replaced by a fixed placeholder before the type
                // prefix is added.
                if (TextUtils.isEmpty(placementId)) {
                    placementId = "YOUR_PLACEMENT_ID";
                }
                String[] types = this.placementIds;
                // A test type is picked at random on every load. For example, index 9 gives
                // "CAROUSEL_IMG_SQUARE_LINK#" followed by the id.
                int nextInt = new Random().nextInt(types.length);
                placementId = types[nextInt] + "#" + placementId;
            }
            String tag = TAG;
            DebugLog.debug(tag, "Facebook AdUnitId = " + placementId);
            this.interstitialAd = new InterstitialAd(context, placementId);
            InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                    DebugLog.debug(FacebookInterstitial.TAG, "onAdClicked");
                    FacebookInterstitial facebookInterstitial = FacebookInterstitial.this;
                    String eventName = "ad_interstitial_click";
                    String provider = "facebook";
                    String adUnitId = "";
                    if (facebookInterstitial.profile != null) {
                        adUnitId = FacebookInterstitial.this.profile.Kj1();
                    }
                    facebookInterstitial.logEvent(context, eventName, provider, adUnitId, FacebookInterstitial.this.profile.gmU());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    DebugLog.debug(FacebookInterstitial.TAG, "onAdLoaded");
                    FacebookInterstitial.this.adLoaded = true;
                    if (FacebookInterstitial.this.callback != null) {
                        // The callback receives null here, so no ad object is handed over through
                        // it.
                        FacebookInterstitial.this.callback.onLoaded((com.calldorado.ad.d0n) null);
                        FacebookInterstitial facebookInterstitial = FacebookInterstitial.this;
                        String eventName = "ad_interstitial_loaded";
                        String provider = "facebook";
                        String adUnitId = "";
                        if (facebookInterstitial.profile != null) {
                            adUnitId = FacebookInterstitial.this.profile.Kj1();
                        }
                        facebookInterstitial.logEvent(context, eventName, provider, adUnitId, FacebookInterstitial.this.profile.gmU());
                        DebugLog.debug(FacebookInterstitial.TAG, "adControllerCallback is something");
                    } else {
                        DebugLog.debug(FacebookInterstitial.TAG, "adControllerCallback is null");
                    }
                    if (FacebookInterstitial.this.listener != null) {
                        FacebookInterstitial.this.listener.onSuccess();
                        DebugLog.debug(FacebookInterstitial.TAG, "adInterface is something");
                    } else {
                        DebugLog.debug(FacebookInterstitial.TAG, "adInterface is null");
                    }
                    // Status becomes true after a load and false after an error. loadAd also sets
                    // it true when the request starts.
                    FacebookInterstitial.this.observableState.getState().setStatus(true);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // The callback gets the error message, while listener gets the numeric error
                    // code.
                    DebugLog.error(FacebookInterstitial.TAG, "onAdFailed errorCode = " + adError.getErrorCode() + ", message: " + adError.getErrorMessage());
                    if (FacebookInterstitial.this.callback != null) {
                        FacebookInterstitial.this.callback.onFailed(adError.getErrorMessage());
                    }
                    if (FacebookInterstitial.this.listener != null) {
                        FacebookInterstitial.this.listener.onFailure(adError.getErrorCode());
                    }
                    FacebookInterstitial facebookInterstitial = FacebookInterstitial.this;
                    String eventName = "ad_interstitial_failed";
                    String provider = "facebook";
                    String adUnitId = "";
                    if (facebookInterstitial.profile != null) {
                        adUnitId = FacebookInterstitial.this.profile.Kj1();
                    }
                    facebookInterstitial.logEvent(context, eventName, provider, adUnitId, FacebookInterstitial.this.profile.gmU());
                    FacebookInterstitial.this.observableState.getState().setStatus(false);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    DebugLog.debug(FacebookInterstitial.TAG, "onInterstitialDismissed");
                    if (FacebookInterstitial.this.listener != null) {
                        DebugLog.debug(FacebookInterstitial.TAG, "onInterstitialDismissed()   adInterface not null");
                        FacebookInterstitial.this.listener.onDismissed();
                    }
                    FacebookInterstitial facebookInterstitial = FacebookInterstitial.this;
                    String eventName = "ad_interstitial_closed";
                    String provider = "facebook";
                    String adUnitId = "";
                    if (facebookInterstitial.profile != null) {
                        adUnitId = FacebookInterstitial.this.profile.Kj1();
                    }
                    facebookInterstitial.logEvent(context, eventName, provider, adUnitId, FacebookInterstitial.this.profile.gmU());
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    DebugLog.debug(FacebookInterstitial.TAG, "onInterstitialDisplayed");
                    FacebookInterstitial facebookInterstitial = FacebookInterstitial.this;
                    String eventName = "ad_interstitial_displayed";
                    String provider = "facebook";
                    String adUnitId = "";
                    if (facebookInterstitial.profile != null) {
                        adUnitId = FacebookInterstitial.this.profile.Kj1();
                    }
                    facebookInterstitial.logEvent(context, eventName, provider, adUnitId, FacebookInterstitial.this.profile.gmU());
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    DebugLog.debug(FacebookInterstitial.TAG, "onAdImpression");
                    FacebookInterstitial facebookInterstitial = FacebookInterstitial.this;
                    String eventName = "ad_interstitial_impression";
                    String provider = "facebook";
                    String adUnitId = "";
                    if (facebookInterstitial.profile != null) {
                        adUnitId = FacebookInterstitial.this.profile.Kj1();
                    }
                    facebookInterstitial.logEvent(context, eventName, provider, adUnitId, FacebookInterstitial.this.profile.gmU());
                }
            };
            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = this.interstitialAd.buildLoadAdConfig().withAdListener(adListener).build();
            // Reset so that showAd will not show anything until onAdLoaded sets the flag again.
            this.adLoaded = false;
            this.observableState.getState().setStatus(true);
            InterstitialAd ad = this.interstitialAd;
            DebugLog.debug(tag, "Requesting facebook interstitial");
            ad.loadAd(loadAdConfig);
            StatsReceiver.broadCastAdCallbackEventProvider(context, this.profile, "ad_interstitial_requested", "facebook", this.profile == null ? "" : this.profile.Kj1(), this.profile.gmU());
            return;
        }
        DebugLog.error(TAG, "Adunit ID is null for facebook interstitial. Not starting interstitial load.");
    }

    /**
     * Returns true whether or not show() was called. A missing or unloaded ad only produces a log
     * line.
     */
    @Override
    public boolean showAd() {
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            if (this.adLoaded) {
                ad.show();
                DebugLog.debug(TAG, "Showing Facebook interstitial");
            } else {
                DebugLog.warn(TAG, "Facebook interstitial not ready");
            }
        } else {
            DebugLog.error(TAG, "Facebook interstitial ad is null");
        }
        return true;
    }
}
