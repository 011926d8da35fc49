/*
 * Turns the current configuration orientation into the string portrait or landscape; any other
 * code, such as an undefined orientation, is logged with its value and reported as unknown.
 */
package com.zendelia.visx.sdk.mraid.orientation

import android.content.Context
import android.content.res.Configuration
import com.zendelia.visx.sdk.logger.VISXLog

object OrientationHandler {
    fun getOrientationName(context: Context): String {
        val orientation = context.resources.configuration.orientation
        return when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                "portrait"
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                "landscape"
            }
            else -> {
                VISXLog.logMessage(
                    "OrientationHandler",
                    "initOrientation(): UNKNOWN, orientation code: $orientation"
                )
                "unknown"
            }
        }
    }
}
