/*
 * Defines a fixed catalogue of SDK errors, each pairing a log message with a numeric code, a
 * category type and a short description, and offers static maps for looking an entry up by any of
 * these four fields. The maps are filled once, in declaration order, the first time the companion
 * object is used. Codes are grouped by hundreds: 1xx request, 2xx response, 3xx mediation, 4xx
 * rendering and 5xx view lifetime.
 */
package com.zendelia.visx.sdk.adview.tracker

/**
 * Enum for handling associated errors to error messages
 */
enum class VisxError(val message: String, val code: Int, val type: String, val description: String) {

    GENERIC_ERROR("", -1, "Network / Request", "Generic error"),

    AD_REQUEST_EXCEPTION(
            "VIS.X: Ad request has failed due to an exception. See stack trace for additional information.",
            100,
            "Network / Request", "Request failed with uncaught exception"
    ),
    AD_REQUEST_TIMEOUT(
            "VIS.X: Ad was requested, but did not receive respond in time. Check the network connection and try again.",
            101,
            "Network / Request", "Request has timed out"
    ),
    AD_REQUEST_SERVER_ISSUE(
            "VIS.X: Ad was requested, but server has responded with HTTP Status Code 5xx. Try again later.",
            102,
            "Network / Request", "Request is giving 5xx"
    ),
    AD_REQUEST_BAD_RESPONSE(
            "VIS.X: Ad was requested, but server has responded with HTTP Status Code 4xx. Please ensure proper integration and try again. If this error remains, get in touch with YOC to validate your integration.",
            103,
            "Network / Request", "Request is giving 4xx"
    ),
    AD_RESPONSE_EXCEPTION(
            "VIS.X: Ad response has failed due to an exception. See stack trace for additional information.",
            200,
            "Network / Response", "Response failed with uncaught exception"
    ),
    INVALID_JSON(
            "VIS.X: Ad response contains malformed JSON. Get in touch with YOC to validate your integration.",
            201,
            "Network / Response", "Ad Response contains malformed JSON"
    ),
    NO_AD(
            "VIS.X: There is no ad to show. If available, mediation will be initiated.",
            202,
            "Network / Response", "Ad Response has no ad to deliver "
    ),
    MEDIATION_EXCEPTION(
            "VIS.X: Mediation has failed due to an exception. See stack trace for additional information",
            300,
            "Mediation", "Mediation has failed with uncaught exception"
    ),
    MEDIATION_TIMEOUT(
            "Mediation partner has a timeout",
            301,
            "Mediation", "VIS.X: Mediation Partner did not receive respond in time and will be skipped."
    ),
    MEDIATION_CLASS_NOT_FOUND(
            "VIS.X: Mediation object received, but the class is not found in your project. Please get in touch with YOC for additional support.",
            302,
            "Mediation", "Mediation Received, but Adapter missing"
    ),
    MEDIATION_NO_AD(
            "VIS.X: Mediation was activated, but there is no ad to show.",
            303,
            "Mediation", "Mediation Waterfall ended with NoAd"
    ),
    AD_RENDERING_EXCEPTION(
            "VIS.X: Initiating the AdView and / or WebView has failed due to an exception. See stack trace for additional information.",
            400,
            "Rendering", "Rendering Failed with uncaught exception"
    ),
    AD_VIEW_EXCEPTION(
            "VIS.X: VisxAdView and / or WebView has crashed due to an exception. See stack trace for additional information.",
            500,
            "LifeTime", "The AdView or WebView has crashed uncaught exception"
    ),
    AD_VIEW_EXPIRED(
            "VIS.X: Ad has been rendered but impression is already expired. Please make sure to display called ads within expiration timeout. Get in touch with YOC additional support.",
            501,
            "LifeTime", "Impression expired"
    ),
    INTERSTITIAL_INTERRUPTED(
            "VIS.X: Interstitial started to be loaded, but was was interrupted to finish properly.",
            503,
            "LifeTime", "Interstitial is loading into an Activity, but the Activity is destroyed before Creative is displayed."
    )
    /**
     * The semicolon ends the list of constants so the companion object can follow.
     */
    ;

    companion object {

        /**
         * Keyed by the full message text, so a lookup needs the exact string, including
         * punctuation and trailing spaces.
         */
        val byMessage = HashMap<String, VisxError>()
        /**
         * Several entries share one type, so each key holds only the last entry declared with it,
         * e.g. "Mediation" maps to MEDIATION_NO_AD and "LifeTime" to INTERSTITIAL_INTERRUPTED, not
         * to the whole group.
         */
        val byType = HashMap<String, VisxError>()
        val byDescription = HashMap<String, VisxError>()
        /**
         * Every code in the enum is distinct, so each entry has its own key here; a code not
         * declared, such as 502, returns null.
         */
        val byCode = HashMap<Int, VisxError>()

        /**
         * Runs once, when the companion is first accessed, after all constants exist. Because
         * values() keeps declaration order, later entries overwrite earlier ones on any shared
         * key.
         */
        init {
            values().forEach {
                byMessage[it.message] = it
                byType[it.type] = it
                byDescription[it.description] = it
                byCode[it.code] = it
            }
        }
    }
}
