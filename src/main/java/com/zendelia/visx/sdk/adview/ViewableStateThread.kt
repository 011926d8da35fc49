/*
 * Polls a weakly held VisxAdView every 100 ms on its own thread. While the view is VISIBLE it asks
 * a ViewabilityManager to recompute exposure, and it calls setViewable only when the view's
 * on-screen state changes. The loop ends when the view has been collected, when a RuntimeException
 * is caught and logged, or when interrupt() sets the stopped flag.
 */
package com.zendelia.visx.sdk.adview

import android.graphics.Rect
import android.util.Log
import android.view.View
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.viewability.ViewabilityManager
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import java.lang.ref.WeakReference

/**
 * Polls the ad view every 100 ms, reports exposure changes while it is visible
 * and updates the view's viewable state when its global visibility changes.
 */
class ViewableStateThread(
    view: VisxAdView,
    initiallyViewable: Boolean,
    visxAdSDKManager: WeakReference<VisxAdSDKManager>
) : Thread() {

    companion object {
        val logTag = "ViewableStateThread"
    }
    private val managerRef    : WeakReference<VisxAdSDKManager>    = visxAdSDKManager

    /**
     * Volatile so the flag written by interrupt() on another thread is seen by the polling loop.
     */
    @Volatile
    private var stopped=false
    private var viewable = initiallyViewable
    private val adViewRef: WeakReference<VisxAdView>? = WeakReference(view)
    private val viewabilityManager: ViewabilityManager? = ViewabilityManager()

    interface ViewableChangeListener {
        fun onViewableChange(isViewable: Boolean)
    }

    override fun run() {
        val rect = Rect()
        while (!isInterrupted && !stopped) {
            // Exits once the weakly held view has been collected.
            if(adViewRef?.get() == null){
                break
            }
            try{
                adViewRef.get()?.let { adView ->
                    if (adView.visibility == View.VISIBLE) {
                        viewabilityManager?.notifyExposureChange(adViewRef.get()!!)
                    }
                }
                // getGlobalVisibleRect is true when any part of the view is on screen. With
                // viewable false, the first poll that sees the view scrolled in calls
                // setViewable(true) once, and later polls that also return true call nothing.
                adViewRef?.get()?.getGlobalVisibleRect(rect).let { isVisible ->
                    if (isVisible != viewable) {
                        viewable = isVisible!!
                        adViewRef.get()?.setViewable(viewable)
                    }
                }
            }catch (ex: RuntimeException){
                VISXLog.logEvent(LogType.CONSOLE_REMOTE_ERROR,ViewableStateThread.logTag,
                    "ViewableStateViolation : "+Log.getStackTraceString(ex)
                    , VisxLogLevel.WARNING, "run", managerRef.get()!!)
                break
            }
            try {
                sleep(100)
            } catch (ex: InterruptedException) {
                VISXLog.logEvent(LogType.CONSOLE, ViewableStateThread.logTag,
                    "ViewableStateViolation : "+Log.getStackTraceString(ex)
                    , VisxLogLevel.DEBUG, "run", managerRef.get()!!)
            }
        }
    }

    override fun interrupt() {
        stopped = true
        super.interrupt()
    }

    @Synchronized
    override fun start() {
        stopped = false
        super.start()
    }
}
