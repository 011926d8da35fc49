/*
 * Runs the whole storePicture flow as soon as an instance is built: it checks the URL and feature
 * flag, asks the user in a dialog, and on consent starts a StorePictureTask with itself as the
 * callback. The task reports back through onTaskFinished, which turns the outcome into a success
 * or error event on the ad view plus a remote log entry. An empty URL or unsupported feature is
 * only logged, while a malformed URL, a refusal and task errors also reach the ad view.
 */
package com.zendelia.visx.sdk.mraid.storepicture

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import java.net.MalformedURLException
import java.net.URL

/**
 * This class handles the mraid.storePicture call
 */
class StorePictureHandler(
        private val sdkManager: VisxAdSDKManager,
        private val url: String?,
        private var message: String?,
        private var okLabel: String?,
        private var cancelLabel: String?,
        private val supportedNativeFeatures: Map<String, Boolean>,
        private val adView: VisxAdView?) : StorePictureTask.Callback {
    init {
        showSaveDialog()
    }

    /**
     * Shows a dialog to ask user for permission
     */
    private fun showSaveDialog() {
        if (url.isNullOrEmpty()) {
            logFailure("URL String null or empty")
            return
        }
        // The map must hold a "storePicture" key; a false value stops here without notifying the
        // ad view.
        if (!supportedNativeFeatures["storePicture"]!!) {
            logFailure("Device does not supports the MRAID storePicture method")
            return;
        }

        val storeURL: URL
        try {
            storeURL = URL(url)
        } catch (e: MalformedURLException) {
            adView?.fireError("Image URL is malformed.", "storePicture")
            logFailure(Log.getStackTraceString(e))
            return
        }
        if (message==null) {
            message="Do you want to save this picture to your device?"
        }
        if (okLabel==null) {
            okLabel="yes"
        }
        if (cancelLabel==null) {
            cancelLabel="no"
        }

        // Interstitials take their context from the shared contexts map and remove that entry, so
        // this dialog consumes it; banners use the manager's own context.
        val context:Context = if (sdkManager.isInterstitial) {
            VisxAdSDKManager.contexts.remove("context.key")!!
        } else {
            sdkManager.context!!
        }

        val dialog = AlertDialog.Builder(context).create()
        dialog.setMessage(message)
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, okLabel) { _, _ ->
            StorePictureTask(storeURL, context, this@StorePictureHandler)
        }
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancelLabel) { _, _ ->
            adView?.fireError("User does not permit storing this picture.", "storePicture")
            logFailure("User does not permit storing this picture.")
        }
        // Cancelling the dialog instead of pressing a button is reported exactly like the negative
        // button.
        dialog.setOnCancelListener {
            adView?.fireError("User does not permit storing this picture.", "storePicture")
            logFailure("User does not permit storing this picture.")
        }
        dialog.show()
        // Both trackers are notified right after the dialog appears, before the user has answered
        // either way.
        sdkManager.actionTracker.onAdLeftApplication()
        sdkManager.internalActionTracker.onAdLeftApplication()
    }

    /**
     * Calls the MRAID error handler and logs the failure
     *
     * @param reason the reason for the failure
     */
    private fun reportFailure(reason: String) {
        adView?.fireError(reason, "storePicture")
        logFailure(reason)
    }

    private fun logFailure(reason: String) {
        VISXLog.logEvent(LogType.REMOTE_LOGGING, TAG,
                "MraidStorePictureFailed $reason", VisxLogLevel.INFO, "storePicture", sdkManager)
    }

    /**
     * Only SUCCESS fires a success event. Every other outcome, including null, takes the error
     * path, and one without a message is only logged locally.
     */
    override fun onTaskFinished(outcome: StorePictureTaskOutcome?) {
        when(outcome){
            StorePictureTaskOutcome.SUCCESS -> adView?.fireSuccess("storePicture")
            else -> {
                if (outcome?.errorMessage != null) {
                    reportFailure(outcome.errorMessage)
                } else {
                    VISXLog.d("Error message in onTaskFinished for PictureStoring is null")
                }
            }
        }
    }

    companion object {
        private const val TAG: String = "StorePictureHandler"
    }
}
