/*
 * Clears the unseen state of missed calls in the system call log on a worker thread.
 * markNewMissedCallsAsOld starts the service with a fixed action and an optional row uri, and
 * onHandleIntent runs one content resolver update on the IntentService worker. The update sets NEW
 * to 0 and IS_READ to 1, and it touches only rows that are both new and of missed type, so
 * answered or outgoing calls keep their state.
 */
package com.garvidex.blockCalls.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;

import androidx.annotation.Nullable;

import com.garvidex.blockCalls.utility.Logger;

/**
 * Marks the new missed calls of the system call log as old (seen and read), on its own worker
 * thread.
 */
public class CallLogNotificationsService extends IntentService {
    /**
     * onHandleIntent checks for this action, so an intent with any other action, or a null intent,
     * does nothing.
     */
    public static final String ACTION_MARK_NEW_MISSED_CALLS_AS_OLD = "com.garvidex.blockCalls.ACTION_MARK_NEW_MISSED_CALLS_AS_OLD";

    public CallLogNotificationsService() {
        super(CallLogNotificationsService.class.getSimpleName());
    }

    /**
     * Marks as old the new missed call at callUri, or every new missed call when callUri is null.
     */
    public static void markNewMissedCallsAsOld(Context context, @Nullable Uri callUri) {
        Intent intent = new Intent(context, CallLogNotificationsService.class);
        intent.setAction(ACTION_MARK_NEW_MISSED_CALLS_AS_OLD);
        // A null uri leaves the data unset, and onHandleIntent turns that into the whole calls
        // table.
        intent.setData(callUri);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null || !ACTION_MARK_NEW_MISSED_CALLS_AS_OLD.equals(intent.getAction())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NEW, 0);
        values.put(CallLog.Calls.IS_READ, 1);
        // The selection uses placeholders, filled in by args: NEW equal to 1 and TYPE equal to
        // MISSED_TYPE.
        String where = CallLog.Calls.NEW + " = ? AND " + CallLog.Calls.TYPE + " = ?";
        String[] args = new String[]{"1", String.valueOf(CallLog.Calls.MISSED_TYPE)};
        Uri uri = intent.getData() != null ? intent.getData() : CallLog.Calls.CONTENT_URI;
        try {
            // Any exception, such as a refused permission, is logged and dropped, so the caller
            // never learns whether any rows changed; the returned row count is not read.
            getContentResolver().update(uri, values, where, args);
        } catch (Exception e) {
            Logger.error(this, CallLogNotificationsService.class.getSimpleName(), "markNewMissedCallsAsOld", e, false);
        }
    }
}
