/*
 * Builds a BackfillingResponse from backfilling JSON text. The mediation array becomes a list of
 * Mediation entries, and any entry that fails to parse is skipped after printing its stack trace,
 * so the list can be shorter than the array. A missing or zero-length array yields a null list
 * rather than an empty one.
 */
package com.zendelia.visx.sdk.mediation.backfilling

import com.zendelia.visx.sdk.mediation.adapter.model.BackfillingResponse
import com.zendelia.visx.sdk.mediation.adapter.model.Mediation
import com.zendelia.visx.sdk.util.JSONUtil
import org.json.JSONObject
import java.util.HashMap
import java.util.LinkedList

/*
* Parses the backfilling JSON response into a BackfillingResponse with its list of Mediation entries.
* */
object BackfillingResponseParser {

    fun parse(content: String?): BackfillingResponse {

        // A null input becomes an empty string, which JSONObject rejects with JSONException, as it
        // does any other invalid JSON.
        val json = JSONObject(content ?: "")

        // show_ad counts as false when absent.
        val showAd = json.has("show_ad") &&  json.getBoolean("show_ad")

        val customOptions = JSONUtil.getStringOrEmpty(json, "custom_options")

        val mediationJsonArray = JSONUtil.getJsonArray(json, "mediation")

        val mediationList: LinkedList<Mediation>? =
                if (mediationJsonArray != null && mediationJsonArray.length() > 0) {
                    val list = LinkedList<Mediation>()

                    // An element that is not an object, or whose parameter block is invalid,
                    // throws inside the try and is dropped.
                    for (i in 0 until mediationJsonArray.length()) {
                        try {
                            val mediationJsonObj = mediationJsonArray.getJSONObject(i)
                            list.add(parseMediation(mediationJsonObj))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
             list
                } else {
                    null
                }

        return BackfillingResponse(
                customOptions, mediationList, showAd)
    }

    fun parseMediation(mediationJsonObject: JSONObject): Mediation {

        val className = JSONUtil.getStringOrEmpty(mediationJsonObject, "className")
        val packageName = JSONUtil.getStringOrEmpty(mediationJsonObject, "packageName")
        val label = JSONUtil.getStringOrEmpty(mediationJsonObject, "label")
        // Parameters start as an empty map, so the returned Mediation always has a non-null map
        // for applyWrapperParameters to merge into.
        var parameter : HashMap<String, String> = hashMapOf()

        if (mediationJsonObject.has("parameter")) {
            val parameterObject = mediationJsonObject.getJSONObject("parameter")
            parameter = hashMapOf()
            // getString coerces numbers and booleans to strings, so {"id":5} stores "5".
            parameterObject.keys().forEach { parameter[it] = parameterObject.getString(it) }
        }

        return Mediation(className, packageName, label, parameter)
    }
}
