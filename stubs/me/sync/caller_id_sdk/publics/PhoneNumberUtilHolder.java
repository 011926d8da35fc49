/*
 * Stand-in for the caller-ID SDK (me.sync.caller_id_sdk), a private SDK that no registry serves:
 * formats a number to E.164, the form the caller-ID lookup takes, with libphonenumber.
 */
package me.sync.caller_id_sdk.publics;

import android.content.Context;

import java.util.Locale;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

public final class PhoneNumberUtilHolder {

    public static final PhoneNumberUtilHolder INSTANCE = new PhoneNumberUtilHolder();

    private PhoneNumberUtil util;

    private PhoneNumberUtilHolder() {
    }

    private synchronized PhoneNumberUtil getUtil(Context context) {
        if (util == null) util = PhoneNumberUtil.createInstance(context.getApplicationContext());
        return util;
    }

    /**
     * The number in E.164 (for example "+393471234567"), read in the country of countryIso when it
     * has no international prefix. Null when it is not a valid number.
     */
    public String getFormattedNumberForCallerIdSdk(Context context, String number, String countryIso) {
        if (number == null || number.trim().isEmpty()) return null;
        String region = countryIso == null ? null : countryIso.toUpperCase(Locale.ROOT);
        PhoneNumberUtil phoneUtil = getUtil(context);
        try {
            Phonenumber.PhoneNumber parsed = phoneUtil.parse(number, region);
            if (!phoneUtil.isValidNumber(parsed)) return null;
            return phoneUtil.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            return null;
        }
    }
}
