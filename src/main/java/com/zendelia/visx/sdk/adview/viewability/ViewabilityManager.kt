/*
 * Measures how much of an ad WebView is on screen and pushes MRAID exposureChange calls into it
 * when the figure changes. Each call to notifyExposureChange computes the visible share from the
 * view's global visible rect. It compares the result with the last value sent and, only on a
 * change, evaluates a script with the percentage and a visible rectangle in dp. State lives in the
 * three fields between calls, so one instance should follow one ad view.
 */
package com.zendelia.visx.sdk.adview.viewability

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import com.zendelia.visx.sdk.adview.effect.AnchorViewUtil
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.util.display.DisplayUtil

/**
 * Calculates how much of the passed in [VisxAdView] is showing on UI.
 * It checks if the exposure of the AdView has changed and if so creates the necessary notifications for the WebView.
 */
class ViewabilityManager {

    /**
     * Uncapped visible percentage from the last visible measurement; it is not reset when the view
     * becomes hidden.
     */
    var rawExposure = 0.0
    var exposedPercentage = 0.0
    /**
     * Starts as NaN so the first real measurement always counts as a change, since NaN equals
     * nothing.
     */
    var reportedExposure = Double.NaN

    /**
     * Returns the target's screen position relative to its scroll parent. If there is no such
     * parent, the anchor location stays (0,0) and the result is the plain screen position.
     */
    private fun getAnchorOffset(target: View): Point {
        val targetLocation = IntArray(2)
        val anchorLocation = IntArray(2)
        target.getLocationOnScreen(targetLocation)
        val anchorView = AnchorViewUtil.findScrollParent(target)
        anchorView?.getLocationOnScreen(anchorLocation)
        return Point(targetLocation[0] - anchorLocation[0], targetLocation[1] - anchorLocation[1])
    }

    fun notifyExposureChange(adView: VisxAdView) {
        val visibleRect = Rect()
        val isVisible = adView.getGlobalVisibleRect(visibleRect)
        if (isVisible) {
            // Example: 200x50 px visible of a 200x100 px view gives 10000 / 20000 * 100 = 50.0. A
            // zero-area view gives NaN, which the check below filters out.
            val visibleArea = (visibleRect.height() * visibleRect.width()).toDouble()
            val area = (adView.height * adView.width).toDouble()
            exposedPercentage = (visibleArea / area) * 100
            rawExposure = exposedPercentage
            // Rounding in the rect can push the ratio past 100, so it is capped here while
            // rawExposure keeps the uncapped value.
            if (exposedPercentage >= 100) {
                exposedPercentage = 100.0
            }
        } else {
            exposedPercentage = 0.0
        }
        if (!exposedPercentage.isNaN() && hasExposureChanged()) {
            reportedExposure = exposedPercentage
            adView.setExposedPercentage(reportedExposure)
            val visibleRectangle = Rect()
            // Local visible rect is in the view's own coordinates; its left, width and height are
            // sent to JavaScript as dp.
            adView.getLocalVisibleRect(visibleRectangle)
            // A fully hidden ad is reported with a null rectangle.
            if (exposedPercentage == 0.0) {
                adView.evaluateJs("mraid.exposureChange(" + exposedPercentage + ", null, null);")
            } else {
                val offset = getAnchorOffset(adView)
                // A negative offset means the ad's top sits above the scroll parent's top, so y is
                // sent as 0 instead of a negative value.
                if (DisplayUtil.pxToDp(offset.y, adView.context) < 0) {
                    adView.evaluateJs("mraid.exposureChange(" + exposedPercentage + ", {'x':" + DisplayUtil.pxToDp(visibleRectangle.left, adView.context) + ", 'y':" + "0" + ", 'width':" + DisplayUtil.pxToDp(visibleRectangle.width(), adView.context) + ", 'height':" + DisplayUtil.pxToDp(visibleRectangle.height(), adView.context) + "}, null);")
                } else {
                    adView.evaluateJs("mraid.exposureChange(" + exposedPercentage + ", {'x':" + DisplayUtil.pxToDp(visibleRectangle.left, adView.context) + ", 'y':" + DisplayUtil.pxToDp(getAnchorOffset(adView).y, adView.context) + ", 'width':" + DisplayUtil.pxToDp(visibleRectangle.width(), adView.context) + ", 'height':" + DisplayUtil.pxToDp(visibleRectangle.height(), adView.context) + "}, null);")
                }
            }
        }
    }

    private fun hasExposureChanged(): Boolean {
        return !(exposedPercentage == reportedExposure)
    }

}
