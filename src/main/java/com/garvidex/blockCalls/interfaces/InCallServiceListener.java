/*
 * Lets an object be given an InCallService reference and later have it cleared.
 */
package com.garvidex.blockCalls.interfaces;

import android.telecom.InCallService;

public interface InCallServiceListener {
    void setInCallService(InCallService inCallService);

    void clearInCallService();
}
