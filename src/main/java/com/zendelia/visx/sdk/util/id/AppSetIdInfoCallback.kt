package com.zendelia.visx.sdk.util.id

import com.google.android.gms.appset.AppSetIdInfo
import com.zendelia.visx.sdk.VisxAdSDKManager

/**
 * Receives the App Set ID info, stores the ID in the given SDK manager and lets the manager continue.
 * @property manager the SDK manager instance whose fields are set.
 */
class AppSetIdInfoCallback(private val manager: VisxAdSDKManager) : (AppSetIdInfo) -> Unit {
    override fun invoke(appSetIdInfo: AppSetIdInfo) {
        appSetIdInfo.let {
            val scope = it.scope
            manager.javaClass
            // The ID is stored before loadConfig, so it is already set when the load runs.
            manager.fallbackId = it.id
            manager.loadConfig()
        }
    }
}
