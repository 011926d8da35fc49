/*
 * Builds the model from a response object: "configurations" holds Base64 text that
 * JSONUtil.decodeConfigurations turns into an array, while "adunits" is read as a plain array.
 * Missing arrays give empty lists, and elements that fail construction are dropped.
 */
package com.zendelia.visx.sdk.remote_config.model

import com.zendelia.visx.sdk.util.JSONUtil
import org.json.JSONObject

class RemoteConfig(jsonObject: JSONObject) {

    val configurations: List<ConfigurationsItem>

    val adunits: List<AdunitsItem>

    init {
        // These entries are read but not kept
        JSONUtil.getStringOrEmpty(jsonObject, "customOptions")
        JSONUtil.getStringOrEmpty(jsonObject, "name")
        JSONUtil.getStringOrEmpty(jsonObject, "id")
        configurations = JSONUtil.toList(
            JSONUtil.getJsonArray(
                JSONUtil.decodeConfigurations(jsonObject), "configurations"
            ), ConfigurationsItem::class.java
        )
        adunits = JSONUtil.toList(JSONUtil.getJsonArray(jsonObject, "adunits"), AdunitsItem::class.java)
    }
}
