/*
 * Plays the blocked-call sound through one Ringtone held by a process-wide singleton. play and
 * stop are synchronized on that instance, so play always stops and drops the previous ringtone
 * before creating a new one.
 */
package com.garvidex.blockCalls.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Plays the sound chosen for blocked calls. One sound at a time: a new one stops the previous.
 */
public class MusicManager {

    private static final MusicManager instance = new MusicManager();

    private Ringtone ringtone;

    private MusicManager() {
    }

    public static MusicManager getInstance() {
        return instance;
    }

    /**
     * @param soundUri uri of the sound as text; empty means silent
     */
    public synchronized void play(Context context, String soundUri) {
        stop();
        if (TextUtils.isEmpty(soundUri))
            return;
        // The application context stops the ringtone from holding a caller's activity. getRingtone
        // may return null for a uri it can't open, and then nothing plays.
        ringtone = RingtoneManager.getRingtone(context.getApplicationContext(), Uri.parse(soundUri));
        if (ringtone != null) {
            // Notification usage makes the sound follow the notification volume rather than the
            // ring volume.
            ringtone.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            ringtone.play();
        }
    }

    public synchronized void stop() {
        if (ringtone != null && ringtone.isPlaying())
            ringtone.stop();
        // The reference is dropped even when the sound has already ended.
        ringtone = null;
    }
}
