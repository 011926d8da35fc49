/*
 * Starts an activity from any context and turns a missing handler or a refused start into a short
 * toast instead of an exception. The one-argument form passes the app's generic error string as
 * the message.
 */
package com.garvidex.blockCalls.dialer.calllog.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.garvidex.blockCalls.R;

public class DialerUtils {

    public static void startActivityWithErrorToast(Context context, Intent intent) {
        startActivityWithErrorToast(context, intent, context.getString(R.string.string_errore));
    }

    /**
     * Starts the activity; when no app handles the intent, or it is not allowed, the message is
     * shown instead.
     */
    public static void startActivityWithErrorToast(Context context, Intent intent, String errorMessage) {
        try {
            // A context that is not an activity has no task for the new screen, so NEW_TASK is
            // added; startActivity refuses such a context without it.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
