/*
 * Fire-and-forget update of the system call log on AsyncTask's shared thread pool; the caller
 * returns at once and is never told the outcome.
 */
package com.garvidex.blockCalls.dialer.calllog.utils;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.CallLog;

import com.garvidex.blockCalls.utility.Logger;

/**
 * Call log writes run off the main thread.
 */
public class CallLogAsyncTaskUtil {

    /**
     * Marks every unread missed call of the system call log as read.
     */
    public static void markCallAsRead(Context context) {
        // The application context is captured so the background task does not hold on to an
        // Activity.
        final Context appContext = context.getApplicationContext();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            ContentValues values = new ContentValues();
            values.put(CallLog.Calls.IS_READ, 1);
            try {
                // Only rows with type MISSED_TYPE and IS_READ 0 change; read rows and other call
                // types are untouched.
                appContext.getContentResolver().update(CallLog.Calls.CONTENT_URI, values,
                        CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.IS_READ + " = ?",
                        new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE), "0"});
            } catch (Exception e) {
                Logger.error(appContext, CallLogAsyncTaskUtil.class.getSimpleName(), "markCallAsRead", e, false);
            }
        });
    }
}
