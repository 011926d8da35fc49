package com.zendelia.visx.sdk.connection

import android.text.TextUtils
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.tracker.VisxError
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import org.json.JSONException
import org.json.JSONObject

/**
 * Every field starts as "" and stays "" when its key is missing or parsing fails. An invalid
 * response reports INVALID_JSON and leaves all fields empty.
 */
class APIResponse (val response: String, visxAdSDKManager: VisxAdSDKManager) {

    var adMarkup: String = ""
        get() = if (!TextUtils.isEmpty(field)) {
            field
        } else ""

    var fallback: String = ""
        get() = if (!TextUtils.isEmpty(field)) {
            field
        } else ""
    var adLabel: String = ""
    var price: String = ""
    var currency: String = ""


    companion object {
        private const val TAG = "APIResponseParser"
    }

    init {
        // isValidJson also accepts a top-level JSON array. Every parser below builds a JSONObject,
        // so an array response passes this check but leaves every field "".
        if (APIResponseParser.isValidJson(response)) {
            parseAdMarkup()
            checkShowAd()
            parseFallback()
            parseAdLabel()
            parsePrice()
            parseCurrency()
        } else {
            visxAdSDKManager.actionTracker.onAdLoadingFailed(VisxError.INVALID_JSON.message, VisxError.INVALID_JSON.code, false)
            VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "APIResponse", "Response: $response", VisxLogLevel.NOTICE, "APIResponse Constructor", visxAdSDKManager)
        }
    }

    /**
     * Parse the "show_ad" flag of the API response; the parsed value is not kept
     * @see APIResponseParser.parseBoolean
     */
    private fun checkShowAd() {
        APIResponseParser.parseBoolean(response, "show_ad")
    }

    /**
     * Extract the ad markup from the API response
     * @see APIResponseParser.parseString
     */
    private fun parseAdMarkup() {
        adMarkup = APIResponseParser.parseString(response, "adm")
    }

    /**
     * Extract the ad fallback from the API response - used in backfilling
     * @see APIResponseParser.parseString
     */
    private fun parseFallback() {
        fallback = APIResponseParser.parseString(response, "fallback")
    }

    /**
     * Extract the ad's advertisementMessage.aboveContent label
     */
    private fun parseAdLabel() {
        try {
            val json = JSONObject(response)
            // Each parse step rebuilds the JSONObject and overwrites the shared lastParsedJson, so
            // after init it holds the object from parseCurrency.
            APIResponseParser.lastParsedJson = json
            // A missing advertisementMessage object or aboveContent key throws JSONException here,
            // and adLabel stays "".
            val adLabelObjectString = json.getJSONObject("advertisementMessage")
            val adLabelInside = adLabelObjectString.getString("aboveContent")
            VISXLog.debug("$TAG", "APIResponse: Object key: advertisementMessage AdLabel key: aboveContent Parsed JSON String Value: $adLabelInside")
            adLabel = adLabelInside
        } catch (e: JSONException) {
            VISXLog.error("$TAG", "APIResponse: Parsing JSON Fail for Ad Label: " + e.message)
        }
    }

    /**
     * Extract the ad's price - used in header bidding
     * @see APIResponseParser.parseString
     */
    private fun parsePrice() {
        price = APIResponseParser.parseString(response, "price")
    }

    /**
     * Extract the ad's currency - used in header bidding
     * @see APIResponseParser.parseString
     */
    private fun parseCurrency() {
        currency = APIResponseParser.parseString(response, "currency")
    }

}
