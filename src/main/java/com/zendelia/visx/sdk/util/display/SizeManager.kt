/*
 * Sets the layout sizes of the ad web view and its container. `fitAdSize` works out the target
 * pixel size: the full root rectangle for interstitials, otherwise the ad's dp size scaled down to
 * fit `adSize` while keeping its aspect ratio. It then posts `applyLayoutParams` to the UI thread,
 * which puts the params on the web view and lets the container wrap it. `refreshSize` fits the ad
 * to the screen for 1-px or expanded ads. `setViewSize` is the low-level setter all of these
 * share.
 */
package com.zendelia.visx.sdk.util.display

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.mraid.properties.MraidProperties

object SizeManager {

	fun applyLayoutParams       (visxAdSDKManager: VisxAdSDKManager, params: ViewGroup.LayoutParams?) {
		val webView                 = visxAdSDKManager.adView
		val containerViewMedium     = visxAdSDKManager.adViewContainer

		if (webView != null && containerViewMedium != null) {

			webView.layoutParams = params
			// -2 is `ViewGroup.LayoutParams.WRAP_CONTENT`, so the container follows the web view's
			// size.
			SizeManager.setViewSize(containerViewMedium, -2, -2 )
		}

	}

	fun fitContainerToScreen    (visxAdSDKManager: VisxAdSDKManager) {
		val containerViewMedium = visxAdSDKManager.adViewContainer
		if (containerViewMedium != null) {
			SizeManager.setViewSize(containerViewMedium, -2, -2 )
			// Needs a non-null `Activity` context, because `getRootRect` casts it.
			val absRect = DisplayUtil.getRootRect(visxAdSDKManager.context!!)
			SizeManager.setViewSize(visxAdSDKManager.adView, absRect.width(), absRect.height())
		}
	}

	/**
	 * A view with existing params has them changed in place and assigned back, which triggers a
	 * new layout. A view without params gets new ones only if it is a `VisxAdView` (RelativeLayout
	 * params) or a container type (LinearLayout params); any other such view is left unchanged.
	 */
	fun setViewSize             (view: View?, width : Int, height : Int) {
		if (view != null) {
			var params = view.layoutParams
			if (params == null) {
				if (view is VisxAdView) {
					params = RelativeLayout.LayoutParams(width, height)
				} else if (view is VisxAdViewContainer || view is VisxContainerWrapperView) {
					params = LinearLayout.LayoutParams(width, height)
				}
			} else {
				params.width = width
				params.height = height
			}
			if (params != null)
				view.layoutParams = params
		}
	}

	fun refreshSize             (visxAdSDKManager: VisxAdSDKManager) {
		// A width or height of 1, or the EXPANDED state, means the ad should fill the screen. If
		// there is no web view, the container is hidden with GONE instead.
		if (visxAdSDKManager.adWidth == 1 || visxAdSDKManager.adHeight == 1 || visxAdSDKManager.mraidState == MraidProperties.State.EXPANDED) {

			if (visxAdSDKManager.adView != null) {
				visxAdSDKManager.postToUiThread(  Runnable{
					SizeManager.fitContainerToScreen(visxAdSDKManager)
				})

			} else if (visxAdSDKManager.adViewContainer != null) {
				visxAdSDKManager.adViewContainer!!.visibility = View.GONE
			}
		}
	}

	fun fitAdSize               (visxAdSDKManager: VisxAdSDKManager) {

		// These are the web view's own params object. They are changed below and assigned again
		// later, on the UI thread.
		var params = visxAdSDKManager.adView?.layoutParams

		if (visxAdSDKManager.interstitial) {
			val rect = DisplayUtil.getRootRect(visxAdSDKManager.context!!)
			if (params != null)
				params.height = rect.height()
			if (params != null)
				params.width = rect.width()
		} else {
			val adWidth     =     visxAdSDKManager.adWidth!!
			val adHeight    =     visxAdSDKManager.adHeight!!
			val ctx         =     visxAdSDKManager.context!!

			val intAdWidth  =     DisplayUtil.dpToPx(adWidth, ctx)
			val intAdHeight =     DisplayUtil.dpToPx(adHeight, ctx)

			// These come from the `adSize` preset and are compared directly with pixel values,
			// with no dp conversion.
			val intScreenWidth =  visxAdSDKManager.adSize.width;
			val intScreenHeight =  visxAdSDKManager.adSize.height;

			// scale the ad down to fit into the ad size, keeping its aspect ratio
			var width = intAdWidth;
			var height = intAdHeight;
			var sf = 1.0;
			// For example, an ad of 400x300 px with bounds of 300x250 gives `sf` = 0.75, so the
			// size becomes 300x225.
			if (intAdWidth > intScreenWidth)
			{
				sf = intScreenWidth/ intAdWidth.toDouble()
				height = ( intAdHeight * sf).toInt()
				width = intScreenWidth;
			}

			if (intAdHeight > intScreenHeight)
			{
				val sfr = intScreenHeight/ intAdHeight.toDouble()
				// The height-based scale wins only when it shrinks more. For the 400x300 case,
				// `sfr` ≈ 0.83 is not below 0.75, so 300x225 stays. An ad of 300x600 in bounds of
				// 300x250 gives `sfr` ≈ 0.42, so the size becomes 125x250.
				if (sfr < sf)
				{
					height = intScreenHeight;
					width = ( intAdWidth * sfr).toInt();
				}
			}

			if (params != null)
				params.width = width;
			if (params != null)
				params.height = height;
		}


		// The computed sizes are applied only when this runnable runs on the UI thread.
		visxAdSDKManager.postToUiThread(Runnable {
			SizeManager.applyLayoutParams(visxAdSDKManager, params)
		})
	}
}
