package com.zendelia.visx.sdk.connection

import com.zendelia.visx.sdk.logger.VISXLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object APIResponseParser {
    private const val TAG = "APIResponseParser"
    /**
     * This is one static field shared by all responses and overwritten by every parse call, with
     * no synchronization.
     */
    @JvmField
    var lastParsedJson: JSONObject? = null

    /**
     * Only whether parsing succeeds matters; the parsed object or array is discarded.
     */
    fun isValidJson(validationString: String): Boolean {

        try {
            JSONObject(validationString)
        } catch (err: JSONException) {
            try {
                JSONArray(validationString)
            } catch (err1: JSONException) {
                return false
            }
        }

        VISXLog.debug(TAG, "VALID JSON String: $validationString")
        return true
    }

    /**
     * General helper method to parse a JSON String returning a Boolean
     * @param json - JSON String that is to be parsed
     * @param key - JSON String Key to help retrieve the JSON String Value
     * @return Returns a Boolean but will be defaulted to false if it encounters issues
     */
    fun parseBoolean(json: String, key: String): Boolean {
        // A missing key, an unparsable json or a non-boolean value all return false. org.json also
        // accepts the strings "true" and "false".
        var isTrueOrFalse = false
        try {
            val jsonObject = JSONObject(json)
            lastParsedJson = jsonObject
            isTrueOrFalse = jsonObject.getBoolean(key)
            VISXLog.debug(TAG, "APIResponse: Key: $key Parsed JSON String Value: $isTrueOrFalse")
        } catch (e: JSONException) {
            VISXLog.error(TAG, "APIResponse: Parsing JSON Fail: " + e.message)
        }
        return isTrueOrFalse
    }

    /**
     * General helper method to parse a JSON String
     * @param response - JSON String that is to be parsed
     * @param key - JSON String Key to help retrieve the JSON String Value
     * @return Returns a String value that will return an empty string if it invalid or null
     */
    fun parseString(response: String?, key: String): String {
        var parsedJsonString = ""
        try {
            val json = JSONObject(response)
            lastParsedJson = json
            // getString throws on a missing key and turns numbers into text, so price 1.5 becomes
            // "1.5". Any failure returns "".
            val retrieveValue: String? = json.getString(key)
            if (retrieveValue != null) {
                parsedJsonString = retrieveValue
            }
            VISXLog.debug(TAG, "APIResponse: Key: $key Parsed JSON String Value: $parsedJsonString")
        } catch (e: JSONException) {
            VISXLog.error(TAG, "APIResponse: Parsing JSON Fail: " + e.message)
        }
        return parsedJsonString
    }
}
