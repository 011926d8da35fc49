/*
 * Thin layer over android.util.Log with info and error levels. The overloads with more parameters
 * pass down to the shorter ones, so every message ends up as a single Log.i or Log.e call.
 */
package com.garvidex.blockCalls.utility;

import android.content.Context;
import android.util.Log;

/**
 * Log helper of the app. Every message goes to logcat under the given tag; a null message or
 * context is accepted, so callers can pass e.getMessage() directly.
 */
public final class Logger {

    private Logger() {
    }

    public static void i(Context context, String tag, String message) {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        Log.i(tag, String.valueOf(message));
    }

    /**
     * @param toFile kept for the callers' signature; messages only go to logcat
     */
    public static void i(Context context, String tag, String message, boolean toFile) {
        i(context, tag, message);
    }

    public static void error(Context context, String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * Logs the method name with the exception message and its stack trace. The exception may be
     * null.
     */
    public static void error(Context context, String tag, String method, Exception e, boolean toFile) {
        error(context, tag, method, e, toFile, true);
    }

    /**
     * @param withStackTrace false logs only the exception message
     */
    public static void error(Context context, String tag, String method, Exception e, boolean toFile, boolean withStackTrace) {
        // The message has the form "method => exception message", for example "load() => timeout".
        String message = method + " => " + (e != null ? e.getMessage() : "null");
        // The stack trace is attached only when it is requested and an exception exists.
        if (withStackTrace && e != null)
            Log.e(tag, message, e);
        else
            Log.e(tag, message);
    }
}
