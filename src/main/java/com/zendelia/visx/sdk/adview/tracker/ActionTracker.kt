package com.zendelia.visx.sdk.adview.tracker

import com.zendelia.visx.sdk.VisxAdManager

/**
 * Listener for the lifecycle of a VIS.X ad: request, response, loading, interaction, size and
 * effect changes. Implementers must handle every callback. VisxCallbacks offers empty defaults for
 * all of them. In onAdLoadingFailed, isFinal false means the SDK may still retry the request.
 * isFinal true means no further attempt follows.
 */
interface ActionTracker {

    /**
     * Signals that the VIS.X SDK has requested an Ad
     */
    fun onAdRequestStarted(visxAdManager: VisxAdManager)

    /**
     * Signals that the VIS.X SDK has received an Ad
     */
    fun onAdResponseReceived(visxAdManager: VisxAdManager, message: String)

    /**
     * Signals that the VIS.X SDK is loading an Ad
     */
    fun onAdLoadingStarted(visxAdManager: VisxAdManager)

    /**
     * Signals that the VIS.X SDK has loaded an Ad
     */
    fun onAdLoadingFinished(visxAdManager: VisxAdManager, message: String)

    /**
     * Signals that the VIS.X SDK has encountered an error when loading the Ad
     *
     * @param message An error descriptive message.
     * @param errorCode An error code which describes the type of the error which occurred.
     * @param isFinal A boolean value indicating if the ad which has failed loading is final one.
     */
    fun onAdLoadingFailed(message: String, errorCode: Int, isFinal: Boolean)

    /**
     * Signals that the ad was clicked
     */
    fun onAdClicked()

    /**
     * Signals that the ad was closed
     */
    fun onAdClosed()

    /**
     * Signals that an interstitial is closed
     */
    fun onInterstitialClosed()

    /**
     * Signals when an interstitial will be closed
     */
    fun onInterstitialWillBeClosed()

    /**
     * Signals when the ad size has changed
     */
    fun onAdSizeChanged(width: Int, height: Int)

    /**
     * Signals when an ad has left the application
     */
    fun onAdLeftApplication()

    /**
     * Signals when the application will resume
     */
    fun onAdResumeApplication()

    /**
     * Signals when an ad has opened the landing page
     */
    fun onLandingPageOpened(inExternalBrowser: Boolean)

    /**
     * Signals when the landing page was closed
     */
    @Deprecated("- will be removed in future")
    fun onLandingPageClosed()

    /**
     * Signals when the video from the ad has finished
     */
    fun onVideoFinished()

    /**
     * Signals when the ad is viewable
     */
    fun onAdViewable()

    /**
     * Signals when the effect has changed
     */
    fun onEffectChange(effect: String)
}
