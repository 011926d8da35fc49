/*
 * Parses the JSON text given at construction into a RemoteConfig, exposed through config. Only
 * JSONException is caught and logged, which leaves config null; other exceptions thrown while
 * building RemoteConfig reach the caller.
 */
package com.zendelia.visx.sdk.remote_config

import android.content.Context
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.remote_config.model.RemoteConfig
import org.json.JSONException
import org.json.JSONObject

class ConfigResponseMapper(var responseJSON: String, context: Context) {
    var config: RemoteConfig? = null

    init {
        try {
            parseConfig()
        } catch (e: JSONException) {
            VISXLog.e("RemoteConfig -> ConfigResponseMapper -> ERROR Mapping in init()")
        }
    }

    @Throws(JSONException::class)
    fun parseConfig() {
        val jsonObject = JSONObject(responseJSON)
        config = RemoteConfig(jsonObject)
    }

}
