/*
 * Starts the system video player for an MRAID play request after making sure hardware acceleration
 * is on. It checks the window flags first, then the activity's package-manager entry. Only if
 * neither shows acceleration does it set the window flag on the UI thread. It then reads the URL's
 * Content-Type and launches an ACTION_VIEW intent only when the header is exactly "video/mp4".
 * Every other outcome goes to logPlayFailure as remote logging.
 */
package com.zendelia.visx.sdk.mraid

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import java.io.IOException
import java.net.URL

internal object PlayVideoHandler {

    fun playVideo(visxAdSDKManager: VisxAdSDKManager, videoURL: String?) {

        //Check and Enable hardware acceleration for playing videos.
        var isHardwareAccelerated = false
        // The cast throws if the manager's context is null or not an Activity, so this must be
        // called with an Activity context.
        val context = visxAdSDKManager.context as Activity
        val window = context.window

        if (window != null) {
            // A nonzero result of the bitwise AND means the window already has the flag.
            isHardwareAccelerated = window.attributes.flags and WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED != 0
        } else {
            VISXLog.warn("Hardware acceleration not found in Activity")
        }
        if (!isHardwareAccelerated) {

            try {
                // The activity's declared flags are consulted only when the window flag is
                // missing.
                val ai = context.packageManager.getActivityInfo(context.componentName, 0)
                isHardwareAccelerated = ai.flags and ActivityInfo.FLAG_HARDWARE_ACCELERATED != 0
            } catch (e: PackageManager.NameNotFoundException) {
                VISXLog.warn("Hardware accelerated not found in MANIFEST")
            }
        }
        if (!isHardwareAccelerated) {

            (visxAdSDKManager.context as Activity?)?.runOnUiThread {
                (visxAdSDKManager.context as Activity?)?.window?.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
            }
        }

        // TextUtils.isEmpty treats both null and "" as empty.
        if (!TextUtils.isEmpty(videoURL)) {

            var isVideo = true

            var mimeType: String?
            try {
                val url = URL(videoURL)
                val urlConnection = url.openConnection()
                // getHeaderField connects to the server, so the calling thread blocks on network
                // I/O here.
                val header: String? = urlConnection.getHeaderField("Content-Type")
                mimeType = header
                // This is an exact string comparison, so a missing header (null) or any other
                // value counts as not a video.
                if (header != "video/mp4") {
                    isVideo = false
                }
            } catch (e: IOException) {
                isVideo = false
                val err = Log.getStackTraceString(e)
                logPlayFailure(err, visxAdSDKManager)
                // An IOException is logged twice: once with its stack trace and once with the
                // not-a-video message below.
                mimeType = ""
            }
            if (!isVideo) logPlayFailure("Provided URL is not a video.", visxAdSDKManager)

            //Calling native Video Player from OS.
            if (isVideo) {

                val videoIntent = Intent(Intent.ACTION_VIEW)
                // mimeType is always "video/mp4" here, since that is the only header that leaves
                // isVideo true.
                videoIntent.setDataAndType(Uri.parse(videoURL), mimeType)
                visxAdSDKManager.context?.startActivity(videoIntent)

                VISXLog.log(
                        LogType.REMOTE_LOGGING,
                        TAG,
                        "MraidPlayVideoStarted",
                        VisxLogLevel.DEBUG,
                        MRAID_PLAYVIDEO,
                        visxAdSDKManager
                )
            }
        } else {
            val logMessage = "URI String for video is NULL or empty. Native video player not called."
            logPlayFailure(logMessage, visxAdSDKManager)
        }
    }

    private const val TAG = "PlayVideoHandler"
    private const val MRAID_PLAYVIDEO = "play"

    private fun logPlayFailure(message: String, visxAdSDKManager: VisxAdSDKManager) {
        VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "MraidPlayVideoFailed : " + message,
                VisxLogLevel.INFO,
                MRAID_PLAYVIDEO,
                visxAdSDKManager
        )
    }

}
