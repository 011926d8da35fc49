/*
 * Acts as the SDK-side ActionTracker for one VisxAdSDKManager: it interprets ad server responses,
 * drives rendering, retries and expiration, and relays selected events to the tracker returned by
 * adManager.getActionTracker() while logging them. handleAdResponse routes a response to
 * onAdLoadingFailed, to backfilling mediation or to renderAd. onAdLoadingFailed counts down the
 * manager's loadState and either stops or posts a fresh ServerRequestTask one second later.
 * onAdLoadingFinished sets up MRAID placement dimensions and posts an expiration task. Most shared
 * state lives on the manager (loadState, serverRequestTask, creativeHtml, backfillingHandler);
 * this class keeps only the last effect and a size flag.
 */
package com.zendelia.visx.sdk.adview.tracker

import android.text.TextUtils
import android.util.Log
import com.zendelia.visx.sdk.VisxAdManager
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.connection.ServerRequestTask
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mediation.backfilling.BackfillingMediationHandler
import com.zendelia.visx.sdk.mediation.backfilling.BackfillingResponseParser
import com.zendelia.visx.sdk.util.ExpirationTimeoutUtil
import com.zendelia.visx.sdk.util.display.SizeManager
import org.json.JSONException

internal class InternalActionTrackerImpl(private val adManager: VisxAdSDKManager) : ActionTracker {

    /**
     * Starts empty so the first non-empty effect always counts as a change in onEffectChange.
     */
    private var lastEffect: String = ""
    /**
     * Becomes true on the first onAdSizeChanged with both dimensions positive; nothing in this
     * class resets it.
     */
    private var hasValidSize: Boolean = false

    override fun onAdRequestStarted(visxAdManager: VisxAdManager) {
        // Forwards the SDK manager held by this class rather than the visxAdManager argument.
        adManager.getActionTracker().onAdRequestStarted(adManager)
        logEvent("AdRequestStarted", "onAdRequestStarted()")
    }

    override fun onAdResponseReceived(visxAdManager: VisxAdManager, message: String) {
        // Only logs here; handleAdResponse calls the external tracker's onAdResponseReceived
        // directly, so this path never forwards.
        VISXLog.getLogger().warn(TAG, "ext onAdResponse received called, should NOT HAPPEN")
        logEvent("AdResponseReceived", "onAdResponseReceived")
    }

    /**
     * Handles the ad response on SDK level. An empty or missing response is reported as a loading
     * failure, JSON content starts backfilling mediation, HTML content is rendered (subject to
     * header bidding) and any other content type is reported as a final loading failure.
     */
    fun handleAdResponse(data: String?, dataType: String) {
        // Branches are checked in order, so null and empty bodies are handled before the content
        // type is looked at; an empty JSON body therefore never reaches the mediation parser.
        when {
            data == null -> {
                // isFinal is false, so onAdLoadingFailed schedules another request unless
                // loadState has already run out.
                onAdLoadingFailed(
                    ("VIS.X: Ad was requested, but server has responded with HTTP Status Code 5xx. Try again later." +
                            " Additional info: " + "Ad server response null"),
                    102,
                    isFinal = false
                )
                VISXLog.getLogger().send(
                    LogType.CONSOLE,
                    TAG,
                    ("VIS.X: Ad was requested, but server has responded with HTTP Status Code 5xx. Try again later." +
                            " Additional info: " + "Ad server response null"),
                    VisxLogLevel.INFO,
                    "onAdResponseReceived",
                    adManager
                )
            }
            data.isEmpty() -> {
                // Also non-final, so an empty response is retried like a null one while loadState
                // stays above zero.
                onAdLoadingFailed(
                    "VIS.X: There is no ad to show. If available, mediation will be initiated.",
                    202,
                    isFinal = false
                )
                VISXLog.getLogger().send(
                    LogType.CONSOLE,
                    TAG,
                    "VIS.X: There is no ad to show. If available, mediation will be initiated.",
                    VisxLogLevel.DEBUG,
                    "onAdResponseReceived",
                    adManager
                )
            }
            dataType == "application/json" -> {
                try {
                    val mediationResponse =
                        BackfillingResponseParser.getInstance().parse(data)
                    // Mediation takes over only when the parsed response lists at least one
                    // mediation; a null or empty list leaves the current ad state untouched.
                    if (mediationResponse.mediations != null && mediationResponse.mediations.isNotEmpty()) {
                        // The current ad's views and JS bridge are discarded before the mediation
                        // handler is created for the same container.
                        adManager.adViewContainer?.removeAllViews()
                        adManager.jsBridge.destroy()
                        adManager.backfillingHandler = BackfillingMediationHandler(
                            mediationResponse, adManager,
                            adManager.internalActionTracker,
                            adManager.getActionTracker()
                        )
                    }
                } catch (e: JSONException) {
                    // A malformed JSON body is only printed; no loading failure is reported and
                    // loadState is not changed.
                    e.printStackTrace()
                }
            }
            dataType == "text/html" -> {
                // Counts as active only with a handler present, bidding enabled and a real
                // positive price: a bidPrice of NaN or 0.0 falls through to the plain render
                // branch.
                val headerBiddingIsActive: Boolean = adManager.headerBiddingHandler?.run {
                    this.isHeaderBiddingEnabled() && !this.bidPrice.isNaN() && this.bidPrice > 0
                } ?: false
                when {
                    headerBiddingIsActive -> {
                        adManager.getActionTracker().onAdResponseReceived(
                            adManager,
                            "AdResponseReceived" + " VIS.X SDK HeaderBidding enabled with price: " +
                                    adManager.headerBiddingHandler!!.bidPrice + " currency: " + (if (!TextUtils.isEmpty(
                                    adManager.headerBiddingHandler!!.currency
                            )) adManager.headerBiddingHandler!!.currency else "EUR")
                        )

                        logEvent(
                            "AdResponseReceived" + " VIS.X SDK HeaderBidding enabled with price: " + adManager
                                .headerBiddingHandler!!.bidPrice + " currency: ",
                            "onAdResponseReceived"
                        )

                        // Rendering here depends on the handler's headerBiddingEnabled flag; when
                        // it is off, the response is only logged and nothing is rendered.
                        adManager.headerBiddingHandler!!.also { biddingHandler ->
                            if (biddingHandler.headerBiddingEnabled) {
                                renderAd(data)
                            } else {
                                VISXLog.getLogger().info(
                                    TAG,
                                    "VIS.X SDK HeaderBidding price not accepted. Ad will not be loaded"
                                )
                            }
                        }
                    }
                    else -> {
                        // Without active header bidding, every HTML response is rendered
                        // unconditionally.
                        adManager.getActionTracker()
                            .onAdResponseReceived(adManager, "Received an ad to render.")
                        logEvent("AdResponseReceived", "onAdResponseReceived")
                        renderAd(data)
                    }
                }
            }
            else -> {
                // Any other content type is final, so onAdLoadingFailed reports it without
                // scheduling a retry.
                onAdLoadingFailed(
                    "VIS.X: Ad response has failed due to an exception. See stack trace for additional information." +
                            " VIS.X SDK Content type of the response not recognized",
                    200,
                    isFinal = true
                )
            }
        }
    }

    /**
     * Stores the creative and sets up the ad view once an ad size is known.
     */
    private fun renderAd(adResponse: String) {
        // The creative is stored before the size check, so it stays on the manager even when setup
        // is skipped for lack of an ad size.
        adManager.creativeHtml = adResponse
        if (adManager.adSize == null) return

        // Both Error and Exception are caught, so a failure during view setup is logged remotely
        // instead of propagating to the caller.
        try {
            adManager.setupAdView()
        } catch (err: Error) {
            logRenderException(Log.getStackTraceString(err))
        } catch (ex: Exception) {
            logRenderException(Log.getStackTraceString(ex))
        }
    }

    private fun logRenderException(errorStack: String) {
        VISXLog.getLogger().send(
            LogType.CONSOLE_REMOTE_LOGGING,
            TAG, "AdViewFailedWithException : " + errorStack,
            VisxLogLevel.WARNING, "initRenderAd", adManager
        )
    }

    override fun onAdLoadingStarted(visxAdManager: VisxAdManager) {
        adManager.getActionTracker().onAdLoadingStarted(visxAdManager)
    }

    /**
     * Called when the ad has finished loading. Passes the placement dimensions to MRAID,
     * informs the external tracker and schedules the expiration task.
     */
    override fun onAdLoadingFinished(visxAdManager: VisxAdManager, message: String) {
        adManager.getActionTracker().onAdLoadingFinished(visxAdManager, message)
        // Placement dimensions are sent only when both the container and the web view exist; the
        // external tracker has already been told in either case.
        if (adManager.adViewContainer != null && adManager.adView != null) {
            // Use the container size as viewport unless the ad size is larger than 1x1
            val maxAdWidth = adManager.adWidth.toString()
            val maxAdHeight = adManager.adHeight.toString()
            val currentAdWidth = adManager.adViewContainer?.width.toString()
            val currentAdHeight = adManager.adViewContainer?.height.toString()
            // Example: adWidth 320 and adHeight 50 give mraid.initPlacementDimensions(320, 50,
            // 320, 50).
            if ((maxAdHeight.toInt() > 1) && (maxAdWidth.toInt() > 1)) {
                adManager.adView?.evaluateJs(
                    "mraid.initPlacementDimensions(" + maxAdWidth + ", " + maxAdHeight
                            + ", " + maxAdWidth + ", " + maxAdHeight + ");"
                )
            } else {
                // Example: a 1x1 ad in a 360x640 container gives mraid.initPlacementDimensions(1,
                // 1, 360, 640).
                adManager.adView?.evaluateJs(
                    "mraid.initPlacementDimensions(" + maxAdWidth + ", " + maxAdHeight
                            + ", " + currentAdWidth + ", " + currentAdHeight + ");"
                )
            }
        }

        adManager.updateEffectView()

        logEvent("AdLoadingFinished", "onAdLoadingFinished()")

        var expirationTimeoutSec: Long = 0

        // Interstitials expire later than standard ads
        if (adManager.isInterstitial) {
            expirationTimeoutSec = "1800".toLong()
        } else {
            expirationTimeoutSec = "900".toLong()
        }

        // The timeout is in seconds and converted to milliseconds: 1800 s becomes 1,800,000 ms and
        // 900 s becomes 900,000 ms. Without a refreshHandler, no expiration task is posted.
        if (adManager.refreshHandler != null) {
            adManager.refreshHandler?.postDelayed(
                ExpirationTimeoutUtil.getInstance().createExpirationTask(
                    this@InternalActionTrackerImpl,
                    adManager
                ),
                expirationTimeoutSec * 1000
            )
        }
    }

    override fun onAdLoadingFailed(message: String, errorCode: Int, isFinal: Boolean) {
        val errorMessageDetail = " Error message: $message"
        // Any pending retry is removed first, so a retry already queued cannot run alongside the
        // one this failure may post.
        adManager.serverRequestTask?.also { serverRequestTask ->
            adManager.mainHandler.removeCallbacks(serverRequestTask)
        }

        // Only this message text collapses the wrapper view to 0x0; every other failure leaves its
        // size as it is.
        if (message.contains("Fallback response empty")) {
            SizeManager.getInstance().setViewSize(adManager.containerWrapperView, 0, 0)
        }
        // Every failure uses up one try. Example: with loadState 2, a non-final failure leaves 1
        // and posts a retry; the next non-final failure leaves 0 and is reported as the last one
        // with no retry.
        adManager.loadState--
        if (adManager.loadState <= 0) {
            adManager.getActionTracker()
                .onAdLoadingFailed(errorMessageDetail, errorCode, isFinal)
            logEvent(
                "AdLoadingFailed" + " Maximum number of request tries exceeded, aborting. " + errorMessageDetail,
                "onAdLoadingFailed"
            )
        } else if (isFinal) {
            // A final failure stops retrying while tries remain, and is always forwarded with
            // isFinal true.
            adManager.getActionTracker()?.onAdLoadingFailed(errorMessageDetail, errorCode, true)
            logEvent(
                "AdLoadingFailed" + " Additional info: " + errorMessageDetail,
                "onAdLoadingFailed"
            )
        } else {
            VISXLog.getLogger().print(
                "VISX-SDK",
                "Failed to load ad, waiting to start next try in 1 seconds.$errorMessageDetail"
            )
            // A new task is created for each retry and kept on the manager so the next failure can
            // cancel it.
            adManager.serverRequestTask = ServerRequestTask(adManager)
            adManager.mainHandler.postDelayed(adManager.serverRequestTask!!, 1000)
            // The external tracker receives the message with the " Error message: " prefix, not
            // the raw text.
            adManager.getActionTracker().onAdLoadingFailed(errorMessageDetail, errorCode, false)
            logEvent(
                "AdLoadingFailed" + " Additional info: " + errorMessageDetail,
                "onAdLoadingFailed"
            )
        }
    }

    override fun onAdClicked() {
        logEvent("AdClicked", "onAdClicked")
    }

    override fun onAdClosed() {
        logEvent("AdClosed", "onAdClosed")
        // An interstitial close also runs onAdResumeApplication, which here only logs a second
        // event.
        if (adManager.isInterstitial) onAdResumeApplication()
    }

    override fun onInterstitialClosed() {
        logEvent("InterstitialWillBeClosed", "onInterstitialClosed")
    }

    override fun onInterstitialWillBeClosed() {
        logEvent("InterstitialWillBeClosed", "onInterstitialWillBeClosed")
    }

    override fun onAdSizeChanged(width: Int, height: Int) {
        // A zero or negative dimension is still logged but does not set hasValidSize.
        if(height > 0 && width > 0){
            hasValidSize = true
        }
        logEvent("SizeChange" + " $width:$height", "onAdSizeChanged")
    }

    override fun onAdLeftApplication() {
        logEvent("AdLeftApplication", "onAdLeftApplication")
    }

    override fun onAdResumeApplication() {
        logEvent("AdResumeApplication", "onAdResumeApplication")
    }

    override fun onLandingPageOpened(inExternalBrowser: Boolean) {
        logEvent("LandingPageOpened", "onLandingPageOpened")
    }

    override fun onLandingPageClosed() {

    }

    override fun onVideoFinished() {
        logEvent("VideoFinished", "onVideoFinished")
    }

    override fun onAdViewable() {
        adManager.getActionTracker().onAdViewable()
    }

    override fun onEffectChange(effect: String) {
        // Empty effects and repeats of the last one are dropped. Example: "a", "a", "b" forwards
        // only "a" and then "b".
        if (!TextUtils.isEmpty(effect) && effect != lastEffect) {
            lastEffect = effect
            adManager.getActionTracker().onEffectChange(effect)
            logEvent("EffectChange" + ": " + effect, "onEffectChange")
        }
    }

    /**
     * Each event is sent at DEBUG level with the console-and-remote log type, tagged with the
     * calling method's name and this manager.
     */
    private fun logEvent(event: String, fromMethod: String) {
        VISXLog.getLogger().send(
            LogType.CONSOLE_REMOTE_LOGGING,
            TAG,
            event,
            VisxLogLevel.DEBUG,
            fromMethod,
            adManager
        )
    }

    companion object {
        private const val TAG = "InternalActionTrackerImpl"
    }
}
