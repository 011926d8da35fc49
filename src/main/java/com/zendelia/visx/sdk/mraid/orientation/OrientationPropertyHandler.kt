/*
 * Holds the forced orientation and the lock flag for an ad and applies them to the host Activity
 * taken from the manager's context. resetState sets the defaults and also runs at construction.
 * applyOrientation then either forces portrait or landscape or, for any other forceOrientation,
 * pins the screen to its current physical rotation. The requested orientation from before the
 * first change is kept in savedOrientation.
 */
package com.zendelia.visx.sdk.mraid.orientation

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.Surface
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.util.display.DisplayUtil

/**
 * OrientationPropertyHandler keeps the orientation and enables to change them.
 *
 */
class OrientationPropertyHandler(
    val visxAdManager: VisxAdSDKManager,
) {
    //default values are allowOrientationChange:true, forceOrientation: none
    var forceOrientation: String? = null
    /**
     * Together with forceOrientation "none" this makes applyOrientation return at once, which is
     * exactly the state resetState produces.
     */
    var isLocked: Boolean = false
    /**
     * Holds UNINITIALIZED until applyOrientation first records the activity's requested
     * orientation.
     */
    var savedOrientation = 0
    var initialized = false

    init {
        resetState()
    }

    /**
     * checks the "allowOrientationChange" and "forceOrientation"
     * properties and act accordingly.
     */
    fun applyOrientation() {
        if (isLocked && forceOrientation == "none") {
            return; // do not apply the change
        }
        val activity: Activity? = visxAdManager.context as Activity?
        if (savedOrientation == UNINITIALIZED) {
            // Captured only once, so later calls do not replace the value from before the first
            // change; resetState makes it capturable again.
            savedOrientation = activity?.requestedOrientation
                ?: -11
        }
        if (forceOrientation == "portrait") {
            activity?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        } else if (forceOrientation == "landscape") {
            activity?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        } else {
            //deviceOrientation is the "physical orientation," not "natural orientation" we need.
            val display = DisplayUtil.getDisplay(activity!!)
            // A null display leaves the rotation null, which makes naturalOrientation false and
            // falls to PORTRAIT below.
            val deviceOrientation = display?.rotation

            // Swap the orientation if necessary for tablets or other devices that naturally
            // operate in landscape.
            val naturalOrientation = (((deviceOrientation == Surface.ROTATION_0
                    || deviceOrientation == Surface.ROTATION_180) && DisplayUtil.getWindowHeight(activity) > DisplayUtil.getWindowWidth(
                activity
            ))
                    || ((deviceOrientation == Surface.ROTATION_90 || deviceOrientation == Surface.ROTATION_270)
                    && DisplayUtil.getWindowHeight(activity) < DisplayUtil.getWindowWidth(activity)))
            // Example: a phone turned to ROTATION_90 with a 1920 by 1080 window counts as natural,
            // so LANDSCAPE is requested; a tablet at ROTATION_0 with a wider window does not, so
            // LANDSCAPE is requested too.
            val desiredOrientation: Int = when (deviceOrientation) {
                Surface.ROTATION_90 -> if (naturalOrientation) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                Surface.ROTATION_180 -> if (naturalOrientation) ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                Surface.ROTATION_270 -> if (naturalOrientation) ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Surface.ROTATION_0 -> if (naturalOrientation) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            // Fire off the orientation change
            activity.requestedOrientation = desiredOrientation
        }
    }

    fun resetState() {
        forceOrientation = FORCE_ORIENTATION_INITIAL
        isLocked = ALLOW_ORIENTATION_CHANGE_DEFALT
        savedOrientation = UNINITIALIZED
        initialized = false
    }

    companion object {
        const val ALLOW_ORIENTATION_CHANGE_DEFALT = true
        const val FORCE_ORIENTATION_INITIAL = "none"
        const val UNINITIALIZED = -999
    }
}
