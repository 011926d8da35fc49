package com.zendelia.visx.sdk

import android.content.Context
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler

/**
 * [VisxSDK] is the class for initializing VISX SDK.
 */
object VisxSDK {

    /**
     * Initialize the VISX SDK by creating the remote config handler once.
     *
     * @param context Context
     * @param siteId String
     */
    fun initialize(context: Context, siteId: String) {
        // Only the first call creates the handler. Later calls, even with another siteId, keep the
        // existing instance.
        if (RemoteConfigHandler.instance == null) {
            RemoteConfigHandler.instance = RemoteConfigHandler(context, siteId)
        }
    }
}
