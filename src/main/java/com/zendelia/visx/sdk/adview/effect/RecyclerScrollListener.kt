/*
 * Reports RecyclerView scrolling to the creative: on each onScrolled callback it converts the
 * vertical distance dy with pxToDp, adds it to ReactiveScrollingHandler.accumulatedScroll and,
 * when the manager has an anchor view, calls mraid.visxOnScroll with the fixed offsets, the
 * running total and the converted dy. The total is kept in the shared handler object, not per
 * listener.
 */
package com.zendelia.visx.sdk.adview.effect

import androidx.recyclerview.widget.RecyclerView
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.util.display.DisplayUtil.pxToDp

/**
 * Scroll listener for a RecyclerView that reports every scroll to the ad.
 */
internal class RecyclerScrollListener(
    private val adSDKManager: VisxAdSDKManager,
    private val offsetX: Int,
    private val offsetY: Int
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val adjustedVelocity = dy.pxToDp(adSDKManager.context!!)
        // dy is signed, so scrolling up lowers the total; for example +40 dp followed by -15 dp
        // leaves 25 dp. The total grows even when no anchor view is set.
        ReactiveScrollingHandler.accumulatedScroll += adjustedVelocity
        if (adSDKManager.anchorView != null) {
            adSDKManager.adView?.evaluateJs(
                "mraid.visxOnScroll(" +
                        offsetX + ", " +
                        offsetY + ", " +
                        ReactiveScrollingHandler.accumulatedScroll + ", " +
                        dy.pxToDp(adSDKManager.context!!) +
                        ");"
            )
        }
    }
}
