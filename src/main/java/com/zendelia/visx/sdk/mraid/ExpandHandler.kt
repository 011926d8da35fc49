/*
 * Moves an MRAID ad between its inline placement and a full-screen modal activity and reports the
 * outcome through remote logging. expandAfterResize first undoes any active resize. On the UI
 * thread it then lets the container wrap its content and turns on the close region. It marks the
 * view and manager EXPANDED, stores the container in VisxAdSDKManager.pendingContainers under the
 * ad unit id and starts VisxExpandAdModalActivity. expand stops the viewability thread and returns
 * the ad to DEFAULT with the close region off and a closed notification. View work goes through
 * runOnUiThread, so it may run after these methods return.
 */
package com.zendelia.visx.sdk.mraid

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.modal.VisxExpandAdModalActivity
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.close.CloseHandler
import com.zendelia.visx.sdk.mraid.properties.MraidProperties

internal object ExpandHandler {

    /**
     * If the context is null, only the viewability thread is stopped: no state change,
     * notification or log entry follows. The cast throws if the context is not an Activity.
     */
    fun expand(visxAdSDKManager: VisxAdSDKManager, visxAdView: VisxAdView?) {

        if (visxAdView != null) {

            visxAdView.stopViewableThread()

            val context = visxAdSDKManager.context as Activity?
            if (context != null) {
                context.runOnUiThread {
                    visxAdView.setState(MraidProperties.State.DEFAULT)
                    visxAdSDKManager.setMraidState(MraidProperties.State.DEFAULT)
                    CloseHandler.setCloseRegionActive2(false, visxAdSDKManager)
                    visxAdSDKManager.notifyAdClosed()
                }
            }
        } else {
            logExpandFailure("VisxAdSDKManager and/or VisxAdView are null", visxAdSDKManager)
        }
    }

    fun expandAfterResize(
            visxAdSDKManager: VisxAdSDKManager,
            visxAdView: VisxAdView?,
            resizeHandler: ResizeHandler?
    ) {
        // resetResize also goes through runOnUiThread on the same activity, so the reset runs or
        // is queued before the expand steps below.
        if (resizeHandler != null && resizeHandler.isResized) {
            resizeHandler.resetResize()
        }

        val context = visxAdSDKManager.context as Activity?

        context?.runOnUiThread {

            val visxAdViewContainer = visxAdSDKManager.visxAdViewContainer

            if (visxAdViewContainer != null && visxAdView != null) {

                visxAdViewContainer.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                visxAdSDKManager.visxAdViewContainer?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                visxAdSDKManager.visxAdViewContainer?.bringToFront()
                visxAdView.isClickable = true
                visxAdView.isLongClickable = true

                visxAdSDKManager.orientationHandler?.applyOrientation()
                visxAdSDKManager.orientationHandler?.isInitialized = true

                CloseHandler.setCloseRegionActive2(true, visxAdSDKManager)
                visxAdView.setState(MraidProperties.State.EXPANDED)
                visxAdSDKManager.setMraidState(MraidProperties.State.EXPANDED)

                // The modal activity receives only the ad unit id and finds the container in this
                // shared map, so the entry must exist before startActivity.
                VisxAdSDKManager.pendingContainers[visxAdSDKManager.adUnitId] = visxAdSDKManager.visxAdViewContainer

                val activity = visxAdSDKManager.context
                // The context must be an Activity, both to start the modal and for
                // overridePendingTransition(0, 0), which suppresses the opening animation.
                val intent = VisxExpandAdModalActivity.createIntent(activity!!, visxAdSDKManager.adUnitId)

                try {
                    activity.startActivity(intent)
                    (activity as Activity).overridePendingTransition(0, 0)
                } catch (e: Exception) {
                    // A failed start is only logged locally; the EXPANDED state is already set,
                    // and the tracking and success log below still run.
                    Log.d("VISX_SDK --->", "VisxExpandAdModalActivity start failed. ", e)
                }

                visxAdSDKManager.actionTracker.onAdLeftApplication()
                visxAdSDKManager.internalActionTracker.onAdLeftApplication()

                VISXLog.log(
                        LogType.REMOTE_LOGGING,
                        TAG,
                        "MraidExpandSuccess",
                        VisxLogLevel.DEBUG,
                        "initExpand",
                        visxAdSDKManager
                )

            } else {
                logExpandFailure("VisxAdContainer and/or VisxAdView are null", visxAdSDKManager)
            }
        }
    }

    /**
     * Only sends an MRAID warning to the ad view; nothing changes state, and without an ad view
     * nothing happens.
     */
    fun reportUnsupported(visxAdSDKManager: VisxAdSDKManager, feature: String) {
        val visxAdView = visxAdSDKManager.adView
        visxAdView?.fireWarning("Expand is not supported for $feature", MRAID_EXPAND)

    }

    private const val MRAID_EXPAND = "mraid.expand()"
    private const val TAG = "ExpandHandler"

    private fun logExpandFailure(message: String, visxAdSDKManager: VisxAdSDKManager) {
        VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "MraidExpandFailed Error: " + message,
                VisxLogLevel.NOTICE,
                "initExpand",
                visxAdSDKManager
        )
    }

}
