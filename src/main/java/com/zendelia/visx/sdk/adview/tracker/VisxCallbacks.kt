/*
 * Lets callers build an ActionTracker by subclassing and overriding only the events they need,
 * since every callback has an empty default body. The class is abstract but declares no abstract
 * members, so an instance still needs a subclass, for example an anonymous object.
 * onAdLoadingStarted is marked deprecated here, so an override of it draws a compiler warning.
 */
package com.zendelia.visx.sdk.adview.tracker

import com.zendelia.visx.sdk.VisxAdManager

abstract class VisxCallbacks : ActionTracker {

    @Deprecated("- just a signal, no implementation in the SDK")
    override fun onAdLoadingStarted(visxAdManager: VisxAdManager) {}

    override fun onAdRequestStarted(visxAdManager: VisxAdManager) {}

    override fun onAdResponseReceived(visxAdManager: VisxAdManager, message: String) {}

    override fun onAdLoadingFinished(visxAdManager: VisxAdManager, message: String) {}

    override fun onAdLoadingFailed(message: String, errorCode: Int, isFinal: Boolean) {}

    override fun onAdClicked() {}

    override fun onAdClosed() {}

    override fun onInterstitialClosed() {}

    override fun onInterstitialWillBeClosed() {}

    override fun onAdSizeChanged(width: Int, height: Int) {}

    override fun onAdLeftApplication() {}

    override fun onAdResumeApplication() {}

    override fun onLandingPageOpened(inExternalBrowser: Boolean) {}

    override fun onLandingPageClosed() {}

    override fun onVideoFinished() {}

    override fun onAdViewable() {}

    override fun onEffectChange(effect: String) {}
}
