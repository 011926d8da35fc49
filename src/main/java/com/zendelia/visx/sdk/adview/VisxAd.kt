/*
 * Hosts a VISX ad inside a RelativeLayout. Settings come from XML attributes read in the
 * two-argument constructor. When the layout is attached to a window it builds a VisxAdManager from
 * them, using either the caller's VisxCallbacks or a default one. The default logs events and,
 * once loading finishes, either shows a modal interstitial or puts the manager's container in this
 * layout. displayInterstitial builds a separate interstitial manager that shows itself once
 * loading finishes. On detach both managers are stopped, and each later attach builds a new banner
 * manager.
 */
package com.zendelia.visx.sdk.adview

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.widget.RelativeLayout
import com.zendelia.visx.sdk.R
import com.zendelia.visx.sdk.VisxAdManager
import com.zendelia.visx.sdk.adview.effect.AnchorViewUtil
import com.zendelia.visx.sdk.adview.tracker.VisxCallbacks
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.util.ad.AdSize
import com.zendelia.visx.sdk.util.ad.PlacementType

/**
 * `VisxAd` is a class that extends `RelativeLayout` in Android, and is used to represent an advertisement on the Visx platform.
 * It is responsible for loading and displaying ads on the user's screen.
 *
 */
class VisxAd : RelativeLayout {
    companion object

    /**
     * Built in onAttachedToWindow and replaced on every attach.
     */
    private var adManager: VisxAdManager? = null
    /**
     * Set only by displayInterstitial and kept apart from adManager, so both can exist and both
     * are stopped on detach.
     */
    private var interstitialManager: VisxAdManager? = null
    /**
     * Cached scroll parent found by getAnchorView; it stays null for interstitials.
     */
    private var anchorView: View? = null
    private var actionTracker: VisxCallbacks? = null
    /**
     * These stay at their defaults unless the attribute constructor sets them. getString yields
     * null for a missing attribute, hence the nullable types.
     */
    private var adUnitId: String? = ""
    private var adSizeText: String? = ""
    private var appDomain: String? = ""
    private var interstitial: Boolean = false
    private var fixedSize: Boolean = false

    /**
     * This constructor and the three- and four-argument ones read no attributes. Such instances
     * keep an empty id, size and domain and false flags, so the banner built on attach gets a 0 by
     * 0 size.
     */
    constructor(context: Context?) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The TypedArray must be recycled after reading, so recycle sits in finally and runs even
        // if a read throws.
        val arr = context.theme.obtainStyledAttributes(attrs, R.styleable.VisxAd, 0, 0)
        try {
            adUnitId = arr.getString(R.styleable.VisxAd_adID)
            adSizeText = arr.getString(R.styleable.VisxAd_adSize)
            appDomain = arr.getString(R.styleable.VisxAd_appDomain)
            interstitial = arr.getBoolean(R.styleable.VisxAd_isInterstitial, false)
            fixedSize = arr.getBoolean(R.styleable.VisxAd_isFixedSize, false)
        } finally {
            arr.recycle()
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {}

    fun getActionTracker(): VisxCallbacks? {
        return actionTracker
    }

    fun setActionTracker(visxCallbacks: VisxCallbacks?) {
        this.actionTracker = visxCallbacks
    }

    /**
     * Same effect as setActionTracker.
     */
    @JvmName("setActionTracker1")
    fun setActionTracker1(actionTracker: VisxCallbacks?) {
        this.actionTracker = actionTracker
    }

    /**
     * Returns the tracker set by the caller, or a default that only logs except in
     * onAdLoadingFinished. The tracker must be set before the view is attached, because
     * onAttachedToWindow reads it once to build the manager.
     */
    private fun createActionTracker(): VisxCallbacks {
        val tracker = actionTracker ?: object : VisxCallbacks() {
            override fun onAdClicked() {
                VISXLog.logMessage("VISX_AD_BANNER: onAdClicked")
            }

            override fun onAdClosed() {
                VISXLog.logMessage("VISX_AD_BANNER: onAdClosed")
            }

            override fun onAdLeftApplication() {
                VISXLog.logMessage("VISX_AD_BANNER: onAdLeftApplication")
            }

            override fun onAdLoadingFailed(message: String, errorCode: Int, isFinal: Boolean) {
                VISXLog.logMessage("VISX_AD_BANNER: onAdLoadingFailed: $message errorCode: $errorCode is final: $isFinal")
            }

            override fun onAdLoadingFinished(visxAdManager: VisxAdManager , message: String) {
                VISXLog.logMessage("VISX_AD_BANNER: onAdLoadingFinished: $message")
                // The interstitial flag from XML decides between a modal display and an inline
                // display in this layout.
                if (interstitial) {
                    visxAdManager.showModalInterstitial()
                } else {
                    visibility = View.VISIBLE
                    // Clearing children first means that after each finished load the layout holds
                    // only the latest ad container.
                    removeAllViews()
                    addView(visxAdManager.getAdContainer())
                }
            }

            override fun onAdLoadingStarted(visxAdManager: VisxAdManager ) {
                VISXLog.logMessage("VISX_AD_BANNER: onAdLoadingStarted")
            }

            override fun onAdRequestStarted(visxAdManager: VisxAdManager ) {
                VISXLog.logMessage("VISX_AD_BANNER: onAdRequestStarted")
            }

            override fun onAdResponseReceived(visxAdManager: VisxAdManager , message: String) {
                VISXLog.logMessage("VISX_AD_BANNER: onAdResponseReceived: $message")
            }

            override fun onAdResumeApplication() {
                VISXLog.logMessage("VISX_AD_BANNER: onAdResumeApplication()")
            }

            override fun onAdSizeChanged(width: Int, height: Int) {
                VISXLog.logMessage("VISX_AD_BANNER: onAdSizeChanged")
            }

            override fun onAdViewable() {
                VISXLog.logMessage("VISX_AD_BANNER: onAdViewable()")
            }

            override fun onEffectChange(effect: String) {
                VISXLog.logMessage("VISX_AD_BANNER: onEffectChange() -> effect: $effect")
            }

            override fun onInterstitialClosed() {
                VISXLog.logMessage("VISX_AD_BANNER: onInterstitialClosed")
            }

            override fun onInterstitialWillBeClosed() {
                VISXLog.logMessage("VISX_AD_BANNER: onInterstitialWillBeClosed")
            }

            override fun onLandingPageClosed() {
                VISXLog.logMessage("VISX_AD_BANNER: onLandingPageClosed")
            }

            override fun onLandingPageOpened(inExternalBrowser: Boolean) {
                VISXLog.logMessage("VISX_AD_BANNER: onLandingPageOpened in external browser: $inExternalBrowser")
            }

            override fun onVideoFinished() {
                VISXLog.logMessage("VISX_AD_BANNER: onVideoFinished")
            }
        }
        return tracker
    }

    /**
     * Builds a separate manager for the given unit, domain, size and background colour and stores
     * it in interstitialManager, replacing any earlier reference. Its callback only logs, except
     * that a finished load shows the ad as a modal interstitial.
     */
    private fun initInterstitialBuilder(adUnitId: String, appDomain: String, adSize: AdSize, color: Int) {
        val builder = VisxAdManager.Builder()
            .context(context)
            .callback(object : VisxCallbacks() {
                override fun onAdClicked() {
                    VISXLog.logMessage("VISX_AD_INTERSTITIAL:Interstitial onAdClicked")
                }

                override fun onAdClosed() {
                    VISXLog.logMessage("VISX_AD_INTERSTITIAL: onAdClosed")
                }

                override fun onAdLeftApplication() {
                    VISXLog.logMessage("VISX_AD_INTERSTITIAL:Interstitial onAdLeftApplication")
                }

                override fun onAdLoadingFailed(message: String, errorCode: Int, isFinal: Boolean) {
                    VISXLog.logMessage("VISX_AD_INTERSTITIAL:Interstitial onAdLoadingFailed: $message errorCode: $errorCode is final: $isFinal")
                }

                override fun onAdLoadingFinished(visxAdManager: VisxAdManager , message: String) {
                    VISXLog.logMessage("VISX_AD_INTERSTITIAL:Interstitial onAdLoadingFinished")
                    // Showing as soon as loading finishes is what makes displayInterstitial a
                    // load-then-show call.
                    visxAdManager.showModalInterstitial()
                }

                override fun onAdLoadingStarted(visxAdManager: VisxAdManager ) {
                    VISXLog.logMessage("VISX_AD_INTERSTITIAL:Interstitial onAdLoadingStarted")
                }

                override fun onAdRequestStarted(visxAdManager: VisxAdManager ) {
                    VISXLog.logMessage("VISX_AD_INTERSTITIAL:Interstitial onAdRequestStarted")
                }

                override fun onAdResponseReceived(visxAdManager: VisxAdManager , message: String) {
                    VISXLog.logMessage("VISX_AD_INTERSTITIAL:Interstitial onAdRequestStarted: $message")
                }

                override fun onAdResumeApplication() {
                    VISXLog.logTagged("VISX_AD_INTERSTITIAL:", "onAdResumeApplication()")
                }

                override fun onAdSizeChanged(width: Int, height: Int) {
                    VISXLog.logMessage("VISX_AD_INTERSTITIAL:Interstitial onAdSizeChanged")
                }

                override fun onAdViewable() {
                    VISXLog.logTagged("VISX_AD_INTERSTITIAL:", "onEffectChange()")
                }

                override fun onEffectChange(effect: String) {
                    VISXLog.logTagged("VISX_AD_INTERSTITIAL:", "onEffectChange() -> effect: $effect")
                }

                override fun onInterstitialClosed() {
                    VISXLog.logMessage("VISX_AD_INTERSTITIAL:Interstitial onInterstitialClosed")
                }

                override fun onInterstitialWillBeClosed() {
                    VISXLog.logMessage("VISX_AD_INTERSTITIAL:Interstitial onInterstitialWillBeClosed")
                }

                override fun onLandingPageClosed() {
                    VISXLog.logMessage("VISX_AD_INTERSTITIAL:Interstitial onLandingPageClosed")
                }

                override fun onLandingPageOpened(inExternalBrowser: Boolean) {
                    VISXLog.logMessage("VISX_AD_INTERSTITIAL:Interstitial onLandingPageOpened in external browser: $inExternalBrowser")
                }

                override fun onVideoFinished() {
                    VISXLog.logMessage("VISX_AD_INTERSTITIAL: onVideoFinished")
                }
            })
            .visxAdUnitID(adUnitId)
            .adSize(adSize)
            .appDomain(appDomain)
            .setInterstitialBackground(color)

        interstitialManager = builder.build()
    }

    /**
     * This method is used to display an interstitial ad with default size and background color.
     *
     * @param auid The ad unit ID for the interstitial ad.
     * @param appDomain The domain associated with the app.
     */
    fun displayInterstitial(auid: String, appDomain: String) {
        // Delegates with the 320x480 interstitial size and a white background.
        initInterstitialBuilder(auid, appDomain, AdSize.INTERSTITIAL_320x480, Color.WHITE)
    }

    /**
     * This method is used to display an interstitial ad with a custom background color.
     *
     * @param auid The ad unit ID for the interstitial ad.
     * @param appDomain The domain associated with the app.
     * @param color The background color for the interstitial ad.
     */
    fun displayInterstitial(auid: String, appDomain: String, color: Int) {
        initInterstitialBuilder(auid, appDomain, AdSize.INTERSTITIAL_320x480, color)
    }

    /**
     * This method is used to display an interstitial ad with a custom size.
     *
     * @param auid The ad unit ID for the interstitial ad.
     * @param appDomain The domain associated with the app.
     * @param adSize The desired size for the interstitial ad.
     */
    fun displayInterstitial(auid: String, appDomain: String, adSize: AdSize) {
        initInterstitialBuilder(auid, appDomain, adSize, Color.WHITE)
    }

    /**
     * Returns the anchor view used for ad positioning.
     *
     * @return The anchor view instance. It may be null if not set or retrieved.
     */
    fun getAnchorView() : View? {
        // Looks up the anchor only while it is null and only for non-interstitials. If there is no
        // scroll parent, a warning is logged and null is returned, so the lookup repeats on the
        // next call.
        if(anchorView == null && !interstitial) {
            if (AnchorViewUtil.findScrollParent(this) != null) {
                anchorView = AnchorViewUtil.findScrollParent(this)
            }else{
                VISXLog.logWarning("Understitial effect cannot be applied. There is no AnchorView in the view hierarchy as a parent view")
            }
        }
        return anchorView
    }

    /**
     * Builds a new manager on each attach from the attribute values, the tracker set so far and
     * the result of getAnchorView.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val builder = VisxAdManager.Builder()
            .context(context)
            .callback(createActionTracker())
            .visxAdUnitID(adUnitId)

        // XML interstitials always request the 320x480 interstitial size and skip parsing
        // adSizeText.
        val size = if (interstitial) {
            AdSize.INTERSTITIAL_320x480
        } else {
            var width = 0
            var height = 0
            if(!TextUtils.isEmpty(adSizeText)){
                // Splits on x and drops trailing empty parts. For example, "300x250" gives width
                // 300 and height 250, while "300x" becomes ["300"], so reading index 1 throws, the
                // catch logs it and the ad is requested as 300 by 0.
                val adSize = adSizeText?.split("x".toRegex())
                    ?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                try {

                // Width is assigned before height, so a bad height keeps the parsed width, while a
                // width that is not a number leaves both at 0.
                width = adSize!![0].toInt()
                height = adSize[1].toInt()

                } catch (e: Exception){
                    VISXLog.logMessage("VISX_AD_BANNER: exception: ${e.cause}")
                }
            }else{
                // Null or empty text falls through with the size left at 0 by 0, inline.
                VISXLog.logWarning("VISX_AD_BANNER: AdSize incorrect")
            }
            AdSize(Size(width, height), PlacementType.INLINE)
        }

        // isFixedSize comes from XML and the anchor from getAnchorView; an interstitial always
        // passes a null anchor here.
        adManager = builder
            .adSize(size)
            .appDomain(appDomain)
            .isFixedSize(fixedSize)
            .anchorView(getAnchorView())
            .build()
    }

    /**
     * Stops both managers before the superclass detach. The references are kept, and a later
     * attach replaces only adManager.
     */
    override fun onDetachedFromWindow() {
        adManager?.stop()
        interstitialManager?.stop()
        super.onDetachedFromWindow()
    }

    fun refresh() {
        adManager?.let {
        }
    }
}
