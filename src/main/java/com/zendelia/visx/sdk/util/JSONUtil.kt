/*
 * Reads optional keys with empty fallbacks and turns JSON arrays into typed model lists.
 */
package com.zendelia.visx.sdk.util

import android.text.TextUtils
import android.util.Base64
import com.zendelia.visx.sdk.logger.VISXLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedList

object JSONUtil {

    /**
     * Each element is built by reflection through c's constructor that takes a JSONObject. A
     * failing element is logged and skipped, so three elements with one failure give a list of
     * two. A null or empty array gives an empty list.
     */
    fun <T> toList(array: JSONArray?, c: Class<T>?): List<T> {
        var list: MutableList<T> = ArrayList()
        if (array != null && array.length() > 0) {
            list = LinkedList()
            for (i in 0 until array.length()) {
                try {
                    list.add(
                        c!!.getConstructor(JSONObject::class.java)
                            .newInstance(array.getJSONObject(i))
                    )
                } catch (e: Exception) {
                    VISXLog.e("RemoteConfig -> Config Mapping ERROR -> Generic class not defined correctly")
                }
            }
        }
        return list
    }

    /**
     * A missing key gives an empty array.
     */
    @Throws(JSONException::class)
    fun getJsonArray(jsonObject: JSONObject, key: String): JSONArray {
        return if (jsonObject.has(key)) {
            jsonObject.getJSONArray(key)
        } else {
            JSONArray()
        }
    }

    /**
     * Decoded text "[{...}]" becomes {"configurations":[{...}]} for getJsonArray. An absent or
     * empty value leaves nothing after the colon, and JSONObject rejects that with JSONException.
     */
    @Throws(JSONException::class)
    fun decodeConfigurations(jsonObject: JSONObject): JSONObject {
        val auxBase64 =
            getStringOrEmpty(jsonObject, "configurations")
        val s = "{\"configurations\":" + (if(!TextUtils.isEmpty(auxBase64)) String(Base64.decode(auxBase64, Base64.DEFAULT), Charsets.UTF_8) else "") + "}"
        return JSONObject(s)
    }

    @Throws(JSONException::class)
    fun getStringOrEmpty(jsonObject: JSONObject, key: String): String {
        var result = ""
        if (jsonObject.has(key)) {
            result = jsonObject.getString(key)
        }
        return result
    }
}
