/*
 * Provides an ActionTracker in which every callback has an empty body, so a call on it never logs,
 * forwards or changes state. All seventeen interface methods are overridden, so the class compiles
 * as a concrete tracker without extra code, and being internal it is visible only inside this
 * module.
 */
package com.zendelia.visx.sdk.adview.tracker

import com.zendelia.visx.sdk.VisxAdManager

internal class IdleActionTracker : ActionTracker {

    override fun onAdRequestStarted(visxAdManager: VisxAdManager) {}

    override fun onAdResponseReceived(visxAdManager: VisxAdManager, message: String) {}

    override fun onAdLoadingStarted(visxAdManager: VisxAdManager) {}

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

    override fun onLandingPageClosed() {

    }

    override fun onVideoFinished() {}

    override fun onAdViewable() {}

    override fun onEffectChange(effect: String) {}
}
