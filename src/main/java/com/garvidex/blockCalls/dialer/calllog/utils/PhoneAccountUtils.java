/*
 * Turns telecom phone accounts into what the call screens need: the list of SIM accounts, the
 * label of one account, and a handle rebuilt from the component and id strings stored for a
 * contact. Every lookup goes through TelecomUtil, so without READ_PHONE_STATE the SIM list is
 * empty.
 */
package com.garvidex.blockCalls.dialer.calllog.utils;

import android.content.Context;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneAccountUtils {

    /**
     * The call capable accounts that stand for a SIM.
     */
    public static List<PhoneAccountHandle> getSubscriptionPhoneAccounts(Context context) {
        List<PhoneAccountHandle> subscriptionAccountHandles = new ArrayList<>();
        // TelecomUtil answers an empty list when READ_PHONE_STATE is missing, and the loop then
        // adds nothing.
        for (PhoneAccountHandle accountHandle : TelecomUtil.getCallCapablePhoneAccounts(context)) {
            PhoneAccount account = TelecomUtil.getTelecomManager(context).getPhoneAccount(accountHandle);
            // Accounts without the SIM capability are skipped, and so is an account that comes
            // back null between the two calls.
            if (account != null && account.hasCapabilities(PhoneAccount.CAPABILITY_SIM_SUBSCRIPTION)) {
                subscriptionAccountHandles.add(accountHandle);
            }
        }
        return subscriptionAccountHandles;
    }

    /**
     * The label of the account, or null without a handle or an account.
     */
    public static String getAccountLabel(Context context, PhoneAccountHandle accountHandle) {
        if (accountHandle == null) {
            return null;
        }
        PhoneAccount account = TelecomUtil.getTelecomManager(context).getPhoneAccount(accountHandle);
        if (account == null || account.getLabel() == null) {
            return null;
        }
        // The label is a CharSequence that may carry styling; it is flattened to plain text.
        return account.getLabel().toString();
    }

    /**
     * The handle stored as component and id; null when either is empty or is the "-1" that
     * ItemContactHelper keeps when no account was chosen.
     */
    public static PhoneAccountHandle getAccount(String componentString, String accountId) {
        if (TextUtils.isEmpty(componentString) || TextUtils.isEmpty(accountId)
                || "-1".equals(componentString) || "-1".equals(accountId)) {
            return null;
        }
        // The result is still null when the component string cannot be unflattened.
        return TelecomUtil.composePhoneAccountHandle(componentString, accountId);
    }
}
