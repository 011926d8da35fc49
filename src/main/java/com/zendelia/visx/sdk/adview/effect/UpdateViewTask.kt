/*
 * A TimerTask that shifts the ad view vertically according to how much of its container is
 * visible, passing each offset to ManualUnderstitialHandler.moveView. It does nothing when there
 * is no ad view or its exposure is 0. Full exposure resets the offset to 0; partial exposure
 * follows the clipped top edge, or the visible bottom edge when scrolling off the top.
 */
package com.zendelia.visx.sdk.adview.effect

import android.graphics.Rect
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.util.display.DisplayUtil
import java.util.TimerTask

class UpdateViewTask(private val handler: ManualUnderstitialHandler,
                     private val sdkManager: VisxAdSDKManager) : TimerTask() {
    override fun run() {
        if ((sdkManager.adView?.exposureChange ?: 0.0) > 0.0) {
            if (sdkManager.adView?.exposureChange == 100.0) {
                handler.moveView(0.0f, sdkManager)
            } else {
                val displayUtil = DisplayUtil
                val container = sdkManager.adViewContainer

                val r = Rect()
                container?.getLocalVisibleRect(r)
                val localTop = r.top.toFloat()
                val localBottom = r.bottom.toFloat()

                val location = IntArray(2)
                container?.getLocationInWindow(location)
                val globalY = location[1]

                // The top is clipped, so the ad moves down by the clipped amount; for example, 120
                // px hidden above gives y = 120.
                if (localTop > 0) {
                    // SCROLLBACK SCENARIO
                    val offset = localTop
                    handler.moveView(offset, sdkManager)
                } else if (globalY <= displayUtil.getGlobalVisibleRect(container).bottom) {
                    // TOP SCROLL SCENARIO
                    val offset = -((sdkManager.adView?.height ?: 0) - localBottom)
                    handler.moveView(offset, sdkManager)
                }
            }
        }
    }
}
