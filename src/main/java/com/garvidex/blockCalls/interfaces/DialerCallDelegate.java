/*
 * Declares a lookup from an Android telecom Call to its matching DialerCall.
 */
package com.garvidex.blockCalls.interfaces;

import android.telecom.Call;

import com.garvidex.blockCalls.dialer.incall.call.DialerCall;

public interface DialerCallDelegate {
    DialerCall getDialerCallFromTelecomCall(Call call);
}
