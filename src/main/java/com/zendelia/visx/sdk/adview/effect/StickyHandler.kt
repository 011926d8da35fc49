/*
 * Moves an ad out of its container wrapper into a full-width RelativeLayout added on top of the
 * activity's decor view, so the ad stays in view while the page scrolls, and can move it back. The
 * constructor converts the viewport and web view sizes from dp to px once. enableStickyEffect
 * posts setupVisxAdViewContainer to the UI thread, which builds the sticky layout, reparents the
 * container, adds a close button, sizes the views and registers a global layout listener that
 * calls positionStickyAd on each layout pass. The close button calls clearStickyEffect, which puts
 * the container back through stickAdContainer, and then resets the ad size, unloads the ad and
 * drops the manager reference.
 */
package com.zendelia.visx.sdk.adview.effect

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.UnloadHandler
import com.zendelia.visx.sdk.mraid.close.CloseEventRegion
import com.zendelia.visx.sdk.util.display.DisplayUtil.dpToPx
import com.zendelia.visx.sdk.util.display.DisplayUtil.getAvailableSize
import com.zendelia.visx.sdk.util.display.SizeManager

/**
 * Handle the management of sticky creative.
 */
internal class StickyHandler(
    visxAdSDKManager: VisxAdSDKManager?,
    viewPortHeight: Int,
    viewPortWidth: Int,
    webViewHeight: Int,
    webViewWidth: Int,
    isAdPreviouslyDisplayed: Boolean
) {
    /**
     * Set only by stickAdContainer; once true, positionStickyAd keeps the container at y 0 instead
     * of computing an offset from the bottom.
     */
    private var isStuck = false
    /**
     * Created and added to the decor view in setupVisxAdViewContainer; while it is null,
     * clearStickyEffect only logs a failure.
     */
    private var stickyLayout: RelativeLayout? = null
    private var decorView // top-most View in the current Window.mDecor
            : ViewGroup? = null
    private val adView: VisxAdView?
    private var viewPortHeightPx: Int = 0
    /**
     * Sizes arrive in dp and are stored in px by init; the viewport pair sizes adViewContainer and
     * the web view pair sizes adView.
     */
    private var viewPortWidthPx: Int = 0
    private var webViewHeightPx: Int = 0
    private var webViewWidthPx: Int = 0
    /**
     * Set to null by the close button after the ad is unloaded, after which the null checks in
     * enableStickyEffect and clearStickyEffect no longer pass.
     */
    private var manager: VisxAdSDKManager? = null
    private val containerWrapper: VisxContainerWrapperView?
    private val adViewContainer: VisxAdViewContainer?
    private var adPreviouslyDisplayed: Boolean = false

    /**
     * The manager and its context must be non-null here, because the !! on each throws otherwise.
     */
    init {
        this.manager = visxAdSDKManager
        this.adPreviouslyDisplayed = isAdPreviouslyDisplayed
        this.adView = this.manager!!.adView
        this.adViewContainer = this.manager?.visxAdViewContainer
        this.containerWrapper = this.manager?.containerWrapperView
        viewPortHeightPx = viewPortHeight.dpToPx(this.manager?.context!!)
        viewPortWidthPx = viewPortWidth.dpToPx(this.manager?.context!!)
        webViewHeightPx = webViewHeight.dpToPx(this.manager?.context!!)
        webViewWidthPx = webViewWidth.dpToPx(this.manager?.context!!)
    }

    /**
     * This method is called any time the creative needs to stop its sticky effect,
     * e.g. when the end user clicks the Close button.
     *
     * The ad will no longer be stuck to the viewport
     * and is moved back into its container wrapper.
     */
    fun clearStickyEffect() {
        // All four must be set, which only holds once setupVisxAdViewContainer has created
        // stickyLayout; otherwise a failure is logged instead.
        if (manager != null &&
            stickyLayout != null &&
            containerWrapper != null &&
            adViewContainer != null) {

            (manager?.context as Activity?)?.runOnUiThread {
                stickAdContainer(this)
            }
        } else {
            logStickyFailure("VisxAdSDMManager, AnchorViewMirror, VisxContainerWrapperView and/or VisxAdViewContainer null", "clearStickyEffect")
        }
    }

    /**
     * Undoes setup: removes the container from the sticky layout, hides that layout and adds the
     * container back to the wrapper. isStuck is set so that the still-registered layout listener
     * pins the container at y 0.
     */
    @VisibleForTesting
    fun stickAdContainer(stickyHandler: StickyHandler) {
        // clear sticky ad from layout and show it back in view's original location
        stickyHandler.isStuck = true

        // clear adViewContainer from stickyLayout and remove it from the layout
        stickyHandler.stickyLayout?.removeView(stickyHandler.adViewContainer)

        // hide the stickyLayout
        stickyHandler.stickyLayout?.visibility = View.GONE
        stickyHandler.stickyLayout?.invalidate()

        // add adViewContainer back to containerWrapper
        stickyHandler.containerWrapper!!.addView(stickyHandler.adViewContainer)
        stickyHandler.containerWrapper!!.invalidate()
    }

    private fun logStickyFailure(reason: String, methodName: String) {
        VISXLog.log(
            type = LogType.REMOTE_LOGGING,
            tag = TAG,
            message = "StickyEffectFailed : $reason",
            logLevel = VisxLogLevel.NOTICE,
            functionName = methodName,
            adSDKManager = manager!!
        )
    }

    /**
     * Click order: clearStickyEffect runs first, while manager is still set, as its check needs;
     * then close handling, a size reset to 0 by 0 with listener notification, and unloading.
     */
    private fun createCloseButton(): Button {
        return CloseEventRegion.createCloseButton(manager!!, adView).apply {
            setOnClickListener {
                clearStickyEffect()
                manager?.let { adSDKManager ->
                    adSDKManager.handleClose()
                    // reset the ad size
                    adSDKManager.adWidth = 0
                    adSDKManager.adHeight = 0
                    adSDKManager.adViewListener.onAdSizeChanged(0, 0)
                    UnloadHandler.unload(adSDKManager)
                }
                manager = null
            }
        }
    }

    /**
     * Does nothing, and logs nothing, when any of the four values is null.
     */
    fun enableStickyEffect() {
        if (manager != null &&
            adView != null &&
            containerWrapper != null &&
            adViewContainer != null) {

            manager?.postToUiThread {
                setupVisxAdViewContainer(this@StickyHandler)
            }
        }
    }

    @VisibleForTesting
    fun setupVisxAdViewContainer(stickyHandler: StickyHandler) {
        // get top decorView in the current Window.mDecor
        stickyHandler.decorView = (
                stickyHandler.manager?.context as Activity?)?.window?.decorView as ViewGroup

        // The sticky layout is full width; its height comes from the anchor view when there is
        // one.
        stickyHandler.stickyLayout = RelativeLayout(stickyHandler.manager?.context)

        val layoutHeight: Int

        if (stickyHandler.manager?.anchorView != null) {
            layoutHeight = stickyHandler.manager?.anchorView?.height ?: 0
        } else {
            // Without an anchor, the height is the decor height minus the available area height,
            // e.g. 2400 px minus 2200 px gives 200 px.
            val availableAreaHeight =
                stickyHandler.manager?.context!!.getAvailableSize().height

            val decorViewHeight = stickyHandler.decorView?.height ?: 0

            layoutHeight = decorViewHeight.minus(availableAreaHeight)
        }

        val stickyLayoutLayoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                layoutHeight
            )

        stickyHandler.stickyLayout?.layoutParams = stickyLayoutLayoutParams

        // enable sticky layout as top most view in the current window
        stickyHandler.decorView?.addView(stickyHandler.stickyLayout)

        // place the sticky layout at the y-position of the anchor view, or else of the decorView
        val position = intArrayOf(0, 0)

        // Only the y coordinate is used, placing the sticky layout at the anchor's top, or at the
        // decor view's top when there is no anchor.
        if (stickyHandler.manager?.anchorView != null) {
            stickyHandler.manager?.anchorView?.getLocationInWindow(position)
        } else {
            stickyHandler.decorView?.getLocationInWindow(position)
        }

        stickyHandler.stickyLayout?.y = position[1].toFloat()

        val observer = stickyHandler.stickyLayout?.viewTreeObserver

        // Runs on every global layout pass, so the ad is repositioned after size changes; the
        // listener stays registered after clearStickyEffect.
        observer?.addOnGlobalLayoutListener {
            positionStickyAd(stickyHandler)
        }

        // remove adViewContainer from the containerWrapper
        if (stickyHandler.containerWrapper != null &&
            stickyHandler.adViewContainer != null &&
            stickyHandler.stickyLayout != null &&
            stickyHandler.adView != null) {

            // The container is detached from the wrapper and from any other parent first, because
            // Android's addView throws if the child already has a parent.
            stickyHandler.containerWrapper.removeView(stickyHandler.adViewContainer)

            if (stickyHandler.adViewContainer.parent != null) {
                (stickyHandler.adViewContainer.parent as ViewGroup).removeView(stickyHandler.adViewContainer)
            }

            // add adViewContainer to stickyHandler.stickyLayout
            stickyHandler.stickyLayout?.addView(stickyHandler.adViewContainer)

            // add Close button
            stickyHandler.adViewContainer.addView(stickyHandler.createCloseButton())

            // update adViewContainer and adView width and height to match those provided by ad
            SizeManager.run {
                // The container takes the viewport size and the ad view takes the web view size,
                // both in px.
                setViewSize(
                    stickyHandler.adViewContainer,
                    stickyHandler.viewPortWidthPx,
                    stickyHandler.viewPortHeightPx
                )

                setViewSize(
                    stickyHandler.adView,
                    stickyHandler.webViewWidthPx,
                    stickyHandler.webViewHeightPx
                )
            }
        } else {
            stickyHandler.logStickyFailure("VisxAdViewContainer, AnchorViewMirror, VisxContainerWrapperView and/or VisxAdView null", "setupVisxAdViewContainer")
        }

        // scroll the anchor view by one pixel
        val anchorView = stickyHandler.manager?.anchorView
        if (anchorView != null) {
            // Scrolls the anchor down by one pixel, which fires any scroll-changed listeners
            // registered on its view tree.
            anchorView.scrollTo(0, anchorView.scrollY + 1)
        } else {
            stickyHandler.logStickyFailure("VisxAdSDMManager and/or AnchorView null", "updateCurrentScrollHeight")
        }
    }

    @VisibleForTesting
    fun positionStickyAd(stickyHandler: StickyHandler) {
        if (stickyHandler.stickyLayout != null && stickyHandler.adViewContainer != null) {
            if (stickyHandler.manager != null) {
                VISXLog.log(
                    type = LogType.REMOTE_LOGGING,
                    tag = TAG,
                    message = "StickyEffectSucces",
                    logLevel = VisxLogLevel.DEBUG,
                    functionName = "positionStickyAd",
                    adSDKManager = stickyHandler.manager!!
                )
            }

            // position the ad view container on y-axis
            if (stickyHandler.isStuck) {
                stickyHandler.adViewContainer!!.y = 0.0F
            } else {
                val stickyLayoutHeight = stickyHandler.stickyLayout?.measuredHeight

                // When the ad was already displayed, or the anchor is a RecyclerView, the
                // container's bottom lines up with the layout's bottom, e.g. 1200 px minus a 500
                // px viewport gives y 700. Otherwise the available area height is also subtracted.
                if (!stickyHandler.adPreviouslyDisplayed) {
                    if (stickyHandler.manager?.anchorView !is RecyclerView) {
                        stickyHandler.adViewContainer!!.y =
                            (stickyLayoutHeight ?: 0).minus(stickyHandler.viewPortHeightPx)
                                .minus(stickyHandler.manager?.context!!.getAvailableSize().height).toFloat()
                    } else {
                        stickyHandler.adViewContainer!!.y =
                            ((stickyLayoutHeight ?: 0)
                                .minus(stickyHandler.viewPortHeightPx)).toFloat()
                    }
                } else {
                    stickyHandler.adViewContainer!!.y =
                        (stickyLayoutHeight ?: 0)
                            .minus(stickyHandler.viewPortHeightPx)
                            .toFloat()
                }
            }

            // position the ad view container on x-axis
            if (stickyHandler.decorView != null && stickyHandler.adViewContainer != null) {
                // Centers the container horizontally, e.g. a 1080 px decor view and a 720 px
                // container give x 180; odd differences are truncated by integer division.
                val displayCenter = stickyHandler.decorView!!.width
                val adCenter = stickyHandler.adViewContainer!!.width
                val centerOffset = displayCenter.minus(adCenter)
                stickyHandler.adViewContainer!!.x = (centerOffset / 2).toFloat()

            } else {
                stickyHandler.logStickyFailure("VisxAdSDMManager and/or VisxAdViewContainer null", "positionAdContainerCenterHorizontal")
            }

        } else {
            stickyHandler.logStickyFailure("AnchorViewMirror and/or VisxAdViewContainer null", "positionStickyAd")
        }
    }

    /**
     * Tag shared by every log call in this class.
     */
    companion object {
        private val TAG = StickyHandler::class.java.simpleName
    }
}
