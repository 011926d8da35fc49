/*
 * Builds a partial wake lock tagged for this app from the system PowerManager.
 */
package com.garvidex.blockCalls.utility;

import android.content.Context;
import android.os.PowerManager;

/**
 * Classe per acquisire un partial wake lock
 */
public class SystemWakeLock {
    public static PowerManager.WakeLock createPartialWakeLock(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The lock comes back unacquired; the caller must acquire and release it.
        return (powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "blockcalls:alarmLock"));
    }
}
