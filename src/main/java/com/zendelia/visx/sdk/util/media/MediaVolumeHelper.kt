/*
 * Reports the music-stream volume as a percentage of its maximum. It also provides a content
 * observer that forwards every change notification to a MediaChangeCallback.
 */
package com.zendelia.visx.sdk.util.media

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.util.Log
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel

object MediaVolumeHelper {

    var handler: Handler?=null

    fun getDeviceVolume(context: Context, visxAdSDKManager: VisxAdSDKManager): Double {
        // gets the current media volume
        var volume = -1.0
        try {

            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Converting to Double before dividing avoids integer truncation; for example, 7 of 15
            // gives 46.67.
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble() /
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) *
                    100
        }catch (e: Exception){
            VISXLog.log(LogType.REMOTE_LOGGING, "MediaVolumeHelper","AudioManagerFailed : ${Log.getStackTraceString(e)}",VisxLogLevel.NOTICE, "getDeviceVolume",visxAdSDKManager)
        }

        // The result stays -1.0 if the AudioManager lookup threw, which lets callers tell failure
        // apart from a real volume of 0.
        return volume
    }

    interface MediaChangeCallback {
        fun onVolumeChange()
    }

    class SettingsContentObserver(handler: Handler?, val callback: MediaChangeCallback) : ContentObserver(handler) {

        /**
         * Calls the callback on every change, whether selfChange is true or false.
         */
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // execute callback
            callback.onVolumeChange()
        }
    }

}
