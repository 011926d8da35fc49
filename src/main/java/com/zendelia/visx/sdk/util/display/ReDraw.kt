/*
 * Resizes the ad web view and its container from pixel values. The ad view gets the manager's ad
 * width and height; the container gets the JS bridge's viewport width and height. Both are in dp
 * and are converted to px first. After resizing, it can invalidate both views and re-show the
 * understitial. `scheduleRedraw` posts the work through the manager's UI-thread poster, because
 * view layout params must be changed on the UI thread.
 */
package com.zendelia.visx.sdk.util.display

import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.effect.UnderstitialHandler

object ReDraw {
	fun doRedraw        (visxAdSDKManager   : VisxAdSDKManager, invalidateViews: Boolean, refreshUnderstitial: Boolean) {

		// If either view, either ad dimension or the context is null, the method does nothing at
		// all.
		if (visxAdSDKManager.adView != null && visxAdSDKManager.adViewContainer != null) {
			val adView          = visxAdSDKManager.adView
			val adViewContainer = visxAdSDKManager.adViewContainer
			val widthDp         = visxAdSDKManager.adWidth
			val heightDp        = visxAdSDKManager.adHeight
			val context         = visxAdSDKManager.context
			if (widthDp != null && heightDp != null && context != null) {
				val intWidth = DisplayUtil.dpToPx(widthDp, context)
				val intHeight = DisplayUtil.dpToPx(heightDp, context)
				SizeManager.setViewSize(adView, intWidth, intHeight)

				val containerWidth = DisplayUtil.dpToPx(
					visxAdSDKManager.jsBridge.viewportWidth,
					context
				)
				val containerHeight = DisplayUtil.dpToPx(
					visxAdSDKManager.jsBridge.viewportHeight,
					context
				)
				SizeManager.setViewSize(adViewContainer, containerWidth, containerHeight)

				// `invalidate` only requests a redraw; the new sizes take effect through the
				// layout params set just above.
				if (invalidateViews) {
					visxAdSDKManager.adView?.invalidate()
					visxAdSDKManager.adViewContainer?.invalidate()
				}

				// The understitial is re-shown only after both sizes are set, and the manual timer
				// is cancelled afterwards.
				if (refreshUnderstitial) {
					UnderstitialHandler.showUnderstitial(visxAdSDKManager)
					visxAdSDKManager.cancelManualTimer()
				}

			}
		}
	}

	fun scheduleRedraw  (invalidateViews:Boolean, refreshUnderstitial: Boolean, visxAdSDKManager: VisxAdSDKManager) {

		// The flags are captured when the redraw is scheduled, but the manager's fields are read
		// only when the runnable actually runs.
		visxAdSDKManager.postToUiThread(Runnable {
			doRedraw(visxAdSDKManager, invalidateViews, refreshUnderstitial)
		})
	}
}
