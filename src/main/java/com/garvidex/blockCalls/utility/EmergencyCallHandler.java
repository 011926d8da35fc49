/*
 * Counts calls per number in the IncomingCall store and decides whether a repeated caller gets
 * through. Each getMatch reads the number's record, advances or restarts its series, writes the
 * record back, and only then sends the notification. onSwitchOff wipes every record.
 */
package com.garvidex.blockCalls.utility;

import android.content.ContentResolver;
import android.content.Context;

import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.IncomingCall;

import java.util.concurrent.TimeUnit;

/**
 * Repeated-call exception ("chiamate di emergenza"): a number that calls at least
 * getEmergencyCallsCount times within getEmergencyCallsMinutes minutes is let through. The calls
 * of each number are counted in tbIncomingCall; "time" is the first call of the current series.
 */
public class EmergencyCallHandler {

    private final Context context;
    private final String number;

    public EmergencyCallHandler(Context context, String e164Number) {
        this.context = context;
        this.number = e164Number;
    }

    /**
     * Counts this call. True (let it through) when it completes the series; the series then
     * starts again and a notification reports the repeated calls.
     */
    public boolean getMatch() {
        ContentResolver cr = context.getContentResolver();
        long now = System.currentTimeMillis();
        // The preference minutes converted to milliseconds; a call that comes later than this
        // after the first call of the series opens a new series.
        long window = TimeUnit.MINUTES.toMillis(SharedPrefApp.getEmergencyCallsMinutes(context));

        IncomingCall call = IncomingCall.getCallByNumber(cr, number);
        boolean newCall = call == null;
        if (newCall) {
            call = new IncomingCall();
            call.incomingNumber = number;
        }
        // A counter of 0 is left behind by a previous match, so the call after a completed series
        // starts a fresh one even inside the window.
        if (newCall || call.counter == 0 || now - call.time > window) {
            call.time = now;
            call.counter = 1;
        } else {
            call.counter++;
        }

        // Example with count 3 and 5 minutes: calls at 0, 2 and 4 minutes give counters 1, 2 and
        // 3, and the third call matches; a call at 6 minutes instead of 4 restarts the counter at
        // 1.
        boolean match = call.counter >= SharedPrefApp.getEmergencyCallsCount(context);
        if (match)
            call.counter = 0;

        if (newCall)
            IncomingCall.insertCall(cr, call);
        else
            IncomingCall.updateCall(cr, call);

        if (match)
            NotificationsAndDialogs.notificaChiamateRipetute(context, number);
        return match;
    }

    /**
     * The option was switched off: the counted calls are dropped, so old ones don't count later.
     */
    public static void onSwitchOff(Context context) {
        IncomingCall.deleteAll(context.getContentResolver());
    }
}
