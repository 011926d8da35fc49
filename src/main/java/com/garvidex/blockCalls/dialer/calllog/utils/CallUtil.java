/*
 * Turns a dialable number or sip address into the uri handed to a call intent.
 */
package com.garvidex.blockCalls.dialer.calllog.utils;

import android.net.Uri;
import android.telecom.PhoneAccount;

import com.garvidex.blockCalls.dialer.calllog.PhoneNumberHelper;

public class CallUtil {

    /**
     * A sip: uri for sip addresses, a tel: uri for everything else.
     */
    public static Uri getCallUri(String number) {
        // fromParts encodes the number, so characters such as # stay in the uri body.
        if (PhoneNumberHelper.isUriNumber(number)) {
            return Uri.fromParts(PhoneAccount.SCHEME_SIP, number, null);
        }
        return Uri.fromParts(PhoneAccount.SCHEME_TEL, number, null);
    }
}
