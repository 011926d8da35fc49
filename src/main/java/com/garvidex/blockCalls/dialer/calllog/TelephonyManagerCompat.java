package com.garvidex.blockCalls.dialer.calllog;

/**
 * Telephony constants missing from the older platform levels the app supports.
 */
public class TelephonyManagerCompat {
    /**
     * CallLog.Calls.FEATURES bit of a call placed with assisted dialing
     * (CallLog.Calls.FEATURES_ASSISTED_DIALING_USED, API 30).
     */
    public static final int FEATURES_ASSISTED_DIALING = 0x10;
}
