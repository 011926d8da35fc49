/*
 * Turns container events into work on one VisxAdSDKManager: MRAID state changes, tracker
 * notifications, JavaScript calls into the ad, and size updates through SizeManager. Closing an
 * expanded ad sets the DEFAULT state, and destroying an interstitial sets HIDDEN before the
 * manager is stopped.
 */
package com.zendelia.visx.sdk.adview.container

import android.content.Context
import android.util.Size
import android.view.inputmethod.InputMethodManager
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.util.Util
import com.zendelia.visx.sdk.util.display.SizeManager

/**
 * This class is responsible for handling VISX SDK container callbacks
 */
class VisxAdViewContainerCallbackImpl(val sdkManager: VisxAdSDKManager) :
    VisxAdViewContainer.Callback {

    override fun interstitialConsumed() {
        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            TAG,
            "InterstitialAlreadyCalled",
            VisxLogLevel.WARNING,
            "interstitialConsumed",
            sdkManager
        )
    }

    override fun onCloseExpandedAd() {
        val state = MraidProperties.State.DEFAULT
        // The state is written to both the manager and the ad view, and only when an ad view
        // exists. Ads that are not interstitials also tell both trackers that the app resumes.
        if (sdkManager.adView != null) {
            this.sdkManager.setMraidState(state)
            this.sdkManager.adView?.setState(state)
        }
        if (!sdkManager.isInterstitial) {
            this.sdkManager.getActionTracker()?.onAdResumeApplication()
            this.sdkManager.internalActionTracker.onAdResumeApplication()
        }
    }

    override fun onClosed() {
        // Context and adView must both be non-null, because the !! throws outside the try block.
        // Inside the try, a failure to hide the keyboard is only logged.
        val context = sdkManager.context!!
        val adView = sdkManager.adView!!
        try {
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(adView.windowToken, 0)
        } catch (e: Exception) {
            VISXLog.e("InputMethodManager is null")
        }
    }

    override fun onDestroy() {
        // Set the view state
        if (sdkManager.isInterstitial) {
            val state = MraidProperties.State.HIDDEN
            if (sdkManager.adView != null) {
                this.sdkManager.setMraidState(state)
                this.sdkManager.adView?.setState(state)
            }
        }
        // stop runs for every ad type; only interstitials are marked HIDDEN first.
        sdkManager.stop()
    }

    override fun onRotate(orientation: String?) {
        val adView = sdkManager.adView
        if (adView != null) {
            val rotationValue = Util.getRotationLockValue(sdkManager.context!!)
            // Produces a call such as mraid.setCurrentAppOrientation('portrait', ...) with both
            // values quoted as strings. The size refresh below runs even when there is no ad view.
            val value = "mraid.setCurrentAppOrientation('$orientation', '$rotationValue');"
            adView.evaluateJs(value)
        }
        SizeManager.refreshSize(sdkManager)
    }

    override fun onSizeInitialized(width: Int, height: Int) {
        // Stores the first non-zero container size, for example 320x50, as the ad size that
        // SizeManager then fits the ad to.
        sdkManager.adSize = Size(width, height)
        val sizeManager = SizeManager
        sizeManager.fitAdSize(sdkManager)
    }

    companion object {
        private val TAG = VisxAdViewContainerCallbackImpl::class.java.simpleName
    }
}
