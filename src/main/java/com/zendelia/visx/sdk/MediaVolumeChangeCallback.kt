/*
 * Sends the current device volume to the ad's MRAID script whenever the volume helper reports a
 * change, and does nothing while the manager has no ad view or context.
 */
package com.zendelia.visx.sdk

import com.zendelia.visx.sdk.util.media.MediaVolumeHelper

class MediaVolumeChangeCallback(val manager: VisxAdSDKManager) : MediaVolumeHelper.MediaChangeCallback {
    override fun onVolumeChange() {
        if ((manager.adView != null) && (manager.context != null)) {
            manager.adView?.evaluateJs("mraid.audioVolumeChange(" + MediaVolumeHelper.getDeviceVolume(manager.context!!, manager) + ");")
        }
    }
}
