/*
 * getDisplayNumber first asks getDisplayName for a presentation label. Only when that label is
 * empty does it fall back to the formatted number, then the raw number with its post-dial digits,
 * and finally the unknown string. The empty string from getDisplayName means "keep going" and is
 * never shown.
 */
package com.garvidex.blockCalls.dialer.calllog.utils;

import android.content.Context;
import android.provider.CallLog;
import android.text.TextUtils;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.dialer.calllog.PhoneNumberHelper;

/**
 * Text shown for a call log number: the presentation label (unknown, private, payphone) when the
 * number is withheld, otherwise the formatted number, otherwise the raw number with its post-dial
 * digits.
 */
public class PhoneNumberDisplayUtil {

    /**
     * Label for a withheld or special number, or an empty string when the number itself is shown.
     * isVoicemail is not checked: the app has no voicemail label.
     */
    static CharSequence getDisplayName(Context context, CharSequence number, int presentation, boolean isVoicemail) {
        if (presentation == CallLog.Calls.PRESENTATION_UNKNOWN) {
            return context.getString(R.string.unknown);
        }
        if (presentation == CallLog.Calls.PRESENTATION_RESTRICTED) {
            return context.getString(R.string.handle_restricted);
        }
        if (presentation == CallLog.Calls.PRESENTATION_PAYPHONE) {
            return context.getString(R.string.payphone);
        }
        // A number can have an allowed presentation and still be one of the legacy markers that
        // PhoneNumberHelper treats as unknown.
        if (PhoneNumberHelper.isLegacyUnknownNumbers(number)) {
            return context.getString(R.string.unknown);
        }
        return "";
    }

    public static CharSequence getDisplayNumber(Context context, String number, int presentation, CharSequence formattedNumber, String postDialDigits, boolean isVoicemail) {
        // Any non-empty label ends the search, so a withheld number never shows digits even when
        // some are present.
        final CharSequence displayName = getDisplayName(context, number, presentation, isVoicemail);
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        // The formatted number wins but gets no post-dial digits; those are appended only to the
        // raw number, so "5551234" with ",12" shows "5551234,12".
        if (!TextUtils.isEmpty(formattedNumber)) {
            return formattedNumber;
        } else if (!TextUtils.isEmpty(number)) {
            return number + (postDialDigits != null ? postDialDigits : "");
        } else {
            // An allowed presentation with neither a formatted nor a raw number still shows as
            // unknown rather than blank.
            return context.getString(R.string.unknown);
        }
    }
}
