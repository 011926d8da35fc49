/*
 * Keeps an MRAID creative informed of its parent ScrollView or NestedScrollView scroll position by
 * running mraid.visxOnScroll through the ad view's evaluateJs. initScrollView is the entry point:
 * it reads the height of the anchor view's first child, sends one visxOnScroll call at once and
 * registers a scroll-changed listener that calls notifyScrollPosition on each later scroll. The
 * scroll counters live in this singleton, so every manager that uses it shares them, and
 * lastScrollY is the last position seen by any of them. accumulatedScroll is not used here;
 * RecyclerScrollListener adds to it.
 */
package com.zendelia.visx.sdk.adview.effect

import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.util.display.DisplayUtil.pxToDp

/**
 * Handle Reactive Scrolling Effect which makes the ad aware of the scroll position of its parent scroll view.
 */
internal object ReactiveScrollingHandler {
    private val TAG = ReactiveScrollingHandler::class.java.simpleName
    /**
     * Position in dp from the previous notifyScrollPosition call, used to derive scrollDelta; it
     * starts at 0, so the first delta equals the first position.
     */
    private var lastScrollY = 0
    private var currentScrollY = 0
    /**
     * Change in dp between the last two reported positions; initScrollView also sends this value,
     * which stays 0 until a scroll has been reported.
     */
    private var scrollDelta = 0
    /**
     * Running dp total of RecyclerView vertical scroll distances, increased by
     * RecyclerScrollListener on each onScrolled call.
     */
    internal var accumulatedScroll = 0


    /**
     * Notifies the MRAID creative with ScrollView's current scroll position any time the ScrollView scrolls.
     * @param reflowValue Value reported to the creative as first argument of mraid.visxOnScroll.
     * @param vpDeltaHeight Height subtracted from the height of the scroll view child.
     */
    private fun notifyScrollPosition(adSDKManager: VisxAdSDKManager, reflowValue: Int, vpDeltaHeight: Int) {
        val scrollY = adSDKManager.anchorView?.scrollY ?: 0

        // A missing anchor view counts as position 0; the context must be non-null or the !!
        // throws.
        currentScrollY = scrollY.pxToDp(adSDKManager.context!!)
        // For example, a previous position of 100 dp and a current one of 130 dp give a delta of
        // 30; scrolling back up gives a negative delta.
        scrollDelta = currentScrollY - lastScrollY

        if (adSDKManager.adView != null) {
            when {
                // ScrollView is checked before NestedScrollView; with any other anchor type
                // nothing is sent, but lastScrollY is still updated below.
                hasScrollViewChild(adSDKManager) -> {
                    with(adSDKManager) {
                        // The arguments are reflowValue, the content height in dp (first child
                        // height minus vpDeltaHeight, e.g. 3000 px minus 600 px gives 2400 px
                        // before conversion), the current scroll position in dp and scrollDelta.
                        adView?.evaluateJs(
                            "mraid.visxOnScroll(" +
                                    reflowValue + ", " +
                                    ((anchorView as ScrollView)
                                        .getChildAt(0)
                                        .height - vpDeltaHeight)
                                        .pxToDp(context!!) + ", " +
                                    (anchorView?.scrollY ?: 0).pxToDp(context!!) + ", " +
                                    scrollDelta +
                                    ");"
                        )
                    }
                }
                hasNestedScrollChild(adSDKManager) -> {
                    with(adSDKManager) {
                        adView?.evaluateJs(
                            "mraid.visxOnScroll(" +
                                    reflowValue + ", " +
                                    ((anchorView as NestedScrollView)
                                        .getChildAt(0)
                                        .height - vpDeltaHeight)
                                        .pxToDp(context!!) + ", " +
                                    (anchorView?.scrollY ?: 0).pxToDp(context!!) + ", " +
                                    scrollDelta +
                                    ");"
                        )
                    }
                }
            }
        }

        // Stored only after the call, so the next delta is measured from this position.
        lastScrollY = currentScrollY
    }

    /**
     * True only for a ScrollView anchor that has a child at index 0; the casts and getChildAt(0)
     * calls in the callers rely on this check.
     */
    private fun hasScrollViewChild(adSDKManager: VisxAdSDKManager): Boolean {
        return when (adSDKManager.anchorView) {
            is ScrollView -> (adSDKManager.anchorView as ScrollView).getChildAt(0) != null
            else -> false
        }
    }
    private fun hasNestedScrollChild(adSDKManager: VisxAdSDKManager): Boolean {
        return when (adSDKManager.anchorView) {
            is NestedScrollView -> (adSDKManager.anchorView as NestedScrollView).getChildAt(0) != null
            else -> false
        }
    }

    /**
     * This method is called when initializing a ScrollView to enable Reactive Scrolling Effect.
     */
    fun initScrollView(adSDKManager: VisxAdSDKManager, offset: Int) {
        // Assigned exactly once in each branch that does not return.
        val scrollViewChildHeight: Int
        if (adSDKManager.anchorView != null) {
            when {
                hasScrollViewChild(adSDKManager) -> {
                    scrollViewChildHeight = (adSDKManager.anchorView as ScrollView).getChildAt(0).height
                }
                hasNestedScrollChild(adSDKManager) -> {
                    scrollViewChildHeight = (adSDKManager.anchorView as NestedScrollView).getChildAt(0).height
                }
                else -> {
                    // Any other anchor type, or a scroll view without a child, ends setup without
                    // sending a call or adding a listener.
                    logScrollFailure("Scroll view height not obtained", "initScrollView", adSDKManager)
                    return
                }
            }
            // The offset in px is subtracted from the content height, e.g. a 3000 px child with
            // offset 600 gives 2400 px, which is then converted with pxToDp.
            val length = scrollViewChildHeight - offset
            val result = length.pxToDp(adSDKManager.context!!)
            // Computed the same way as result, so the first two arguments of the initial call
            // carry the same value.
            val reflow = length.pxToDp(adSDKManager.context!!)

            adSDKManager.adView?.evaluateJs(
                "mraid.visxOnScroll(" +
                        result + ", " +
                        reflow + ", " +
                        (adSDKManager.anchorView?.scrollY ?: 0).pxToDp(adSDKManager.context!!) + ", " +
                        scrollDelta +
                        ");"
            )

            // Each scroll of the anchor calls notifyScrollPosition with result as reflowValue and
            // offset as vpDeltaHeight, so later reports recompute the content height from the
            // child's current height.
            adSDKManager.anchorView?.viewTreeObserver?.addOnScrollChangedListener {
                notifyScrollPosition(adSDKManager, result, offset)
            }

            VISXLog.log(
                type = LogType.REMOTE_LOGGING,
                tag = TAG,
                message = "VisxOnScrollEnableSuccess",
                logLevel = VisxLogLevel.INFO,
                functionName = "initScrollView",
                adSDKManager = adSDKManager
            )
        } else {
            // Reached when the anchor view itself is null.
            logScrollFailure("Scroll view child at 0 position is NULL", "initScrollView", adSDKManager)
        }
    }

    /**
     * Sends setup failures to remote logging at NOTICE level, with the reason appended to a fixed
     * prefix.
     */
    private fun logScrollFailure(reason: String, methodName: String, adSDKManager: VisxAdSDKManager) {
        VISXLog.log(
            type = LogType.REMOTE_LOGGING,
            tag = TAG,
            message = "VisxOnScrollEnableFailed : $reason",
            logLevel = VisxLogLevel.NOTICE,
            functionName = methodName,
            adSDKManager = adSDKManager
        )
    }
}
