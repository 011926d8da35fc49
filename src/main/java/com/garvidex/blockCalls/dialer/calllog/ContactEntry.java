/*
 * Turns caller details for a call into display fields for the call log. buildCacheEntryFromCall
 * builds a CallerInfo from the call and passes it, with the call's number presentation, to
 * populateEntry. populateEntry picks the primary text, formatted number and label, using
 * getDisplayName for hidden or blank numbers. It also writes a CNAP name back into the CallerInfo
 * it is given.
 */
package com.garvidex.blockCalls.dialer.calllog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.dialer.incall.call.CallerInfo;
import com.garvidex.blockCalls.dialer.incall.call.DialerCall;

import java.util.Objects;

public class ContactEntry {
    public Uri contactUri;
    public Uri lookupUri;
    public Uri displayPhotoUri;
    public Uri contactRingtoneUri;
    /**
     * Holds the formatted number, and stays null when the number is not shown or could not be
     * formatted.
     */
    public String number;
    public String nameAlternative;
    public String location;
    public String label;
    /**
     * Primary line of text: a contact name, a CNAP name, or a placeholder from getDisplayName.
     */
    public String namePrimary;
    public Drawable photo;
    public String lookupKey;
    boolean uriNumber;
    /**
     * The number exactly as CallerInfo held it, including any sip: prefix.
     */
    String rawNumber;
    boolean showGeoDescription;

    /**
     * The local number is reused: after the branches it holds the text for namePrimary.
     * formattedNumber becomes contactEntry.number and may stay null.
     */
    private static void populateEntry(Context context, CallerInfo callerInfo, ContactEntry contactEntry, int numberPresentation) {
        // Fails fast with a NullPointerException before any field is read.
        Objects.requireNonNull(callerInfo);
        String number = callerInfo.phoneNumber;
        boolean isUriNumber = false;
        if (!TextUtils.isEmpty(number)) {
            // The URI check uses the number before the prefix is stripped. Only the shown text
            // loses it, e.g. "sip:1234" becomes "1234".
            isUriNumber = PhoneNumberHelper.isUriNumber(number);
            if (number.startsWith("sip:")) {
                number = number.substring(4);
            }
        }
        String formattedNumber = null;
        String label = null;
        if (TextUtils.isEmpty(callerInfo.name)) {
            // No contacts match this number
            if (TextUtils.isEmpty(number) && TextUtils.isEmpty(callerInfo.cnapName)) {
                // Number is blank or unknown.
                number = getDisplayName(context, numberPresentation, callerInfo.callSubject);
            } else if (numberPresentation == TelecomManager.PRESENTATION_ALLOWED) {
                // Only PRESENTATION_ALLOWED exposes the number. A CNAP name, when present, is
                // written back into callerInfo.name and becomes the primary text.
                if (!TextUtils.isEmpty(callerInfo.cnapName)) {
                    // Changes the caller's CallerInfo, not just this entry, so later readers of
                    // callerInfo.name see the CNAP name.
                    callerInfo.name = callerInfo.cnapName;
                    formattedNumber = PhoneNumberHelper.formatNumber(number, context);
                    number = callerInfo.name;
                } else {
                    formattedNumber = PhoneNumberHelper.formatNumber(number, context);
                    // With neither contact nor CNAP name there is no name, so namePrimary ends up
                    // null and the number shows only through formattedNumber.
                    number = null;
                }
            } else {
                number = getDisplayName(context, numberPresentation, callerInfo.callSubject);
            }
        } else if (numberPresentation == TelecomManager.PRESENTATION_ALLOWED) {
            // A matched contact with an allowed number fills name, alternative name, formatted
            // number and phone label together.
            formattedNumber = PhoneNumberHelper.formatNumber(number, context);
            contactEntry.nameAlternative = callerInfo.nameAlternative;
            number = callerInfo.name;
            label = callerInfo.phoneLabel;
        } else {
            // A matched contact whose number is hidden still shows only the placeholder. The
            // contact name is not used, and label stays null.
            number = getDisplayName(context, numberPresentation, callerInfo.callSubject);
        }
        contactEntry.namePrimary = number;
        contactEntry.number = formattedNumber;
        contactEntry.location = callerInfo.geoDescription;
        contactEntry.label = label;
        contactEntry.uriNumber = isUriNumber;
        // Copied from callerInfo, so it keeps the original number even where the local variable
        // was replaced by a name.
        contactEntry.rawNumber = callerInfo.phoneNumber;
        contactEntry.showGeoDescription = callerInfo.shouldShowGeoDescription;
    }

    /**
     * The call subject overrides the fallback only for RESTRICTED and UNKNOWN. Otherwise RESTRICTED
     * gives the private-number string, PAYPHONE the payphone string, and anything else the unknown
     * string.
     */
    private static String getDisplayName(Context context, int presentation, String callSubject) {
        // This string is loaded on every call, even when an earlier return makes it unused.
        String unknownName = context.getString(R.string.string_sconosciuto);
        if (!TextUtils.isEmpty(callSubject) && (presentation == TelecomManager.PRESENTATION_UNKNOWN || presentation == TelecomManager.PRESENTATION_RESTRICTED)) {
            return callSubject;
        }
        if (presentation == TelecomManager.PRESENTATION_RESTRICTED) {
            return context.getString(R.string.private_num_non_verizon);
        }
        if (presentation == TelecomManager.PRESENTATION_PAYPHONE) {
            return context.getString(R.string.payphone);
        }
        return unknownName;
    }

    /**
     * requiresLookup is not read. The entry comes only from the caller info built for dialerCall
     * and from its presentation.
     */
    public static ContactEntry buildCacheEntryFromCall(Context context, DialerCall dialerCall, boolean requiresLookup) {
        ContactEntry contactEntry = new ContactEntry();
        populateEntry(context, CallerInfo.buildCallerInfo(context, dialerCall), contactEntry, dialerCall.getNumberPresentation());
        return contactEntry;
    }
}
