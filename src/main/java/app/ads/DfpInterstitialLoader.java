/*
 * Loads and shows one Google Mobile Ads interstitial through an Ad Manager request, reporting each
 * stage to stats events and to shared counters in observableState. load builds the targeting
 * extras and keywords and starts the request, and the nested LoadCallback receives the result. On
 * success it stores the ad, attaches a ContentCallback for display and dismissal events, and
 * notifies callback and listener. show displays the ad only after a load has succeeded. An
 * impression event is logged about 1.1 seconds after loading unless the timer is cancelled first.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.AdResult;
import com.calldorado.ad.data_models.AdProfileModel;
import com.calldorado.stats.StatsReceiver;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class DfpInterstitialLoader extends AdLoader2 {
    static final String TAG = "kUk";
    /**
     * Set by LoadCallback.onAdLoaded and cleared by release; show returns false while it is null.
     */
    InterstitialAd interstitialAd;
    /**
     * Reset to false at the start of each load, so an ad from an earlier load still held in
     * interstitialAd is not shown until the new request succeeds.
     */
    boolean isLoaded;
    /**
     * Created in startImpressionTimer; cancelling it on dismissal or through cancelTimer stops the
     * impression event.
     */
    CountDownTimer timer;

    public DfpInterstitialLoader(Context context, AdProfileModel adProfile, AdCallback callback) {
        this.context = context;
        this.profile = adProfile;
        this.callback = callback;
    }

    /**
     * Receives the load outcome from InterstitialAd.load and keeps the loader and the context
     * given to load, so events are tracked against them.
     */
    class LoadCallback extends InterstitialAdLoadCallback {

        private final DfpInterstitialLoader loader;
        private final Context context;

        LoadCallback(DfpInterstitialLoader loader, Context context) {
            this.loader = loader;
            this.context = context;
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            loader.interstitialAd = interstitialAd;
            // The content callback is attached before callers are notified, so a show started from
            // onSuccess still reports display and dismissal.
            loader.interstitialAd.setFullScreenContentCallback(new ContentCallback(this));
            loader.isLoaded = true;
            // Increments the shared loaded counter by read-then-write, e.g. 4 becomes 5.
            loader.observableState.getInstance().setLoadedCount(loader.observableState.getInstance().getLoadedCount() + 1);

            Logger.info(TAG, "Interstitial ready");

            if (loader.callback != null) {
                // Interstitial success is signalled with a null AdResult.
                loader.callback.onSuccess((AdResult) null);
            }

            if (loader.listener != null) {
                loader.listener.onSuccess();
            }
            trackEvent(context, "ad_interstitial_loaded", "dfp", (loader.profile == null ? "" : loader.profile.getAdunitID()), loader.profile.getStatsTag());
            // Starts the 1.1-second countdown whose finish logs the impression event.
            loader.startImpressionTimer();
            super.onAdLoaded(interstitialAd);
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError errorCode) {

            loader.observableState.getInstance().setFailedCount(loader.observableState.getInstance().getFailedCount() + 1);

            Logger.error(TAG, "An errorcode : " + errorCode.getMessage());
            if (loader.callback != null) {
                loader.callback.onError(errorCode.getMessage());
            }

            if (loader.listener != null) {
                loader.listener.onFailure(errorCode.getCode());
            }
            // Clears the loading flag so the shared state no longer reports a request in progress.
            loader.observableState.getState().setLoading(false);

            trackEvent(context, "ad_interstitial_failed", "dfp", (loader.profile == null ? "" : loader.profile.getAdunitID()), loader.profile.getStatsTag());

            super.onAdFailedToLoad(errorCode);
        }

        /**
         * Reports display and dismissal of the shown ad, reaching loader state through the
         * enclosing LoadCallback.
         */
        class ContentCallback extends FullScreenContentCallback {

            final LoadCallback loadCallback;

            ContentCallback(LoadCallback loadCallback) {
                this.loadCallback = loadCallback;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Dismissal stops a running impression countdown, so an ad closed within 1.1
                // seconds of loading logs no impression.
                if (loadCallback.loader.timer != null) {
                    loadCallback.loader.timer.cancel();
                }
                trackEvent(loadCallback.context, "ad_interstitial_closed", "dfp", (loadCallback.loader.profile == null ? "" : loadCallback.loader.profile.getAdunitID()), loadCallback.loader.profile.getStatsTag());
                super.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                trackEvent(loadCallback.context, "ad_interstitial_displayed", "dfp", (loadCallback.loader.profile == null ? "" : loadCallback.loader.profile.getAdunitID()), loadCallback.loader.profile.getStatsTag());
                super.onAdShowedFullScreenContent();
            }
        }
    }

    /**
     * Ad initialisation on the application singleton runs first. The targeting pairs then become
     * AdMob network extras, with each value URL-encoded in UTF-8, e.g. city=New York becomes
     * city=New+York.
     */
    private Bundle buildTargetingBundle() {
        CalldoradoApplication.getInstance(context).initAds();
        Bundle bundle = new Bundle();
        Hashtable<String, String> keyValues = buildTargetingMap();
        for (String str : keyValues.keySet()) {
            String encodeParam;
            try {
                encodeParam = URLEncoder.encode(keyValues.get(str), "UTF-8");
                bundle.putString(str, encodeParam);

                Logger.debug(TAG, "Tageting info: " + str + "=" + encodeParam);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    /**
     * Pairs up the flat key/value list from targetingInfo and returns an empty map when
     * targetingInfo or its list is null. For [age, 30, city], age=30 is kept; the second next()
     * for city throws, the exception is caught and the loop ends with city dropped. A null key or
     * value also throws and is skipped, and a repeated key keeps its last value.
     */
    private Hashtable<String, String> buildTargetingMap() {
        Hashtable<String, String> map = new Hashtable<>();
        List<String> keyValuePairs = targetingInfo != null ? targetingInfo.getKeyValuePairs() : null;
        if (keyValuePairs != null) {
            Iterator<String> iterator = keyValuePairs.iterator();
            // the list holds keys and values alternately
            while (iterator.hasNext()) {
                try {
                    map.put(iterator.next(), iterator.next());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return map;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void release() {
        // Drops the ad reference so show fails afterwards; isLoaded is left as it is.
        interstitialAd = null;
        System.gc();
    }

    @Override
    public void load(Context context) {
        // Stores the context later used by the callbacks and the timer, and by show, which casts
        // it to Activity.
        this.context = context;
        isLoaded = false;

        if (profile != null) {
            // Test mode swaps in a fixed test ad unit ID before the request is built.
            if (profile.isTestMode(context)) {
                profile.setAdunitID("ca-app-pub-3940256099942544/1033173712");
            } else {
                profile.setAdunitID(profile.getAdunitID());
            }
            Logger.debug(TAG, "adProfileModel.getAdunitID() = " + profile.getAdunitID());
        }

        DfpInterstitialLoader.LoadCallback adLoadCallback = new DfpInterstitialLoader.LoadCallback(this, context);

        Bundle bundle = buildTargetingBundle();
        AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();

        // Keywords arrive as one comma-separated string, e.g. sports,news adds two keywords; the
        // pieces are not trimmed.
        AdKeywords.init(context);
        String keywords = AdKeywords.getKeywords(context);
        if (!TextUtils.isEmpty(keywords)) {

            for (String keyword : keywords.split(",")) {
                adRequestBuilder.addKeyword(keyword);
            }
        }

        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);

        AdManagerAdRequest adRequest = adRequestBuilder.build();

        // Without a profile or an ad unit ID nothing is requested, no stats event is sent, the
        // request counter stays unchanged and no callback fires.
        if (profile != null && profile.getAdunitID() != null) {
            Logger.debug(TAG, "loading DFP interstitial");
            InterstitialAd.load(context, profile.getAdunitID(), adRequest, adLoadCallback);
            StatsReceiver.broadCastAdCallbackEventProvider(context, profile, "ad_interstitial_requested", "dfp", (profile == null ? "" : profile.getAdunitID()), profile.getStatsTag());
            observableState.getInstance().setRequestCount(observableState.getInstance().getRequestCount() + 1);
        }

    }

    @Override
    public boolean show() {
        if (interstitialAd != null) {
            Logger.debug(TAG, "Trying to display interstitial");
            if (isLoaded) {
                Logger.debug(TAG, "Displaying loaded interstitial");
                // The show counter rises before showing, and true is returned once show is called,
                // not when the ad appears.
                observableState.getInstance().setShowCount(observableState.getInstance().getShowCount() + 1);
                interstitialAd.show((Activity) context);
                return true;
            } else {
                Logger.warning(TAG, "Interstitial not loaded");
                return false;
            }
        } else {
            Logger.warning(TAG, "Can't display interstitial because it is null");
            return false;
        }
    }

    @Override
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void startImpressionTimer() {
        // Counts down 1100 ms with 100 ms ticks; the ticks are ignored and only onFinish acts.
        timer = new CountDownTimer(1100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                trackEvent(context, "ad_interstitial_impression", "dfp", (profile == null ? "" : profile.getAdunitID()), profile.getStatsTag());
            }
        };
        timer.start();
    }
}
