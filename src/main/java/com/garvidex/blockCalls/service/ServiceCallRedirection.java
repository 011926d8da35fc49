/*
 * Decides whether each outgoing call goes ahead. onPlaceCall takes the number out of the dialled
 * uri, and isToBlock checks the Opz_out preferences and the outgoing white and black lists. A
 * blocked call is cancelled and then written to the internal log of blocked outgoing calls. The
 * lists are read from their tables on every call, expanded and normalised through
 * ServiceHandleEvents.getNumbersList, and matched with BlockProcessCoreFunctions.checkMatching.
 * The number type used by options 07 to 10 comes from libphonenumber, parsing the number against
 * the SIM country.
 */
package com.garvidex.blockCalls.service;

import android.content.Context;
import android.net.Uri;
import android.telecom.CallRedirectionService;
import android.telecom.PhoneAccountHandle;

import androidx.annotation.NonNull;

import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.AbstractItemList;
import com.garvidex.blockCalls.provider.InternalCallLogItem;
import com.garvidex.blockCalls.provider.ItemOutgCallsBlackList;
import com.garvidex.blockCalls.provider.ItemOutgCallsWhiteList;
import com.garvidex.blockCalls.utility.BlockProcessCoreFunctions;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.PhoneNumberUtilSingleTon;

import java.util.ArrayList;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

/**
 * Il servizio di call redirection (ruolo ROLE_CALL_REDIRECTION): il sistema gli passa ogni chiamata
 * in uscita. Applica le opzioni Opz_out_* di FragmentSettingsOutgCalls: 01 nessun blocco, 02 blocca
 * tutto, 03 solo la whitelist passa, 04 blocca la blacklist e, con 07..10, i numeri cellulari,
 * personali, a tariffa maggiorata e numeri verdi. La whitelist in uscita passa sempre con 03 e 04.
 * Una chiamata bloccata è annullata e salvata nel registro delle chiamate in uscita bloccate.
 */
public class ServiceCallRedirection extends CallRedirectionService {

    private static final String TAG = "ServiceCallRedirection";

    @Override
    public void onPlaceCall(@NonNull Uri handle, @NonNull PhoneAccountHandle initialPhoneAccount, boolean allowInteractiveResponse) {
        // The scheme-specific part is the number without its scheme; it is not normalised here.
        String number = handle.getSchemeSpecificPart();
        if (isToBlock(this, number)) {
            Logger.i(this, TAG, "onPlaceCall() -> outgoing call blocked");
            // The call is cancelled before the log entry is written, and each call gets exactly
            // one of cancelCall or placeCallUnmodified.
            cancelCall();
            InternalCallLogItem.insertOutBlockedCallEntryAsync(getApplicationContext(), number, initialPhoneAccount.getId());
        } else {
            placeCallUnmodified();
        }
    }

    /**
     * Checks run in order: 02 blocks everything first, and with neither 03 nor 04 set nothing is
     * blocked. The whitelist comes before any blocking rule, so a whitelisted number passes in
     * both modes. Example: with 03 on, a number missing from the whitelist returns true without
     * reading the blacklist. With 04 on, a mobile number on neither list is blocked only when 07
     * is also on.
     */
    static boolean isToBlock(Context context, String number) {
        if (SharedPrefApp.isOnOptOutgoing(context, "02")) return true;
        boolean onlyWhitelist = SharedPrefApp.isOnOptOutgoing(context, "03");
        boolean blacklistMode = SharedPrefApp.isOnOptOutgoing(context, "04");
        if (!onlyWhitelist && !blacklistMode) return false;
        if (isInList(context, number, ItemOutgCallsWhiteList.getAllRecords(context.getContentResolver(), null))) return false;
        if (onlyWhitelist) return true;
        if (isInList(context, number, ItemOutgCallsBlackList.getAllRecords(context.getContentResolver(), null))) return true;
        // Reached only in blacklist mode, for a number on neither list. A number that fails to
        // parse gets UNKNOWN, matches none of 07..10 and passes.
        PhoneNumberUtil.PhoneNumberType type = getNumberType(context, number);
        // FIXED_LINE_OR_MOBILE also counts as mobile for 07, because libphonenumber returns it
        // where the two can't be told apart.
        return (SharedPrefApp.isOnOptOutgoing(context, "07") && (type == PhoneNumberUtil.PhoneNumberType.MOBILE
                        || type == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE))
                || (SharedPrefApp.isOnOptOutgoing(context, "08") && type == PhoneNumberUtil.PhoneNumberType.PERSONAL_NUMBER)
                || (SharedPrefApp.isOnOptOutgoing(context, "09") && type == PhoneNumberUtil.PhoneNumberType.PREMIUM_RATE)
                || (SharedPrefApp.isOnOptOutgoing(context, "10") && type == PhoneNumberUtil.PhoneNumberType.TOLL_FREE);
    }

    private static boolean isInList(Context context, String number, ArrayList<AbstractItemList> items) {
        // getNumbersList returns null when there are no numbers, and that counts as no match.
        ArrayList<String> list = ServiceHandleEvents.getNumbersList(context, items);
        return list != null && BlockProcessCoreFunctions.checkMatching(context, number, list, true, false).isMatched;
    }

    private static PhoneNumberUtil.PhoneNumberType getNumberType(Context context, String number) {
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtilSingleTon.getInstance(context);
            // Parsing against the SIM country lets numbers without an international prefix
            // resolve. Empty or unparsable input throws, and the catch maps it to UNKNOWN.
            return phoneUtil.getNumberType(phoneUtil.parse(number, MainApplication.getSimCountryIso(context)));
        } catch (Exception e) {
            return PhoneNumberUtil.PhoneNumberType.UNKNOWN;
        }
    }
}
