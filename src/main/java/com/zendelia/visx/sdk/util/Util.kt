/*
 * Stateless helpers for number parsing, app labels, remote logging, opening URLs and reading the
 * rotation setting.
 */
package com.zendelia.visx.sdk.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogEvent
import com.zendelia.visx.sdk.logger.VisxLogLevel

object Util {
    /**
     * "42" gives 42, while "", "4.2" or any value outside the Int range gives 0.
     */
    fun parseIntOrZero(stringNumber: String): Int {
        var ret = 0
        try {
            ret = stringNumber.toInt()
        } catch (ignore: NumberFormatException) {
        }
        return ret
    }

    /**
     * A non-zero labelRes is resolved as a string resource. Otherwise nonLocalizedLabel is
     * converted with toString, so a null context or a null label yields the text "null".
     */
    fun getAppName(context: Context?): String? {
        val appInfo = if (context != null) context.getApplicationInfo() else null
        val stringId = if (appInfo != null) appInfo.labelRes
        else 0
        return if (stringId == 0) appInfo?.nonLocalizedLabel.toString() else if (context != null) context.getString(stringId) else null
    }

    /**
     * Always reports "canOpenURLInBrowser()" as the method label, whoever calls it.
     */
    fun logRemote(message: String, visxAdSDKManager: VisxAdSDKManager?, logLevel : VisxLogLevel) {
        VISXLog.n(
            LogType.REMOTE_LOGGING,
            Util::class.java.simpleName,
            message,
            logLevel,
            "canOpenURLInBrowser()",
            visxAdSDKManager
        )
    }

    /**
     * When mraidOpen is set, an MRAID result is logged in addition to the landing-page result. A
     * null manager context skips startActivity but still returns true. Any exception, such as no
     * activity able to handle the URI, is logged with its stack trace and gives false.
     */
    fun openInBrowser(
        url: String,
        visxAdSDKManager: VisxAdSDKManager,
        mraidOpen: Boolean
    ): Boolean {
        return try {
            val i = Intent(Intent.ACTION_VIEW)
            i.setData(Uri.parse(url))
            visxAdSDKManager.context?.startActivity(i)
            if (mraidOpen) {
                logRemote(
                    VisxLogEvent.MraidOpenSuccess + " Additional info: " + url,
                    visxAdSDKManager,
                    VisxLogLevel.DEBUG
                )
            }
            logRemote(
                VisxLogEvent.LandingPageSuccess + " URL: " + url,
                visxAdSDKManager,
                VisxLogLevel.DEBUG
            )
            return true
        } catch (exception: Exception) {
            if (mraidOpen) {
                logRemote(
                    VisxLogEvent.MraidOpenFailed + " Additional info: " + url + " Exception: " + Log.getStackTraceString(
                        exception
                    ), visxAdSDKManager, VisxLogLevel.INFO
                )
            }
            logRemote(
                VisxLogEvent.LandingPageFailed + " Additional info: " + url + " Exception: " + Log.getStackTraceString(
                    exception
                ), visxAdSDKManager, VisxLogLevel.INFO
            )
            false
        }
    }

    /**
     * Auto-rotate on (1) gives "0"; any other value, including the default 0 for a missing
     * setting, gives "1".
     */
    fun getRotationLockValue(context: Context): String {
        val accelerometer_rotation =
            Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
        return if (accelerometer_rotation == 1) "0" else "1"
    }
}
