package com.garvidex.blockCalls.dialer.calllog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.utility.PhoneNumberUtilSingleTon;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class PhoneNumberHelper {
    /**
     * Exact strings that isLegacyUnknownNumbers treats as unknown numbers. Calls are never placed
     * to them.
     */
    private static final Set<String> LEGACY_UNKNOWN_NUMBERS =
            new HashSet<>(Arrays.asList("-1", "-2", "-3"));

    public static boolean areSamePhoneNumber(@NonNull Context context, @NonNull String a, @NonNull String b) {
        // Numbers containing '#' are compared by their raw digits only.
        if (numberHasSpecialChars(a) || numberHasSpecialChars(b)) {
            return sameRawNumbers(a, b);
        }

        PhoneNumberUtil phoneUtil = PhoneNumberUtilSingleTon.getInstance(context);

        // Both numbers are parsed against the SIM country, so a number dialed without a country
        // prefix can match its international form.
        String countryIso = MainApplication.getSimCountryIso(context).toUpperCase();
        Phonenumber.PhoneNumber aNumber;
        Phonenumber.PhoneNumber bNumber;
        try {
            aNumber = phoneUtil.parseAndKeepRawInput(a, countryIso);
            bNumber = phoneUtil.parseAndKeepRawInput(b, countryIso);
        } catch (NumberParseException e) {
            // An unparseable number never matches, even when both strings are identical.
            return false;
        }

        PhoneNumberUtil.MatchType match = phoneUtil.isNumberMatch(aNumber, bNumber);
        if (match == PhoneNumberUtil.MatchType.EXACT_MATCH || match == PhoneNumberUtil.MatchType.NSN_MATCH) {
            return true;
        }
        // A short match only counts when national number and country code are identical.
        if (match == PhoneNumberUtil.MatchType.SHORT_NSN_MATCH) {
            // getNationalNumber returns a long, so == compares values, not references.
            return aNumber.getNationalNumber() == bNumber.getNationalNumber()
                    && aNumber.getCountryCode() == bNumber.getCountryCode();
        }
        return false;
    }

    /**
     * Determines if two number Strings are the same, before we bother to do
     * heavier-weight parsing.
     */
    public static boolean sameRawNumbers(String a, String b) {
        return PhoneNumberUtils.stripSeparators(PhoneNumberUtils.convertKeypadLettersToDigits(a))
                .equals(PhoneNumberUtils.stripSeparators(
                        PhoneNumberUtils.convertKeypadLettersToDigits(b)));
    }


    /**
     * Calls can only be placed to numbers with presentation 1 (allowed) that are not legacy
     * unknown numbers.
     */
    public static boolean canPlaceCallsTo(CharSequence number, int presentation) {
        // Null, empty and legacy unknown numbers are also excluded.
        return presentation == 1
                && (!TextUtils.isEmpty(number) && !isLegacyUnknownNumbers(number));
    }

    /** Returns whether the given CharSequence is a Legacy Unknown Number. */
    public static boolean isLegacyUnknownNumbers(CharSequence number) {
        return number != null && LEGACY_UNKNOWN_NUMBERS.contains(number.toString());
    }

    public static String formatNumber(
            Context context, @Nullable String number, String countryIso) {
        return formatNumber(context, number, null, countryIso);
    }

    public static String formatNumber(
            Context context, @Nullable String number,
            @Nullable String normalizedNumber, String countryIso) {
        if (number == null) {
            return null;
        }
        // PhoneNumberUtils.formatNumber returns null when it cannot format, so the raw number is
        // returned unchanged.
        String result = PhoneNumberUtils.formatNumber(number, normalizedNumber, countryIso);
        return result != null ? result : number;
    }

    public static String formatNumber(@Nullable String number, Context context) {
        if (number == null) {
            return null;
        }
        String result = PhoneNumberUtils.formatNumber(number, MainApplication.getSimCountryIso(context));
        return result != null ? result : number;
    }

    /**
     * Returns the geographical description of {@code number} in the device locale, or null if
     * the number is empty or cannot be parsed.
     */
    public static String getGeoDescription(Context context, String number) {
        if (TextUtils.isEmpty(number)) return null;
        // Uses the com.google libphonenumber types because the offline geocoder takes those, not
        // the io.michaelrocks ones used elsewhere here.
        com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        PhoneNumberOfflineGeocoder geocoder = PhoneNumberOfflineGeocoder.getInstance();

        Locale locale = context.getResources().getConfiguration().locale;
        String countryIso = MainApplication.getSimCountryIso(context);

        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber p = null;
        // On a parse failure p stays null and the method returns null.
        try {
            p = phoneUtil.parse(number, countryIso);
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
        }

        if (p != null) {
            return geocoder.getDescriptionForNumber(p, locale);

        } else {
            return null;
        }

    }


    /**
     * Returns null for unparseable or null numbers and for any type other than mobile or fixed
     * line. Every exception is absorbed.
     */
    public static String getNumberTypeDescription(Context context, String number) {
        String description = null;
        try {
            Phonenumber.PhoneNumber phoneNumber = PhoneNumberUtilSingleTon
                    .getInstance(context)
                    .parse(number, MainApplication.getSimCountryIso(context));
            PhoneNumberUtil.PhoneNumberType type = PhoneNumberUtilSingleTon
                    .getInstance(context)
                    .getNumberType(phoneNumber);

            switch (type) {
                case MOBILE:
                    description = context.getString(R.string.string_phone_number_type_mobile);
                    break;
                case FIXED_LINE:
                    description = context.getString(R.string.string_phone_number_type_fixed_line);
                    break;
            }
        } catch (Exception e) {
        }

        return description;
    }

    public static boolean numberHasSpecialChars(String number) {
        // Only '#' counts as special. Null and empty give false.
        return !TextUtils.isEmpty(number) && (number.contains("#"));
    }

    public static  boolean isSipNumber(CharSequence number) {
        return number != null && isUriNumber(number.toString());
    }

    public static boolean isUriNumber(String number) {
        // Note we allow either "@" or "%40" to indicate a URI, in case
        // the passed-in string is URI-escaped.  (Neither "@" nor "%40"
        // will ever be found in a legal PSTN number.)
        return number != null && (number.contains("@") || number.contains("%40"));
    }

    /**
     * number must not be null. '@' is looked for before "%40". Example: "1234@host" gives "1234",
     * and "1234" is returned unchanged.
     */
    public static String getUsernameFromUriNumber(String number) {
        // The delimiter between username and domain name can be
        // either "@" or "%40" (the URI-escape encoding of the "@"
        // character.)
        int delimiterIndex = number.indexOf('@');
        if (delimiterIndex < 0) {
            delimiterIndex = number.indexOf("%40");
        }
        if (delimiterIndex < 0) {
            // Not a URI, so no delimiter at all.
            return number;
        }

        return number.substring(0, delimiterIndex);
    }

    /**
     * number must not be null. Example: "0039 06-123" becomes "+39 06-123" and then "+3906123".
     * "(06) 123" becomes "06123".
     */
    public static String sanitizeIncomingNumber(String number) {
        String toReturn = number;

        if (number.startsWith("00")) {
            toReturn = number.replaceFirst("00", "+");
        }

        if (toReturn.startsWith("+")) {
            return "+" + toReturn.replaceAll("[^0-9]", "");
        }

        return toReturn.replaceAll("[^0-9]", "");
    }

    /**
     * Advances the position of a contact lookup result cursor to the first row whose number
     * matches the last path segment of {@code phoneUri}.
     *
     * <p>If neither number contains '#', the row is taken as a match; otherwise the raw numbers
     * are compared.
     *
     * @return true if we managed to move the cursor to the row that matched the number; false if no
     *     cursor row matched the number.
     */
    public static boolean updateCursorToMatchContactLookupUri(
            @Nullable Cursor cursor, int numberColumn, @Nullable Uri phoneUri) {
        if (cursor == null || phoneUri == null) {
            return false;
        }
        // An empty cursor gives false. On true the cursor is left on the matching row.
        if (!cursor.moveToFirst()) {
            return false;
        }

        String lookupNumber = phoneUri.getLastPathSegment();
        if (TextUtils.isEmpty(lookupNumber)) {
            return false;
        }

        final boolean lookupNumberHasSpecial = numberHasSpecialChars(lookupNumber);

        do {
            final String number = cursor.getString(numberColumn);
            final boolean numberHasSpecial = numberHasSpecialChars(number);
            // Without '#' on either side the first row is accepted without comparing numbers.
            if (!lookupNumberHasSpecial && !numberHasSpecial) {
                // If neither number had special chars, then just assume URI lookup result is good
                return true;
            } else if (sameRawNumbers(number, lookupNumber)) {
                return true;
            }
        } while (cursor.moveToNext());

        return false;
    }
}
