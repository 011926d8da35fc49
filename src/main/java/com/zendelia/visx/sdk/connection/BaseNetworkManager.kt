/*
 * Routes the outcome of an ad request, posted as an Android Message, to the ad's internal action
 * tracker and the log. VISXAdUnitIDResponseHandler is bound to the main looper, so handleMessage
 * runs on the main thread whichever thread posts the message. msg.what picks the event type; for
 * an HTTP result, the Bundle keys contenttype_key and statuscode_key, together with the body in
 * msg.obj, pick the outcome. A 200 response reaches handleAdResponse either as raw HTML or, for
 * JSON, after APIResponse has pulled out the markup, label, bid price and currency. Most other
 * statuses go through reportFailure with an error code and a flag that decides whether backfill is
 * requested.
 */
package com.zendelia.visx.sdk.connection

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl
import com.zendelia.visx.sdk.header_bidding.HeaderBiddingHandler
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mediation.backfilling.BackfillingMediationHandler

/**
 * BaseNetworkManager handles all of the HTTP network status routing for the ad service
 *
 * @property visxAdSDKManager   used to reference in order to access the ad's actionTracker and sdkManager
 */
class BaseNetworkManager(val visxAdSDKManager: VisxAdSDKManager) {
    /**
     * This class handles all the different HTTP responses defined
     *
     * @property visxAdSDKManager used to reference in order to access the ad's actionTracker and sdkManager
     */
    class VISXAdUnitIDResponseHandler (val visxAdSDKManager: VisxAdSDKManager) : Handler(Looper.getMainLooper()) {
        /**
         * This is read once when the handler is built, so the handler keeps reporting to the
         * tracker that visxAdSDKManager held at that moment.
         */
        val actionTracker: InternalActionTrackerImpl = visxAdSDKManager.internalActionTracker
        /**
         * Pairs the tracker's failure callback with a log entry carrying the same message.
         * triggerBackfill goes straight to onAdLoadingFailed: it is true for 204 and 4xx, and
         * false for 5xx and exceptions.
         */
        fun reportFailure(type: LogType, message: String, errorCode: Int, logLevel: VisxLogLevel, triggerBackfill: Boolean) {
            actionTracker.onAdLoadingFailed(message, errorCode, triggerBackfill)
            VISXLog.log(type, TAG, message, logLevel, "VISXAdUnitIDResponseHandler.handleMessage()", visxAdSDKManager)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // msg.what values work as follows: 0 is ignored, 1 reports an exception with code 200,
            // 2 carries an HTTP result, and 3 logs a config problem. Any other value reports code
            // 200 as an unhandled event.
            when (msg.what) {
                0 -> {
                    // No action for this event
                }
                // msg.obj is joined to the message with string concatenation, so a null obj
                // appears as the text null.
                1 -> reportFailure(LogType.CONSOLE_REMOTE_LOGGING,
                    "VIS.X: Ad response has failed due to an exception. See stack trace for additional information. Additional info: " + msg.obj, 200,
                    VisxLogLevel.NOTICE, false
                )
                // Event 2 carries the HTTP result: the status and content type are in msg.data,
                // and the body text is in msg.obj.
                2 -> {
                    // NULL SAFE unwrapping and/or extracting HTTP status codes AND content info
                    val data = msg.data
                    val contentType: String?
                    val statusCode: Int
                    // Without a Bundle the status becomes -1, which no case below matches, so the
                    // only effect is the log line Unhandled status code: -1. A Bundle that lacks
                    // statuscode_key ends the same way through the getInt default.
                    when (data != null) {
                        true -> {
                            contentType = data.getString("contenttype_key")
                            statusCode = data.getInt("statuscode_key", -1)
                        }
                        false -> {
                            contentType = ""
                            statusCode = -1
                        }
                    }

                    when (statusCode) {
                        200 -> {
                            // On a 200, a null content type or one that matches neither branch
                            // falls through, so neither handleAdResponse nor reportFailure runs.
                            if (contentType != null) {
                                // text/html = Ad Markup embedded in HTML5
                                if (contentType.contains("text/html")) {
                                    // Matching uses contains rather than equality, so values with
                                    // extra parameters, such as a charset suffix, still match. The
                                    // body is passed on unparsed.
                                    val html = msg.obj.toString()
                                    actionTracker.handleAdResponse(html, "text/html")
                                }
                                // text/javascript or application/json - Ad Markup accessible from JSON object
                                else if (contentType.contains("text/javascript") || contentType.contains("application/json")) {
                                    // A null body becomes an empty string, which fails isValidJson
                                    // inside APIResponse.
                                    val response = when(msg.obj != null) {
                                        true -> msg.obj.toString()
                                        false -> ""
                                    }
                                    // The constructor parses every field at once. On invalid JSON
                                    // it reports INVALID_JSON itself and leaves every field empty,
                                    // and that then also leads to the 202 report below.
                                    val apiResponse = APIResponse(response, visxAdSDKManager)
                                    // Markup takes priority: the fallback is only looked at when
                                    // adm is missing or empty.
                                    if (!apiResponse.adMarkup.isNullOrEmpty()) {
                                        val adLabel = when(!apiResponse.adLabel.isNullOrEmpty()) {
                                            true -> apiResponse.adLabel
                                            false -> ""
                                        }
                                        // An empty label leaves any label already set on adManager
                                        // unchanged.
                                        if (adLabel != null && adLabel.isNotEmpty()) {
                                            actionTracker.adManager.adLabel = adLabel
                                        }
                                        val bidPrice = when(!apiResponse.price.isNullOrEmpty()) {
                                            true -> apiResponse.price
                                            false -> ""
                                        }
                                        val bidCurrency = when(!apiResponse.currency.isNullOrEmpty()) {
                                            true -> apiResponse.currency
                                            false -> ""
                                        }
                                        // Currency is only applied when a price is present, and
                                        // both are written only if adManager has a
                                        // headerBiddingHandler. For example, price "1.25" with
                                        // currency "EUR" sets handler.price to 1.25 and
                                        // handler.currency to EUR.
                                        if (bidPrice != null && bidPrice.isNotEmpty()) {
                                            actionTracker.adManager.headerBiddingHandler?.let { handler ->
                                                if (!TextUtils.isEmpty(bidPrice)) {
                                                    handler.price = bidPrice.toDouble()
                                                } else {
                                                    VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, HeaderBiddingHandler.TAG, "HeaderBiddingNoPrice", VisxLogLevel.WARNING, "setPrice", handler.visxAdSDKManager)
                                                }
                                            }
                                            // If the price is non-empty but the currency is empty,
                                            // the handler's currency stays as it was and a warning
                                            // is logged.
                                            actionTracker.adManager.headerBiddingHandler?.let { handler ->
                                                if (!TextUtils.isEmpty(bidCurrency)) {
                                                    handler.currency = bidCurrency
                                                } else {
                                                    VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, HeaderBiddingHandler.TAG, "HeaderBiddingNoPrice", VisxLogLevel.WARNING, "setCurrency", handler.visxAdSDKManager)
                                                }
                                            }
                                        }
                                        VISXLog.log(LogType.REMOTE_LOGGING, TAG, "API Response: ${apiResponse.adMarkup}", VisxLogLevel.DEBUG, "VISXAdUnitIDResponseHandler.handleMessage()", visxAdSDKManager)
                                        // Markup delivered inside JSON is handed over labelled
                                        // text/html, the same as a direct HTML response.
                                        actionTracker.handleAdResponse(apiResponse.adMarkup, "text/html")
                                    } else if (!apiResponse.fallback.isNullOrEmpty()
                                        && !BackfillingMediationHandler.tryBackfill(apiResponse.fallback, visxAdSDKManager)) {
                                        // Fallback is actually JSON content (return as JSON)
                                        actionTracker.handleAdResponse(apiResponse.fallback, "application/json")
                                    } else {
                                        // Reached when adm and fallback are both empty, or when
                                        // the fallback is non-empty and tryBackfill returns true.
                                        // It reports code 202 with backfill requested, the same as
                                        // the 204 case.
                                        reportFailure(LogType.CONSOLE,
                                            "VIS.X: There is no ad to show. If available, mediation will be initiated. Additional info: " + msg.obj, 202,
                                            VisxLogLevel.DEBUG, true
                                        )
                                    }
                                }
                            }
                        }
                        // Redirect statuses are only logged. No tracker callback runs, so this
                        // handler gives the load neither a response nor a failure.
                        301 -> {
                            // 301 "Moved Permanently"
                            VISXLog.error(TAG, "301 Moved Permanently " + msg.obj)
                        }
                        302 -> {
                            // 302 "Found"
                            VISXLog.debug(TAG, "302 Found " + msg.obj)
                        }
                        // 204 No Content reuses the no-ad message and code 202, with backfill
                        // requested.
                        204 ->
                            reportFailure(
                                LogType.CONSOLE,
                                "VIS.X: There is no ad to show. If available, mediation will be initiated. Additional info: " + msg.obj, 202,
                                VisxLogLevel.DEBUG, true
                            )
                        // Only these three 4xx codes are matched. Others, such as 401 or 410,
                        // reach the else branch and are only logged.
                        400, 403, 404 -> reportFailure(
                            LogType.CONSOLE_REMOTE_LOGGING,
                            "VIS.X: Ad was requested, but server has responded with HTTP Status Code 4xx. Please ensure proper integration and try again. If this error remains, get in touch with Example Media to validate your integration. Additional info: " + msg.obj, 103,
                            VisxLogLevel.INFO, true
                        )
                        // 5xx failures use code 102 and, unlike 4xx, do not request backfill.
                        500, 502, 503, 504 -> reportFailure(LogType.CONSOLE,
                            "VIS.X: Ad was requested, but server has responded with HTTP Status Code 5xx. Try again later. Additional info: " + msg.obj, 102,
                            VisxLogLevel.INFO, false
                        )
                        else -> VISXLog.error(TAG, "Unhandled status code: $statusCode")
                    }
                }
                // Config errors are only logged remotely; the tracker is not told.
                3 ->
                    VISXLog.log(
                        LogType.REMOTE_LOGGING,
                        TAG, "Config error -> Additional info: " + msg.obj,
                        VisxLogLevel.WARNING, "VISXAdUnitIDResponseHandler.handleMessage()", visxAdSDKManager
                    )
                else -> reportFailure(LogType.CONSOLE_REMOTE_LOGGING,
                    "VIS.X: Ad response has failed due to an exception. See stack trace for additional information." + " Additional info:  Additional info: Unhandled HTTPConnection event", 200,
                    VisxLogLevel.NOTICE, false
                )
            }
        }
    }

    /**
     * The nested handler shares this TAG, so its log entries are tagged BaseNetworkManager.
     */
    companion object {
        private const val TAG = "BaseNetworkManager"
    }
}
