/*
 * Releases audio focus for a context. On Android O and later it uses the stored request object,
 * and on older versions it uses the legacy listener-based call.
 */
package com.zendelia.visx.sdk.util.media

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

class AudioFocusHandler(var context: Context) {

    fun getAudioManager(): AudioManager {
        return context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    var focusRequest: AudioFocusRequest? = null

    fun abandonAudioFocus2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Nothing happens unless a request was stored; clearing it afterwards turns repeat
            // calls into no-ops.
            if (focusRequest != null) {
                getAudioManager().abandonAudioFocusRequest(focusRequest!!)
                focusRequest = null
            }
        } else {
            // A null listener is passed, so no specific listener registration is named.
            getAudioManager().abandonAudioFocus(null)
        }
    }
}
