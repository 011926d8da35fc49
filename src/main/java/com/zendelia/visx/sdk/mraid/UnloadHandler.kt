/*
 * Tears down an ad. It fires interstitial will-close tracking and releases the companion. On the
 * UI thread it empties and hides the wrapper and container, blanks and destroys the web view and
 * fires closed events. The view work runs only when the ad view, container and wrapper are all
 * present. Afterwards adView is null and adIdRequested is true, so a repeat call only releases the
 * companion and repeats the interstitial tracking.
 */
package com.zendelia.visx.sdk.mraid

import android.view.View
import com.zendelia.visx.sdk.VisxAdSDKManager

internal object UnloadHandler {

    fun closeAd(visxAdSDKManager: VisxAdSDKManager) {
        if (visxAdSDKManager.isInterstitial) {
            visxAdSDKManager.actionTracker.onInterstitialWillBeClosed()
        }

        visxAdSDKManager.releaseCompanion()

        visxAdSDKManager.postToUiThread(Runnable {
            if (visxAdSDKManager.adView != null && visxAdSDKManager.visxAdViewContainer != null && visxAdSDKManager.containerWrapperView != null) {

                if (visxAdSDKManager.containerWrapperView?.childCount!! > 0) visxAdSDKManager.containerWrapperView?.removeAllViews()
                visxAdSDKManager.containerWrapperView?.visibility = View.GONE

                if ((visxAdSDKManager.visxAdViewContainer?.childCount ?: 0) > 0) visxAdSDKManager.visxAdViewContainer?.removeAllViews()
                visxAdSDKManager.visxAdViewContainer?.visibility = View.GONE

                if (visxAdSDKManager.adView != null) {
                    // Loading about:blank empties the page before the view is hidden and
                    // destroyed.
                    visxAdSDKManager.adView?.loadUrl("about:blank")
                    visxAdSDKManager.adView?.visibility = View.GONE
                    visxAdSDKManager.adView?.destroy()
                }

                visxAdSDKManager.actionTracker.onAdClosed()
                visxAdSDKManager.internalActionTracker.onAdClosed()
                visxAdSDKManager.notifyAdClosed()
                visxAdSDKManager.adView = null
                visxAdSDKManager.adIdRequested = true
            }
        })
    }

}
