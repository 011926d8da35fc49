/*
 * Loads a native ad from Google Mobile Ads through an Ad Manager AdLoader and binds it into a view
 * made by NativeAdFactory. loadAd must run first: it picks the ad unit, resets failure reporting
 * and builds adLoader with the native-ad handler and an AdListener. requestAd then builds the
 * request and starts the load. Results return through onNativeAdLoaded, which binds the view and
 * reports success, or through handleErrorCode, which reports a failure at most once per loadAd.
 * Lifecycle events are logged, reported as AdEvents when enabled and broadcast as in-app intents.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.AdClickHandler;
import com.calldorado.ad.data_models.AdProfileModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class DfpNativeLoader extends BaseAdLoader {

    private final String logTag = DfpNativeLoader.class.getSimpleName();
    /**
     * Built by loadAd and reused by requestAd, which fails immediately while it is null.
     */
    private AdLoader adLoader;
    /**
     * Set by onAdClosed and cleared by onAdImpression; while it is true, the click, open and close
     * reporting is skipped.
     */
    private boolean adClosed = false;
    /**
     * Non-null once a native ad has been bound; hasNativeAd depends on it.
     */
    private NativeAdView nativeAdView;
    /**
     * Placement from the profile, passed to the NativeAdFactory created for each loaded ad.
     */
    private String placementId;

    public DfpNativeLoader(Context context, AdProfileModel adProfile) {
        super(context, adProfile, "dfpnative");
        Logger.debug(logTag, "dfp native constructor");

        placementId = adProfile.getPlacementId();
        providerName = "DFP";
    }

    /**
     * Maps the SDK error code to a label and falls back to DFP Error for codes not listed. A
     * network error, or any error when the profile has debug enabled, opens the debug network tab
     * if that setting is on. The failure callback and ad_failed event run once until loadAd resets
     * failureSent, while the broadcast always goes out, e.g. code 99 sends
     * onAdFailedToLoad#99#ERROR_CODE_FORCED_NO_FILL.
     */
    private void handleErrorCode(int error) {
        String errorString = "DFP Error";

        switch (error) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorString = "ERROR_CODE_INTERNAL_ERROR";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorString = "ERROR_CODE_INVALID_REQUEST";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorString = "ERROR_CODE_NETWORK_ERROR";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorString = "ERROR_CODE_NO_FILL";
                break;
            // forced no fill
            case 99:
                errorString = "ERROR_CODE_FORCED_NO_FILL";
                break;
        }

        if (("ERROR_CODE_NETWORK_ERROR".equals(errorString) || profile.isDebugEnabled())
                && CalldoradoApplication.getInstance(context).getConfig().getDebugSettings().isDebugNetworkTabEnabled()) {
            Logger.warning(logTag, "Showing debug activity network tab, skipping aftercall!!!");
            showDebugNetworkTab(context, "DFP");
        }

        AdEventLogger.log(context, "DFPLoader", "onAdFailedToLoad()", "Ad errorcode=" + errorString);

        Logger.error(logTag, "onAdFailed errorCode = " + errorString);

        if (!failureSent) {
            logAdEvent(context, profile, "ad_failed", "dfpnative", (profile == null ? "" : profile.getAdunitID()), profile.getStatsTag());
            adCallback.onFailed(errorString);
            failureSent = true;
        }

        broadcastEvent("onAdFailedToLoad#" + error + "#" + errorString);

    }

    /**
     * prepare runs before setNativeAd, and the view is stored and passed to setAdView before
     * success is reported. loaded is set before adCallback.onLoaded, so the callback already sees
     * the loader as loaded.
     */
    private void bindNativeAd(NativeAdViewHolder holder, NativeAd nativeAd) {
        holder.prepare();
        holder.setNativeAd(nativeAd);

        nativeAdView = holder.getAdView();
        setAdView(nativeAdView);

        AdEventLogger.log(context, "DFPNativeLoader", "onAdLoaded()", "ad succes");
        logAdEvent(context, profile, "ad_loaded", "dfpnative", (profile == null ? "" : profile.getAdunitID()), profile.getStatsTag());

        broadcastEvent("onAdLoaded");

        loaded = true;
        adCallback.onLoaded();
    }

    /**
     * Called by the AdLoader for each native ad; each ad gets a new factory and so its own view.
     */
    private void onNativeAdLoaded(NativeAd nativeAd) {
        Logger.debug(logTag, "onUnifiedNativeAdLoaded()  " + Thread.currentThread());
        NativeAdFactory nativeAdFactory = new NativeAdFactory(context, placementId);
        bindNativeAd(nativeAdFactory, nativeAd);
    }

    /**
     * Sends an intent limited to this app's package, with action com.sdk.event.ad and the event
     * name under the adEvent extra.
     */
    private void broadcastEvent(String event) {

        Intent adResponse = new Intent();
        adResponse.setPackage(context.getPackageName());
        adResponse.setAction("com.sdk.event.ad");
        adResponse.putExtra("adEvent", event);
        context.sendBroadcast(adResponse);
    }

    /**
     * Builds an Ad Manager request from the profile and starts the load on the AdLoader prepared
     * by loadAd. The load goes ahead unless the request marks this device as a test device while
     * the profile is not in test mode; in that case the callback gets Test device. A missing
     * loader or request, or an exception while loading, reports a failure with a null message.
     */
    @Override
    public void requestAd(Context context) {
        Logger.debug(logTag, "requestFromBase");
        AdRequest dfpAdRequest = ((AdManagerAdRequest.Builder) AdRequestFactory.createBuilder(context, profile, 1)).build();
        if (dfpAdRequest == null || !dfpAdRequest.isTestDevice(context) || profile.isTestMode(context)) {
            if (adLoader == null || dfpAdRequest == null) {
                if (adCallback != null) {
                    adCallback.onFailed(null);
                }
                return;
            }
            try {
                // The ad_requested event is reported only when ad event logging is enabled in the
                // configuration.
                if (CalldoradoApplication.getInstance(context).getConfig().getAdSettings().isAdEventLogEnabled()) {
                    AdEvent adEvent = new AdEvent("dfpnative", "ad_requested", null, null, profile.getAdunitID(), super.hashCode());
                    reportEvent(adEvent);
                }
                adLoader.loadAd(dfpAdRequest);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (adCallback != null) {
                    adCallback.onFailed(null);
                }
            }
        } else if (adCallback != null) {
            adCallback.onFailed("Test device");
        }
    }


    @Override
    public void loadAd() {
        String adunitToUse;

        // Test mode uses a fixed example ad unit path instead of the profile's ID.
        if (profile.isTestMode(context)) {
            adunitToUse = "/6499/example/native";
        } else {
            adunitToUse = profile.getAdunitID();
        }
        // Re-arms the single failure report for this load cycle.
        failureSent = false;
        Logger.debug(logTag, "AdUnitToUse= " + adunitToUse);

        // Building the loader requests no ad; requestAd must be called afterwards.
        try {
            adLoader = (new AdLoader.Builder(context, adunitToUse))
                    .forNativeAd(this::onNativeAdLoaded)
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            // The click handler and recordClick run even while adClosed suppresses
                            // the rest of the click reporting.
                            AdClickHandler.handleClick(CalldoradoApplication.getInstance(context));
                            recordClick();

                            if (!adClosed) {
                                Logger.debug(logTag, "onAdClicked  " + Thread.currentThread());
                                logAdClick(context, profile, "dfpnative", (profile == null ? "" : profile.getAdunitID()), profile.getStatsTag());

                                // A click also starts the after-call flow.
                                startAfterCall(context, "DFP");

                                broadcastEvent("onAdClicked");

                                if (CalldoradoApplication.getInstance(context).getConfig().getAdSettings().isAdEventLogEnabled()) {
                                    AdEvent adEvent = new AdEvent(providerName, "ad_click", null, null, profile.getAdunitID(), hashCode());
                                    reportEvent(adEvent);
                                }

                            }
                        }

                        @Override
                        public void onAdClosed() {

                            if (!adClosed) {
                                Logger.debug(logTag, "onAdClosed  " + Thread.currentThread());
                                logAdEvent(context, profile, "ad_closed", "dfpnative", (profile == null ? "" : profile.getAdunitID()), profile.getStatsTag());
                                broadcastEvent("onAdClosed");

                                if (CalldoradoApplication.getInstance(context).getConfig().getAdSettings().isAdEventLogEnabled()) {
                                    AdEvent adEvent = new AdEvent(providerName, "ad_closed", null, null, profile.getAdunitID(), hashCode());
                                    reportEvent(adEvent);
                                }

                            }
                            // Set after the check, so the first close is reported and later ones
                            // are not until the next impression.
                            adClosed = true;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Logger.debug(logTag,
                                    "onAdFailedToLoad()    errorCode = " + loadAdError.getMessage());
                            // Failure reporting, including the single-callback rule, goes through
                            // handleErrorCode.
                            handleErrorCode(loadAdError.getCode());

                            if (CalldoradoApplication.getInstance(context).getConfig().getAdSettings().isAdEventLogEnabled()) {
                                AdEvent adEvent = new AdEvent(providerName, "ad_failed", loadAdError.getCode(), loadAdError.getMessage(), profile.getAdunitID(), hashCode());
                                reportEvent(adEvent);
                            }

                        }

                        @Override
                        public void onAdImpression() {
                            Logger.debug(logTag, "onAdImpression  " + Thread.currentThread());

                            broadcastEvent("onAdImpression");
                            logAdEvent(context, profile, "ad_impression", "dfpnative", (profile == null ? "" : profile.getAdunitID()), profile.getStatsTag());

                            // A new impression turns click, open and close reporting back on.
                            adClosed = false;

                            if (CalldoradoApplication.getInstance(context).getConfig().getAdSettings().isAdEventLogEnabled()) {
                                AdEvent adEvent = new AdEvent(providerName, "ad_impression", null, null, profile.getAdunitID(), hashCode());
                                reportEvent(adEvent);
                            }

                        }

                        @Override
                        public void onAdOpened() {

                            if (!adClosed) {
                                AdEventLogger.log(context, "DFPLoader", "onAdOpened()", "clicked on ad");
                                Logger.debug(logTag, "onAdOpened  " + Thread.currentThread());
                                broadcastEvent("onAdOpened");

                                if (CalldoradoApplication.getInstance(context).getConfig().getAdSettings().isAdEventLogEnabled()) {
                                    AdEvent adEvent = new AdEvent(providerName, "ad_opened", null, null, profile.getAdunitID(), hashCode());
                                    reportEvent(adEvent);
                                }

                            }

                        }
                    })
                    .withNativeAdOptions((new NativeAdOptions.Builder()).build())
                    .build();

        } catch (Exception ex) {
            // A builder failure is reported like a load failure and respects failureSent; the
            // AdEvent report depends only on the logging setting.
            ex.printStackTrace();
            Logger.debug(logTag, "adFailed " + ex.getMessage());

            if (adCallback != null && !failureSent) {
                logAdEvent(context, profile, "ad_failed", "dfpnative", (profile == null ? "" : profile.getAdunitID()), profile.getStatsTag());
                adCallback.onFailed(ex.getMessage());
                failureSent = true;
            }

            if (CalldoradoApplication.getInstance(context).getConfig().getAdSettings().isAdEventLogEnabled()) {
                AdEvent adEvent = new AdEvent("dfpnative", "ad_failed", null, null, profile.getAdunitID(), super.hashCode());
                reportEvent(adEvent);
            }

        }

    }

    /**
     * True once bindNativeAd has stored a view; nothing in this class clears it.
     */
    @Override
    public boolean hasNativeAd() {
        return nativeAdView != null;
    }
}
