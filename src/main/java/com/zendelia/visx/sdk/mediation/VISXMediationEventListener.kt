package com.zendelia.visx.sdk.mediation

import android.view.ViewGroup
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer
import com.zendelia.visx.sdk.adview.tracker.ActionTracker
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mediation.backfilling.BackfillingMediationHandler

/**
 * Class containing a callback methods for the success/failure state of the mediation ad process
 */

class VISXMediationEventListener(val      internalActionTracker: InternalActionTrackerImpl?,
                                 val      actionTracker: ActionTracker,
                                 val visxAdSDKManager: VisxAdSDKManager) {

    /**
     * Read once at construction, so a container set on the manager later is not seen by showAd.
     */
    val adViewContainer: VisxAdViewContainer?

    init { this.adViewContainer = visxAdSDKManager.visxAdViewContainer  }

    /**
     * Implement this method to let Visx know that the ad from the Mediation SDK was a success
     */
    fun onAdLoaded() {
        internalActionTracker?.onAdLoadingFinished(visxAdSDKManager, "Ad successfully loaded through the Mediation Manager SDK.")
    }


    /**
     * Implement this method to let Visx know that the ad from the Mediation SDK was a failure
     *
     * @param errorMessage - message to show on failure
     * @param mediationAdapterName - name of the mediation adapter that failed
     */
    fun onAdLoadingFailed(errorMessage: String,mediationAdapterName : String) {
        // Uses the same code 303 as the handler's "no ad" path, but passes false where the handler
        // passes true.
        internalActionTracker?.onAdLoadingFailed("VIS.X: Mediation was activated, but there is no ad to show." + "Mediation from : " + mediationAdapterName +  " Error Message : $errorMessage", 303, false)
        VISXLog.log(
                LogType.CONSOLE,
                VISXMediationEventListener::class.java.simpleName,
                "Mediation from : " + mediationAdapterName + " Error Message : " + errorMessage,
                VisxLogLevel.DEBUG,"onAdLoadingFailed()", visxAdSDKManager
        )
    }


    /**
     * Call this method to load an ad from the next mediation SDK adapter in the backfilling fallback.
     * Only call this method when ad loading with the current mediation SDK adapter fails.
     *
     */
    fun mediationFailWithNoAd() {
        // The index is the shared companion field. Past the last entry, loadAdapter resets it to 0
        // and reports "no ad" (303). With no handler, only a debug line is written and no failure
        // is reported.
        visxAdSDKManager.backfillingHandler?.run {
            // Throws if the manager has no context.
            val context = this@VISXMediationEventListener.visxAdSDKManager.context!!
            BackfillingMediationHandler.currentIndex ++
            this.loadAdapter(context)
        } ?: VISXLog.debug(" backfillingMediationHandler object is null, cannot call next mediation adapter from backfilling response")
    }


    /**
     * Implement this method to report a click/redirection to Visx
     */
    fun onAdLeftApplication() {
        // The public tracker is always told. The internal one is told only when it was supplied.
        actionTracker.onLandingPageOpened(true)

        internalActionTracker?.onLandingPageOpened(true)
    }

    /**
     * Display the loaded ad in the ad view container
     *
     * @param adView - View containing the ad to display
     */
    fun showAd(adView: ViewGroup?) {
        // Does nothing when adView is null or the container was null at construction.
        adView?.let { it ->
            adViewContainer?.addCustomView(adView)
        }
    }

}
