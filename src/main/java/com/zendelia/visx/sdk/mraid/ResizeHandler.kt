/*
 * Moves an MRAID ad out of its wrapper into a full-window overlay at a set position and size, and
 * back again. On the first call, resize adds a RelativeLayout to the activity's decor view and
 * moves the container into it with a close button. Each call repositions and resizes the
 * container, and isResized records that the overlay exists. resetResize undoes this: it restores a
 * saved orientation, turns off the close region, removes the overlay, puts the ad view back into
 * the wrapper and sets DEFAULT. The size, position and offset fields are read but never set in
 * this class, so callers must fill them first.
 */
package com.zendelia.visx.sdk.mraid

import android.app.Activity
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.close.CloseEventRegion
import com.zendelia.visx.sdk.mraid.close.CloseHandler
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.util.display.SizeManager

internal class ResizeHandler(val manager: VisxAdSDKManager, var resizeProperties: MraidProperties.ResizeProperties) {

    var rootView: ViewGroup? = null
    var resizeLayout: RelativeLayout? = null
    /**
     * These three are read from the manager once, at construction, so a view the manager creates
     * later is not picked up.
     */
    val adView: VisxAdView? = manager.adView
    val visxAdViewContainer: VisxAdViewContainer? = manager.visxAdViewContainer
    val containerWrapperView: VisxContainerWrapperView? = manager.containerWrapperView

    var isResized = false

    var width = 0
    var height = 0
    var widthOffset = 0
    var heightOffset = 0
    var posX = 0
    var posY = 0
    var topOffset = 0
    var closeX = 0
    var closeY = 0
    var closeSize = 0
    val screenLocation = intArrayOf(0, 0)

    /**
     * getWindowVisibleDisplayFrame fills rect with the visible part of the window; a nonzero top
     * means the top of the window is occupied.
     */
    private fun hasTopInset(): Boolean {
        val rect = Rect()
        val window = (manager.context as Activity?)?.window
        window?.decorView?.getWindowVisibleDisplayFrame(rect)
        return rect.top != 0
    }

    fun resetResize() {

        // Nothing happens unless all five references are present, and isResized then stays
        // unchanged.
        if (manager.orientationHandler != null && visxAdViewContainer != null && resizeLayout != null && adView != null && containerWrapperView != null) {

            val activity = manager.context as Activity?

            activity?.runOnUiThread {

                manager.orientationHandler?.isInitialized = false

                // -999 means no orientation was saved
                if (manager.orientationHandler != null && manager.orientationHandler!!.savedOrientation != -999) {

                    (manager.orientationHandler!!.visxAdManager?.context as Activity?)?.requestedOrientation = manager.orientationHandler!!.savedOrientation
                }
                CloseHandler.setCloseRegionActive2(false, manager)

                if (resizeLayout != null) {
                    // The container must leave the overlay before the wrapper takes it back, since
                    // a view can have only one parent.
                    resizeLayout!!.removeView(visxAdViewContainer)
                }

                if (rootView != null) {
                    rootView!!.removeView(resizeLayout)
                }

                SizeManager.setViewSize(visxAdViewContainer, 0, 0)
                // Clearing the container also drops the close button added by resize; only the ad
                // view is put back.
                visxAdViewContainer.removeAllViews()
                visxAdViewContainer.y = 0f
                visxAdViewContainer.x = 0f
                visxAdViewContainer.addView(adView)

                containerWrapperView.addAdContainer(visxAdViewContainer)
                adView.setState(MraidProperties.State.DEFAULT)
                manager.setMraidState(MraidProperties.State.DEFAULT)
                isResized = false
            }
        }
    }

    /**
     * Each read builds a new button, but resize reads it only on its first pass, so each overlay
     * gets one button.
     */
    private val closeButton: Button
        get() {
            val button = CloseEventRegion.createButton(manager, adView)
            button.setOnClickListener { resetResize() }
            return button
        }

    fun resize() {

        if (containerWrapperView != null && visxAdViewContainer != null) {

            val activity = manager.context as Activity?

            activity?.runOnUiThread {

                if (!isResized) {
                    // The decor view is the window's top-level view, so the overlay draws above
                    // the activity's content.
                    rootView = (manager.context as Activity?)?.window?.decorView as ViewGroup
                    resizeLayout = RelativeLayout(manager.context)

                    val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)

                    if (hasTopInset()) {
                        // The y set below subtracts topOffset even without an inset. With an
                        // inset, posY 300 and topOffset 60 give y 240 inside an overlay starting
                        // 60 down, which is 300 on screen.
                        params.setMargins(0, topOffset, 0, 0)
                    }

                    if (resizeLayout != null) {
                        resizeLayout!!.layoutParams = params
                    }

                    if (rootView != null) {
                        rootView!!.addView(resizeLayout)
                    }

                    containerWrapperView.removeView(visxAdViewContainer)
                }
                // While resized, later calls skip the setup and only move and resize the container
                // already in the overlay.
                visxAdViewContainer.x = posX.toFloat()
                visxAdViewContainer.y = (posY - topOffset).toFloat()

                SizeManager.setViewSize(visxAdViewContainer, width, height)

                if (!isResized) {

                    if (resizeLayout != null) {
                        resizeLayout!!.addView(visxAdViewContainer)
                    }
                    visxAdViewContainer.addView(closeButton)
                }
                isResized = true
            }

        }
    }

    fun reportResizeFailure(message: String) {

        adView?.fireError(message, "initResize")
        VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "MraidExpandFailed Error: " + message,
                VisxLogLevel.NOTICE,
                "initResize",
                manager
        )
    }

    companion object {
        private const val TAG = "ResizeHandler"
    }

}
