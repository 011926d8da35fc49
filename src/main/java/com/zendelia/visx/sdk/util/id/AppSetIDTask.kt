/*
 * Requests the App Set ID from Play services asynchronously, with no background thread of its own.
 * On success, AppSetIdInfoCallback stores the ID and loads the config. On failure, a warning is
 * logged and the config loads anyway. Either way, manager.loadConfig follows the outcome.
 */
package com.zendelia.visx.sdk.util.id

import android.content.Context
import com.google.android.gms.appset.AppSet
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel

object AppSetIDTask {


    private fun acquireAppSetId(context: Context?, manager: VisxAdSDKManager) {


        // The manager's context must be non-null, or this throws before any listener is attached.
        val client = AppSet.getClient(context!!)
        val task = client.appSetIdInfo

        task.addOnSuccessListener {
            AppSetIdInfoCallback(manager).invoke(it)
        }
        task.addOnFailureListener {
            onIdAcquisitionFailed(manager, it)
        }

    }

    private fun onIdAcquisitionFailed(manager: VisxAdSDKManager, e: Exception) {
        VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "AppSetIDTask","App Set ID acquisition procedure fails - not using appSetId. Exception:" + e.message, VisxLogLevel.WARNING, "acquireAppSetId",manager)
        // Loads the config despite the failure, so SDK start-up continues without an app set ID.
        manager.loadConfig()
    }

    fun fetchAppSetId(visxAdSDKManager: VisxAdSDKManager) {

        acquireAppSetId(visxAdSDKManager.context, visxAdSDKManager)

    }

}
