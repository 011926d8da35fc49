/*
 * Holds the details of one call log row and formats them for display. The static cursor factory
 * reads columns by fixed position and builds the item through the number constructor, which
 * computes the display number. It then fills the remaining fields and caches the name-or-number
 * text. The display methods combine these fields: the name falls back from the preferred name to
 * the cached name to the display number, and the location line joins a type or location part with
 * a date and time. Date and label formatting need the resources and context fields, which only the
 * first constructor and the factory set.
 */
package com.garvidex.blockCalls.helper;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.PhoneAccountHandle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.dialer.calllog.ContactInfo;
import com.garvidex.blockCalls.dialer.calllog.PhoneNumberHelper;
import com.garvidex.blockCalls.dialer.calllog.displaypreference.ContactDisplayPreferences;
import com.garvidex.blockCalls.dialer.calllog.utils.PhoneAccountUtils;
import com.garvidex.blockCalls.dialer.calllog.utils.PhoneNumberDisplayUtil;
import com.garvidex.blockCalls.dialer.calllog.utils.UriUtils;
import com.garvidex.blockCalls.utility.PhoneNumberParserUtils;
import com.garvidex.blockCalls.utility.Utility;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Details of a single call log entry, read from a call log cursor.
 */
public class RecentCallDetailsHelper implements Serializable {
    /*
     * Primary display order for contact name and number.
     */
    public static final int DISPLAY_ORDER_PRIMARY = 1;
    /*
     * Alternative display order for contact name and number.
     */
    public static final int DISPLAY_ORDER_ALTERNATIVE = 2;
    public boolean isRead = true;
    /**
     * Checked by getCallTypeOrLocation after isSpam; when it is set and isSpam is false, the
     * blocked label replaces any type or location.
     */
    public boolean isBlocked = false;
    public CharSequence dayGroupHeaderText;
    public int previousGroup;
    /**
     * Scratch list reused by every getCallLocationAndDate call; it is cleared first, so parts from
     * an earlier call never carry over.
     */
    private final ArrayList locationAndDateParts = new ArrayList();
    public int dayGroupHeaderVisibility;
    /**
     * When null, isUnsavedNumber returns false, so getCallTypeOrLocation skips the geocode branch
     * and can only use the phone type label.
     */
    public ContactInfo contactInfoPhoneLookup;
    /**
     * Boxed so it stays null when the cursor column is null; the factory sets it only for a
     * non-null value.
     */
    public Long dataUsage;
    /**
     * The Call Ids for this particular grouping.
     */
    public long[] callIds;
    public String countryIso;
    public String accountComponentName;
    public boolean isVoicemail;
    public String numberTypeString;
    public String accountId;
    public CharSequence namePrimary;
    public CharSequence callDescription;
    /**
     * The call types, as CallLog.Calls.TYPE values.
     */
    public int[] callTypes;
    public Integer blockId;
    /*
     * Transcription of the voicemail entry.
     */
    public String transcription;
    /*
     * The state of transcription for this voicemail entry.
     */
    public int transcriptionState;
    public CharSequence numberLabel;
    public long callId;
    public int voicemailId;
    public long contactUserType;
    public String voicemailUri;
    public long duration;
    public CharSequence nameAlternative;
    public ContactDisplayPreferences.DisplayOrder nameDisplayOrder;
    public CharSequence callTypeOrLocation;
    public int features;
    @Nullable
    public String number;
    public String geocode;
    private CharSequence defaultName;
    public int numberPresentation;
    public String postDialDigits;
    public String displayNumber;
    public String viaNumber;
    public long date;
    public CharSequence callLocationAndDateText;
    public transient PhoneAccountHandle accountHandle;
    public boolean isSpamFeatureEnabled;
    @Nullable
    public CharSequence nameOrNumber;
    public ContactInfo cachedContactInfo;
    public boolean isSpam;
    public Object sourceType;
    /*
     * The type of call.
     */
    public int callType;
    /**
     * Copy of numberType set by the cursor factory; getCallTypeOrLocation reads this field, not
     * numberType, for the type label.
     */
    public int numberTypeInt;
    public int numberType;
    /**
     * The URI of the contact associated with the phone number.
     */
    public transient Uri contactUri;
    /**
     * The URI of the contact photo associated with the phone number.
     */
    public transient Uri photoUri;
    /**
     * Transient like context, so a deserialized instance has both null, and the formatting methods
     * that use them need them assigned again.
     */
    private transient Resources resources;
    private transient Context context;

    /**
     * Sets only resources and context; every call detail field keeps its default until it is
     * assigned.
     */
    public RecentCallDetailsHelper(Context context) {
        this.resources = context.getResources();
        this.context = context;
    }

    /**
     * Leaves resources and context unset, so a caller must assign them before any date or location
     * method is used; the cursor factory does this right after. Both number and postDialDigits are
     * converted with toString, so neither may be null.
     */
    public RecentCallDetailsHelper(final Context context, final CharSequence number, final int numberPresentation, final CharSequence defaultName, final CharSequence postDialDigits, final boolean isVoicemail) {
        this.number = number.toString();
        this.numberPresentation =numberPresentation;
        this.defaultName=defaultName;
        this.isVoicemail=isVoicemail;
        this.postDialDigits=postDialDigits.toString();
        // displayNumber is derived once, here, from the presentation, default name, post-dial
        // digits and voicemail flag; later changes to those fields do not update it.
        this.displayNumber = PhoneNumberDisplayUtil.getDisplayNumber(context, this.number, this.numberPresentation, this.defaultName, this.postDialDigits, this.isVoicemail).toString();
    }

    /**
     * Returns the localized today label for a time within today. Otherwise it returns an
     * abbreviated month and day, and adds the year only when isDifferentYear reports that the call
     * is from another calendar year than now.
     */
    private String formatCallDateTime(long time) {
        if (DateUtils.isToday(time)) {
            return resources.getString(R.string.call_log_header_today);
        }
        final int formatFlags = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE;
        final boolean showYear = isDifferentYear(time);
        int flags = showYear ? formatFlags | DateUtils.FORMAT_SHOW_YEAR : formatFlags | DateUtils.FORMAT_NO_YEAR;
        return DateUtils.formatDateTime(context, time, flags);
    }

    /**
     * True only when the geocode text is non-empty and a lookup result exists that is not a saved
     * contact; empty text or a missing lookup both give false.
     */
    private boolean isUnsavedNumber(String nameOrNumber) {

        if (TextUtils.isEmpty(nameOrNumber)) {
            return false;
        }

        if (contactInfoPhoneLookup == null) {
            return false;
        }

        return !contactInfoPhoneLookup.isSavedContact;
    }

    /**
     * Compares calendar years in the default time zone, so a call made the previous day still
     * counts as a different year right after the year turns.
     */
    private boolean isDifferentYear(long time) {
        boolean isDiffYear = false;
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(System.currentTimeMillis());
        int currentYear = currentCal.get(Calendar.YEAR);
        Calendar callTimeCal = Calendar.getInstance();
        callTimeCal.setTimeInMillis(time);
        int callTimeYear = callTimeCal.get(Calendar.YEAR);
        if (currentYear != callTimeYear) {
            isDiffYear = true;
        }
        return isDiffYear;
    }

    /**
     * Builds the description of the number and/or phone account a call was made through.
     *
     * @param context   The context.
     * @param viaNumber The number the call went through.
     * @param accountLabel The label of the phone account.
     * @return The account label description, or an empty string.
     */
    public static CharSequence createAccountLabelDescription(Context context, @Nullable final String viaNumber, @Nullable final CharSequence accountLabel) {
        // When either part is missing, the other is used alone if present; when both are missing
        // the result is an empty string.
        if (TextUtils.isEmpty(viaNumber) || TextUtils.isEmpty(accountLabel)) {
            if (!TextUtils.isEmpty(viaNumber)) {
                CharSequence fromNumber = Utility.getTtsSpannedPhoneNumber(context, R.string.description_via_number, viaNumber);
                // Falls back to the plain via number when no spanned text is produced.
                return fromNumber == null ? viaNumber : fromNumber;
            } else if (!TextUtils.isEmpty(accountLabel)) {
                // No via number, use the account label
                return TextUtils.expandTemplate(context.getString(R.string.description_phone_account), accountLabel);


            } else {
                return "";
            }
        }

        // With both parts present, the label and the via number fill one template, and telephone
        // TTS spans are added over the number when available.
        final String fromAccount = context.getString(R.string.description_via_number_phone_account, accountLabel, viaNumber);
        final Spannable withTelephoneSpans = Utility.getTelephoneTtsSpannable(context, fromAccount, viaNumber);
        return withTelephoneSpans == null ? fromAccount : withTelephoneSpans;
    }

    /**
     * Reads columns by fixed index, so the cursor's projection must keep that column order; each
     * call builds a new item.
     */
    public static RecentCallDetailsHelper getPhoneCallDetailsFromCursor(Context context, Cursor cursor) {

        final long id = cursor.getLong(0);
        final String countryIso = cursor.getString(5);
        final String number = cursor.getString(1);

        RecentCallDetailsHelper historyItem;
        // Before Nougat both columns are skipped and empty strings are used, so no post-dial or
        // via number appears.
        String postDialDigits = Utility.isNougatOrLater() ? cursor.getString(23) : "";
        String viaNumber = Utility.isNougatOrLater() ? cursor.getString(24) : "";

        final int numberPresentation = cursor.getInt(17);
        final PhoneAccountHandle accountHandle = PhoneAccountUtils.getAccount(cursor.getString(18), cursor.getString(19));

        // The name passed here becomes defaultName and only feeds the display number; voicemail is
        // always false for items built from the cursor.
        historyItem = new RecentCallDetailsHelper(context, number, numberPresentation, cursor.getString(13), postDialDigits, false);
        // The number constructor does not set these, and the date, type and location methods need
        // them.
        historyItem.resources = context.getResources();
        historyItem.context = context;

        final long callId = id;
        historyItem.viaNumber = viaNumber;
        historyItem.callId = callId;
        historyItem.accountHandle = accountHandle;

        historyItem.contactUri = UriUtils.parseUriOrNull(cursor.getString(11));
        historyItem.namePrimary = cursor.getString(8);
        historyItem.numberType = cursor.getInt(9);
        historyItem.numberTypeInt = historyItem.numberType;
        historyItem.numberLabel = cursor.getString(10);
        historyItem.photoUri = UriUtils.parseUriOrNull(cursor.getString(22));


        // Each item from the cursor carries exactly one call type, so callTypes[0] in the date
        // methods is present for these items.
        final int[] callTypes = new int[1];
        callTypes[0] = cursor.getInt(4);
        historyItem.callTypes = callTypes;
        historyItem.date = cursor.getLong(2);
        historyItem.duration = cursor.getLong(3);
        historyItem.features = cursor.getInt(20);
        historyItem.geocode = cursor.getString(7);
        // An empty or null country code falls back to the SIM country from MainApplication.
        historyItem.countryIso = !TextUtils.isEmpty(countryIso) ? countryIso : MainApplication.getSimCountryIso(context);
        if (!cursor.isNull(21)) {
            historyItem.dataUsage = cursor.getLong(21);
        }
        // Any exception while resolving the name leaves nameOrNumber null instead of failing the
        // row.
        try {
            historyItem.nameOrNumber = historyItem.getNameOrNumber();
        } catch (Exception ignored) {
        }


        return historyItem;
    }

    /**
     * Both branches return getGranularDateTime, so voicemail and other calls get the same date
     * text; callTypes must hold at least one element.
     */
    public CharSequence getCallDate() {
        if (callTypes[0] == CallLog.Calls.VOICEMAIL_TYPE) {
            return getGranularDateTime();
        } else {
            return getGranularDateTime();
        }
    }

    /**
     * Builds a two-digit year, then the short month name for the default locale, then the day and
     * a 12-hour time. For month text "03" the parse gives 3, and minus 1 selects index 2, the
     * third short month name.
     */
    public String getCallDateString() {
        DateFormat df = new DateFormat();
        return df.format("yy ", date).toString() + new DateFormatSymbols().getShortMonths()[Integer.parseInt(df.format("MM", date).toString()) - 1] + df.format(" dd, hh:mm", date).toString();
    }

    public CharSequence getCallLocationAndDate() {
        locationAndDateParts.clear();
        // Voicemail rows skip the type or location part and show only the date. Other rows put
        // that part first when it is non-empty, and Utility.join combines the parts.
        final boolean isVoicemailCall = callTypes[0] == CallLog.Calls.VOICEMAIL_TYPE;
        if (isVoicemailCall) {
        } else {
            final CharSequence locationOrType = getCallTypeOrLocation();
            if (!TextUtils.isEmpty(locationOrType)) {
                locationAndDateParts.add(locationOrType);
            }
        }
        locationAndDateParts.add(getCallDate());
        return Utility.join(locationAndDateParts);
    }

    public CharSequence getCallTypeOrLocation() {
        // Spam takes priority over blocked, and both return before the number is examined; after
        // them, an empty number yields null.
        if (isSpam) {
            return resources.getString(R.string.string_spam_number_call_log_label);
        } else if (isBlocked) {
            return resources.getString(R.string.string_blocked_number_call_log_label);
        }
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        CharSequence typeOrLocation = null;
        // URI-style numbers get no geocode or type, which leaves typeOrLocation null.
        if (!TextUtils.isEmpty(number) && !PhoneNumberHelper.isUriNumber(number)) {

            String numberGeoCodeLocation = PhoneNumberParserUtils.getGeoCodeInfo(context, number);

            // For an unsaved number with a geocode, the type description follows after a comma, so
            // location L and type T give "L, T"; with no type, the location stands alone.
            if (isUnsavedNumber(numberGeoCodeLocation)) {

                String type = PhoneNumberHelper.getNumberTypeDescription(context, number);

                typeOrLocation = !TextUtils.isEmpty(type) ? numberGeoCodeLocation + ", " + type : numberGeoCodeLocation;
            } else if (numberTypeInt != 0 || !TextUtils.isEmpty(numberLabel)) {
                typeOrLocation = ContactsContract.CommonDataKinds.Phone.getTypeLabel(resources, numberTypeInt, numberLabel);

            }
        }
        // A named contact with no type or location shows its display number instead, so the number
        // appears under the name.
        if (!TextUtils.isEmpty(namePrimary) && TextUtils.isEmpty(typeOrLocation)) {
            return displayNumber;
        }
        return typeOrLocation;
    }

    public CharSequence getGranularDateTime() {
        // Fills the template with the day text from formatCallDateTime and the call's time of day.
        return resources.getString(R.string.voicemailcalllogdatetimeformat, formatCallDateTime(date), DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_TIME));
    }


    /**
     * Tries the preferred name, then the cached contact name, then displayNumber; the first
     * non-empty one wins.
     */
    public CharSequence getNameOrNumber() {
        CharSequence callerName = "";
        if (!TextUtils.isEmpty(getPreferredName())) {
            callerName = getPreferredName();
        } else {

            if (cachedContactInfo != null && !TextUtils.isEmpty(cachedContactInfo.cachedName))
                callerName = cachedContactInfo.cachedName;
            else
                callerName = displayNumber;
        }


        return callerName;
    }

    public CharSequence getPreferredName() {
        // A null display order with a non-empty alternative also picks the alternative, because
        // only PRIMARY forces namePrimary.
        if (nameDisplayOrder == ContactDisplayPreferences.DisplayOrder.PRIMARY || TextUtils.isEmpty(nameAlternative)) {
            return namePrimary;
        }

        return nameAlternative;
    }

    /**
     * @return Whether we have information about at least a single incoming call.
     */
    public boolean hasIncomingCalls() {
        // An incoming, missed, voicemail, rejected or blocked type all count; an empty array gives
        // false.
        for (int type : callTypes) {
            if (type == CallLog.Calls.INCOMING_TYPE || type == CallLog.Calls.MISSED_TYPE || type == CallLog.Calls.VOICEMAIL_TYPE
                    || type == CallLog.Calls.REJECTED_TYPE || type == CallLog.Calls.BLOCKED_TYPE) {
                return true;
            }
        }
        return false;
    }
}
