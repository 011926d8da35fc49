package com.zendelia.visx.sdk.mediation.adapter

import android.content.Context
import com.zendelia.visx.sdk.mediation.VISXMediationEventListener

/**
 * Implementations are created reflectively with newInstance(), so they need an accessible
 * no-argument constructor. Results go back through the listener's callbacks.
 */
interface VisxMediationAdapter {

    /**
     * Perform the initialization of your mediation partner SDK as well as any other
     * initialization steps that need to be completed before sending the Ad or Ad Request
     * Make sure to handle any possible init failure situations.
     *
     * @param targetingParams - map of params to be passed as targeting params from the publisher to the ad server
     * @param eventListener   - pass in the VisxMediationEventListener to report back the result of adapter initialization
     */
    fun loadAd(targetingParams: Map<String, String>?, context: Context?, eventListener: VISXMediationEventListener?)

    /**
     * Display the ad through your mediation partner SDK
     */
    fun show()

    /**
     * Perform the destruction of your mediation partner SDK
     */
    fun destroy()

}
