/*
 * Loads a 300x250 MREC banner through the AppLovin MAX SDK and turns each of its lifecycle
 * callbacks into tracking events. requestAd starts a coroutine that hands createAdView to
 * AppLovinInitializer as a callback, and that callback builds the MaxAdView, registers this object
 * as its listener and starts the load. The created view serves as both the loaded flag and the
 * container given to the host. Every listener callback sends an AdEvent tagged
 * applovin_open_bidding, using this loader's hashCode as the session id, but only when ad events
 * are enabled in the ad config.
 */
package app.ads

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.AdClickTracker
import app.ads.AdLoaderFactory
import com.calldorado.ad.data_models.AdProfileModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ApplovinMrecAdLoader constructor(context: Context, adProfileModel: AdProfileModel) :
    AdLoaderFactory(context, adProfileModel), MaxAdViewAdListener {
    /**
     * Stays null until createAdView passes the ad unit check, so with an empty unit ID isLoaded
     * stays false and adContainer returns null.
     */
    private var mrecView: MaxAdView? = null
    private fun createAdView(context: Context) {
        if (profile.adunitID.isEmpty()) {
            errorLogger.onFailed("No ad unit ID for ApplovinBannerLoader")
            return
        }

        mrecView = MaxAdView(profile.adunitID, MaxAdFormat.MREC, context)
        mrecView?.setListener(this)

        // dpToPx scales the 300x250 dp MREC size to pixels for the screen density; at a density of
        // 2.0 this gives 600x500 px.
        val width = AppLovinSdkUtils.dpToPx(context, 300)
        val height = AppLovinSdkUtils.dpToPx(context, 250)
        mrecView?.layoutParams = FrameLayout.LayoutParams(width, height)
        // Loading is asynchronous, and the outcome arrives later through onAdLoaded or
        // onAdLoadFailed on this listener.
        mrecView?.loadAd()

        if (mrecView == null) {
            errorLogger.onFailed("Error occurred.")
        }
    }

    /**
     * Becomes true as soon as the view exists, before the SDK has delivered any ad.
     */
    override fun isLoaded(): Boolean {
        return mrecView != null
    }

    override fun requestAd(context: Context) {
        // requestAd returns at once, and the view is built only when AppLovinInitializer invokes
        // the callback.
        CoroutineScope(Dispatchers.Default).launch {
            AppLovinInitializer.initAppLovin(context) {
                createAdView(context)
            }
        }
    }

    override fun adContainer(): ViewGroup? {
        return mrecView
    }

    /**
     * A click is recorded in several places: the click tracker, trackClickEvent with the profile's
     * unit ID (an empty string if the profile is null), logAdEvent and then the optional AdEvent.
     */
    override fun onAdClicked(ad: MaxAd?) {
        AdClickTracker.trackClick(
            CalldoradoApplication.getInstance(
                context
            )
        )
        createAdLoader()
        trackClickEvent(
            context,
            profile,
            "applovin_open_bidding",
            profile?.adunitID ?: "",
            profile?.trackingTag
        )
        logAdEvent(context, "applovin_open_bidding")

        // When the SDK passes a null ad, the unit ID falls back to getDefaultAdUnitId; the other
        // callbacks below do the same.
        if(CalldoradoApplication.getInstance(context).getConfigs().getAdConfig().isAdEventsEnabled()){
            sendEvent(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_click",
                    adUnitId = ad?.adUnitId ?: getDefaultAdUnitId(),
                    loaderSessionId = this.hashCode()
                )
            )
        }
    }

    override fun onAdCollapsed(ad: MaxAd?) {
        if(CalldoradoApplication.getInstance(context).getConfigs().getAdConfig().isAdEventsEnabled()){
            sendEvent(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_closed",
                    adUnitId = ad?.adUnitId ?: getDefaultAdUnitId(),
                    loaderSessionId = this.hashCode()
                )
            )
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        if(CalldoradoApplication.getInstance(context).getConfigs().getAdConfig().isAdEventsEnabled()){
            sendEvent(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_impression_failed",
                    adUnitId = ad?.adUnitId ?: getDefaultAdUnitId(),
                    loaderSessionId = this.hashCode()
                )
            )
        }
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        if(CalldoradoApplication.getInstance(context).getConfigs().getAdConfig().isAdEventsEnabled()){
            sendEvent(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_impression",
                    adUnitId = ad?.adUnitId ?: getDefaultAdUnitId(),
                    loaderSessionId = this.hashCode()
                )
            )
        }
    }

    override fun onAdExpanded(ad: MaxAd?) {
        // Expansion is also reported as onAdOpened through AdLoaderUtil, whatever the ad-events
        // setting.
        AdLoaderUtil.sendAdEvent(context, "onAdOpened")
        if (CalldoradoApplication.getInstance(context).getConfigs().getAdConfig().isAdEventsEnabled()) {
            sendEvent(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_opened",
                    adUnitId = ad?.adUnitId ?: getDefaultAdUnitId(),
                    loaderSessionId = this.hashCode()
                )
            )
        }
    }

    override fun onAdHidden(ad: MaxAd?) {
        if(CalldoradoApplication.getInstance(context).getConfigs().getAdConfig().isAdEventsEnabled()){
            sendEvent(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_hidden",
                    adUnitId = ad?.adUnitId ?: getDefaultAdUnitId(),
                    loaderSessionId = this.hashCode()
                )
            )
        }
    }

    /**
     * The failure goes to errorLogger, to trackEvent and to AdLoaderUtil, which joins code and
     * message with # separators; for example, code 7 with message timeout gives
     * onAdFailedToLoad#7#timeout, and a null error puts null in both slots.
     */
    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        errorLogger.onFailed(error?.message)
        trackEvent(
            context,
            profile,
            "ad_failed",
            "applovin_open_bidding",
            profile?.adunitID ?: "",
            profile?.trackingTag
        )
        AdLoaderUtil.sendAdEvent(context, "onAdFailedToLoad#${error?.code}#${error?.message}")

        if(CalldoradoApplication.getInstance(context).getConfigs().getAdConfig().isAdEventsEnabled()){
            // Unlike the other callbacks, this event carries the error code and message, and it
            // uses the unit ID passed by the SDK as it is, with no fallback when that ID is null.
            sendEvent(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_failed",
                    error?.code,
                    error?.message,
                    adUnitId,
                    this.hashCode()
                )
            )
        }
    }

    override fun onAdLoaded(ad: MaxAd?) {
        // Success mirrors the failure path: errorLogger, then trackEvent with ad_loaded, then
        // onAdLoaded through AdLoaderUtil.
        errorLogger?.onSuccess()
        trackEvent(
            context,
            profile,
            "ad_loaded",
            "applovin_open_bidding",
            profile?.adunitID,
            profile?.trackingTag ?: ""
        )
        AdLoaderUtil.sendAdEvent(context, "onAdLoaded")
        if(CalldoradoApplication.getInstance(context).getConfigs().getAdConfig().isAdEventsEnabled()){
            sendEvent(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_success",
                    adUnitId = ad?.adUnitId ?: getDefaultAdUnitId(),
                    loaderSessionId = this.hashCode()
                )
            )
        }
    }
}
