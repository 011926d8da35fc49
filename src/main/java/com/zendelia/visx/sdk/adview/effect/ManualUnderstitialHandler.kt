/*
 * Tracks the vertical offset applied to the ad view for the exposure understitial effect, and
 * reads from remote config whether that effect is on. moveView writes the ad view's y only when
 * the new value differs from the last one stored, so repeated calls with the same offset, such as
 * those from UpdateViewTask, cause no view updates.
 */
package com.zendelia.visx.sdk.adview.effect

import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler
import com.zendelia.visx.sdk.remote_config.model.ParametersItem
import com.zendelia.visx.sdk.remote_config.validator.ConfigValidatorUtil
import java.util.Timer

class ManualUnderstitialHandler {
    var timer: Timer? = null
    /**
     * Last y written to the ad view. It starts at 0, so a first moveView(0f) changes nothing.
     */
    var offsetY = 0.0f

    fun moveView(value: Float, sdkManager: VisxAdSDKManager) {
        if (isOffsetChanged(value)) {
            offsetY = value
            sdkManager.adView?.run {
                y = value
            }
        }

    }

    /**
     * Exact float comparison: any difference, however small, counts as a change.
     */
    fun isOffsetChanged(new: Float): Boolean {
        return new != offsetY
    }

    /**
     * Returns the negation of the first matching Boolean disable item. It returns false when there
     * is no handler, no parameters or no match.
     */
    fun isExposureUnderstitialEnabled(sdkManager: VisxAdSDKManager): Boolean {
        val handler = RemoteConfigHandler.instance
        if (handler != null) {
            val parameters: List<ParametersItem>? = handler.getParameters(
                sdkManager.adUnitId,
                "placement"
            )
            // Returns on the first matching item, so later duplicates are ignored.
            if (!parameters.isNullOrEmpty()) {
                for (item in parameters) {
                    if (item.name == "inline.disableExposureUnderstitial" && item.type == "Boolean") {
                        return !ConfigValidatorUtil.isTrue(item.value)
                    }
                }
            }
        }
        return false
    }

    /**
     * The failing method's name goes into the message, while the logged location is always
     * "updateView".
     */
    fun logFailure(method: String, sdkManager: VisxAdSDKManager) {
        VISXLog.logEvent(LogType.REMOTE_LOGGING,
            TAG,
            "UnderstitialEffectFailed : $method",
            VisxLogLevel.NOTICE,
            "updateView",
            sdkManager)
    }

    companion object {
        private val TAG = ManualUnderstitialHandler::class.java.simpleName
    }
}
