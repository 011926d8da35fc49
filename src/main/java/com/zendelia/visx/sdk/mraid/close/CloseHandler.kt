/*
 * Drives the close region and the ad's hidden state through a VisxAdSDKManager, reading its
 * closeRegion, adView and density on every call. Positioning and visibility changes both call
 * updateLayout before resizeToAd, because updateLayout replaces the region's layout params and
 * would otherwise discard the new size. Hiding deactivates the region, marks the MRAID state
 * HIDDEN, collapses the container to 0 by 0 and reports the close only for interstitials. A
 * missing view is logged, not thrown.
 */
package com.zendelia.visx.sdk.mraid.close

import android.view.View
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.util.display.SizeManager

object CloseHandler {
    fun hideAdAndCloseRegion(visxAdManager: VisxAdSDKManager) {
        // This deactivation is skipped, leaving only a log line, when adView is null.
        setCloseRegionActive2(false, visxAdManager)
        if (visxAdManager.adView != null) {
            visxAdManager.mraidState = MraidProperties.State.HIDDEN
            visxAdManager.adView?.state = MraidProperties.State.HIDDEN
            SizeManager.setViewSize(visxAdManager.containerWrapperView, 0, 0)
            if (visxAdManager.isInterstitial) {
                visxAdManager.notifyAdClosed()
            }
        }
    }

    fun scheduleHide(manager: VisxAdSDKManager) {
        // Posting lets callers on other threads hide the ad, since Android views may only be
        // changed on the UI thread.
        manager.postToUiThread { hideAdAndCloseRegion(manager) }
    }

    fun setCloseButtonPosition(
        closeButtonPosition: EnhancedMraidProperties.CloseButtonPosition?,
        manager: VisxAdSDKManager
    ) {
        val closeRegion = manager.closeRegion
        val adView = manager.adView

        if (closeRegion != null && adView != null) {
            val adId = adView.id
            val adPosition = manager.adPosition
            val density = manager.density
            closeRegion.closeButtonPosition = closeButtonPosition
            closeRegion.anchorId = adId
            closeRegion.adPosition = adPosition
            // Margins are always off here, so updateLayout adds no spacing whatever adPosition is.
            closeRegion.applyMargins = false
            closeRegion.density = density
            closeRegion.updateLayout()
            // Runs after updateLayout, whose fresh params would otherwise overwrite this size.
            manager.closeRegion?.resizeToAd(manager.adView?.height ?: 0, manager.density)
        } else {
            logCloseError(
                "CloseEventRegion and/or VisxAdView and/or adPosition is null. "
                        + "Close button position not set", "setCloseButtonPosition", manager
            )
        }
    }

    fun logCloseError(errorMessage: String, methodName: String, manager: VisxAdSDKManager) {
        VISXLog.logEvent(
            LogType.REMOTE_ERROR,
            "CloseHandler",
            "CloseButtonFailed : $errorMessage", VisxLogLevel.ERROR, methodName, manager
        )
    }

    fun setCloseButtonVisibility(visibility: Boolean, visxAdSDKManager: VisxAdSDKManager) {
        val closeRegion: View? = visxAdSDKManager.closeRegion
        // The region is shown or made GONE first; setCloseButtonVisible then sets the button, so
        // hiding yields a GONE region holding an INVISIBLE button.
        closeRegion?.visibility = if (visibility) View.VISIBLE else View.GONE
        visxAdSDKManager.closeRegion?.setCloseButtonVisible(visibility)
        visxAdSDKManager.closeRegion?.updateLayout()
        val visxAdView = visxAdSDKManager.adView

        if (visxAdView != null) {
            visxAdSDKManager.closeRegion?.resizeToAd(visxAdView.height, visxAdSDKManager.density)
        } else {
            // The region's visibility has already changed by the time this is logged.
            logCloseError("VisxAdView is null.", "setCloseButtonVisibility", visxAdSDKManager)
        }
    }

    fun setCloseRegionActive2(active: Boolean, visxAdSDKManager: VisxAdSDKManager) {
        if (visxAdSDKManager.adView != null) {
            visxAdSDKManager.closeRegion?.setCloseRegionActive(active)
            visxAdSDKManager.closeRegion?.resizeToAd(
                visxAdSDKManager.adView?.height ?: 0,
                visxAdSDKManager.density
            )
        } else {
            VISXLog.log("VisxAdSDKManager and/or " +
                    "VisxAdView null when setCloseRegionActive() is called ")
        }
    }
}
