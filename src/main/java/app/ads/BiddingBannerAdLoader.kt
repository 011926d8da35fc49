/*
 * Loads a Google Mobile Ads banner for the profile, and the AdView serves as both the container
 * and the loaded flag. requestAd honours the profile's fill flag, calls loadBannerAd and then may
 * send an ad_requested event, while load results go to BiddingAdListener.
 */
package app.ads

import android.content.Context
import android.view.ViewGroup
import com.calldorado.CalldoradoApplication
import app.ads.AdLoaderFactory
import com.calldorado.ad.data_models.AdProfileModel
import com.google.android.gms.ads.AdView

class BiddingBannerAdLoader constructor(context: Context, adProfileModel: AdProfileModel) :
    AdLoaderFactory(context, adProfileModel) {

    companion object{

    }

    private var bannerView: AdView? = null

    override fun isLoaded(): Boolean {
        return bannerView != null
    }

    override fun destroy() {
        bannerView?.destroy()
    }

    override fun requestAd(context: Context?) {
        Logger2.debug("BiddingBannerAdLoader", "requestAd: Started")
        if (!profile.isFillEnabled()) {
            errorLogger.onFailed("Force no fill")
            return
        }

        loadBannerAd()
        if (CalldoradoApplication.getInstance(context).getConfigs().getAdConfig().isAdEventsEnabled()) {
            sendEvent(
                AdEvent(
                    "dfp_open_bidding",
                    "ad_requested",
                    adUnitId = profile.adunitID,
                    loaderSessionId = profile.hashCode()
                )
            )
        }
    }

    /**
     * Each call builds a new AdView and stores it only after loadAd has started, so isLoaded
     * becomes true as soon as the request is issued, before any ad arrives.
     */
    fun loadBannerAd(){

        Logger2.debug("BiddingBannerAdLoader", "load: Start loading")

        val mAdView = AdView(context)
        // Test ad unit when the profile is in test mode
        mAdView.adUnitId = if (profile.isTestMode(mAdView.context))
            "ca-app-pub-3940256099942544/6300978111" else profile.adunitID

        mAdView.adListener = BiddingAdListener(mAdView.context, this)
        Logger2.debug("BiddingBannerAdLoader", "LOAD NOW")
        mAdView.loadAd(AdLoaderUtil.createAdRequest(mAdView.context, profile))

        bannerView = mAdView
    }

    override fun adContainer(): ViewGroup? {
        return bannerView
    }
}
