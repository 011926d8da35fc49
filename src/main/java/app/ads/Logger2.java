/*
 * Passes each debug, info or warning call straight to android.util.Log at the matching level, with
 * no filtering or formatting of its own.
 */
package app.ads;

import android.util.Log;

/**
 * The log wrapper the ad code calls: each call goes to android.util.Log with the same tag and
 * message.
 */
public class Logger2 {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
