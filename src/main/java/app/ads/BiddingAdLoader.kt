/*
 * Loads a native ad with the Google Mobile Ads AdLoader and renders it into a LinearLayout that
 * adContainer returns from construction onward. requestAd checks the profile's fill flag, calls
 * loadAd and may send an ad_requested event, while load events other than the ad itself go to
 * BiddingAdListener. When an ad arrives, onNativeAdLoaded releases it if destroy has already run;
 * otherwise it stores the ad and calls displayNativeAd, which fills a data-bound template and
 * swaps it into the container. The destroyed flag and nativeAd are shared between destroy and that
 * callback.
 */
package app.ads

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import com.calldorado.CalldoradoApplication
import app.ads.AdLoaderFactory
import com.calldorado.ad.data_models.AdProfileModel
import com.calldorado.android.R
import com.calldorado.android.databinding.CdoNativeAdLayout2Binding
import com.calldorado.util.CustomizationUtil
import com.calldorado.util.ViewUtil
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class BiddingAdLoader constructor(context: Context, adProfileModel: AdProfileModel) :
    AdLoaderFactory(context, adProfileModel) {

    companion object {
        private const val TAG = "BiddingAdLoader"

        /**
         * The forNativeAd callback comes here, and checking the destroyed flag first releases a
         * late ad at once instead of attaching it to a container that is no longer in use.
         */
        private fun onNativeAdLoaded(biddingAdLoader: BiddingAdLoader, nativeAd: NativeAd) {
            if (biddingAdLoader.isDestroyed()) {
                nativeAd.destroy()
                return
            }
            biddingAdLoader.setNativeAd(nativeAd)
            biddingAdLoader.displayNativeAd()
        }

    }
    /**
     * Created eagerly so adContainer never returns null; displayNativeAd replaces its contents.
     */
    private val container: LinearLayout = LinearLayout(context)
    private var nativeAd: NativeAd? = null
    private var destroyed = false

    /**
     * StateListDrawable uses the first entry that matches, and the empty state set matches every
     * state, so the pressed entry has to be added first or it would never show.
     */
    private fun createPressedDrawable(colorNormal: Int, colorPressed: Int): StateListDrawable {
        val drawable = StateListDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(colorPressed))
        drawable.addState(intArrayOf(), ColorDrawable(colorNormal))
        return drawable
    }

    private fun displayNativeAd() {
        Logger2.debug(
            TAG,
            "displayNativeAd: parent = $container"
                    + ", native = $nativeAd"
                    + ", provider = ${nativeAd?.responseInfo?.mediationAdapterClassName}"
        )

        val inflater =
            container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // With a null parent and attachToRoot false, the binding root has to be added to the
        // container by hand at the end.
        val adBinding =
            DataBindingUtil.inflate<CdoNativeAdLayout2Binding>(
                inflater,
                R.layout.cdo_native_ad_layout_2,
                null,
                false
            )


        // Falls back to black when the application, its colour customization or the accent colour
        // is null.
        val backgroundColor = CalldoradoApplication.getInstance(context)
            ?.getColorCustomization()?.getAccentColor(context) ?: Color.BLACK

        // This is the contrast of white against the background, which ranges from 1 to 21, so
        // white text is chosen unless the ratio is 1.5 or less; a pure white background gives 1.0
        // and therefore black text.
        val blackContrast = ColorUtils.calculateContrast(Color.WHITE, backgroundColor)
        val ctaColor = if (blackContrast > 1.5) Color.WHITE else Color.BLACK


        adBinding.nativeTemplate1TitleTv.text = nativeAd?.headline
        // Each asset view is also registered on the native ad root, so the SDK knows which view
        // holds which asset.
        adBinding.nativeTemplateRoot.headlineView =
            adBinding.nativeTemplate1TitleTv

        // A missing or empty advertiser hides the label and leaves advertiserView unregistered.
        if (!nativeAd?.advertiser.isNullOrEmpty()) {

            adBinding.nativeTemplate1SponsoredTv.text = nativeAd?.advertiser
            adBinding.nativeTemplateRoot.advertiserView =
                adBinding.nativeTemplate1SponsoredTv
        } else {

            adBinding.nativeTemplate1SponsoredTv.visibility = View.GONE
        }

        adBinding.nativeTemplate1BodyTv.text = nativeAd?.body
        adBinding.nativeTemplateRoot.bodyView = adBinding.nativeTemplate1BodyTv
        adBinding.nativeTemplate1CtaBtn.text = nativeAd?.callToAction
        adBinding.nativeTemplate1CtaBtn.setTextColor(ctaColor)
        adBinding.nativeTemplate1CtaBtn.background = createPressedDrawable(
            backgroundColor, CustomizationUtil
                .manipulateColor(backgroundColor, .7f)
        )
        adBinding.nativeTemplateRoot.callToActionView =
            adBinding.nativeTemplate1CtaBtn

        val mediaContent = nativeAd?.mediaContent
        // The media view is bound and registered only when the ad has media content.
        if (mediaContent != null) {
            adBinding.nativeTemplate1Media.setMediaContent(mediaContent)
            adBinding.nativeTemplateRoot.mediaView =
                adBinding.nativeTemplate1Media
        }

        ViewUtil.changeDrawableColor(
            adBinding.nativeTemplateDfpAttributionTv
                .background, backgroundColor
        )
        adBinding.nativeTemplateDfpAttributionTv.setTextColor(ctaColor)

        // Ads served by the AdMob adapter itself, rather than by a mediated network, hide the top
        // spacer.
        if (nativeAd?.responseInfo?.mediationAdapterClassName == "com.google.ads.mediation.admob.AdMobAdapter") {
            Logger2.debug(
                TAG,
                "buildNativeLayout: DFP layout"
            )
            adBinding.nativeTemplateTopSpaceView.visibility = View.GONE
        }

        nativeAd?.let { adBinding.nativeTemplateRoot.setNativeAd(it) }


        container.removeAllViews()
        container.addView(adBinding.root)
    }

    fun loadAd(){
        Logger2.debug(TAG, "load: started")

        // Test ad unit when the profile is in test mode
        val adUnitId =
            if (profile.isTestMode(context)) "ca-app-pub-3940256099942544/2247696110"
            else profile.adunitID

        val builder = AdLoader.Builder(context, adUnitId)
        builder.forNativeAd { onNativeAdLoaded(this, it) }
        val adLoader = builder.withAdListener(BiddingAdListener(context, this))
            .withNativeAdOptions(
                NativeAdOptions.Builder().setAdChoicesPlacement(
                    NativeAdOptions.ADCHOICES_TOP_LEFT
                ).build()
            )
            .build()

        // Exceptions from building the request or starting the load are only logged, so requestAd
        // still goes on to send its ad_requested event.
        try {
            Logger2.debug(TAG, "LOADE NOW")
            adLoader.loadAd(AdLoaderUtil.createAdRequest(context, profile))
        } catch (e: Exception) {
            Logger2.debug(
                TAG,
                "load: Error occurred while trying to load"
            )
        }
    }

    override fun isLoaded(): Boolean {
        return true
    }

    override fun destroy() {
        // Setting the flag before releasing the ad lets onNativeAdLoaded discard any ad that
        // arrives afterwards.
        destroyed = true
        nativeAd?.destroy()
    }

    override fun requestAd(context: Context?) {
        // With fill disabled, the request is reported as failed, and neither the load nor the
        // event happens.
        if (!profile.isFillEnabled()) {
            errorLogger.onFailed("Force no fill")
            return
        }
        loadAd()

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

    fun setNativeAd(nativeAd: NativeAd?) {
        this.nativeAd = nativeAd
    }

    override fun adContainer(): ViewGroup {
        return container
    }

    fun isDestroyed(): Boolean {
        return destroyed
    }
}
