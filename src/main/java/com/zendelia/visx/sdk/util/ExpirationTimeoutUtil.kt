/*
 * Wraps the expiration check in a Runnable so callers can schedule it, and nothing runs when the
 * Runnable is created. When run, it checks the tracker's hasValidSize. Only when that is false
 * does it log an AdViewHasExpired notice to console and remote logging and ask the captured
 * manager for a new ad.
 */
package com.zendelia.visx.sdk.util

import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogEvent
import com.zendelia.visx.sdk.logger.VisxLogLevel

object ExpirationTimeoutUtil {
    var timeout: Int = -1
    private fun handleExpiration(
        internalActionTracker: InternalActionTrackerImpl,
        visxAdSDKManager: VisxAdSDKManager
    ) {
        if (!internalActionTracker.hasValidSize) {
            VISXLog.n(
                LogType.CONSOLE_REMOTE_LOGGING,
                TAG,
                VisxLogEvent.AdViewHasExpired,
                VisxLogLevel.NOTICE,
                "startExpirationTimeout",
                visxAdSDKManager
            )
            visxAdSDKManager.requestAd()
        }
    }

    fun createExpirationTask(
        internalActionTracker: InternalActionTrackerImpl,
        visxAdSDKManager: VisxAdSDKManager
    ): Runnable {
        return Runnable {
            handleExpiration(
                internalActionTracker, visxAdSDKManager
            )
        }
    }

    private val TAG = ExpirationTimeoutUtil::class.java.simpleName
}
