/*
 * Decides whether the SIM operator is in a configured list by comparing its name, ignoring case,
 * against each entry of a comma separated string resource.
 */
package com.garvidex.blockCalls.dialer.calllog.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garvidex.blockCalls.R;

public class MotorolaUtils {

    /**
     * True when the SIM's service provider name is one of the comma separated names in
     * R.string.motorola_enabled_spn.
     */
    public static boolean isSpnMatched(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String spn = telephonyManager == null ? null : telephonyManager.getSimOperatorName();
        // No telephony service or no SIM operator name means no match.
        if (TextUtils.isEmpty(spn)) {
            return false;
        }
        // Entries are trimmed, so "A, B" matches both A and B; an empty resource gives one empty
        // entry, which never equals a non-empty name.
        for (String enabledSpn : context.getString(R.string.motorola_enabled_spn).split(",")) {
            if (enabledSpn.trim().equalsIgnoreCase(spn)) {
                return true;
            }
        }
        return false;
    }
}
