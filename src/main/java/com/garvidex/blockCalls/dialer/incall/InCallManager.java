/*
 * Places outgoing calls. call looks up the contact's saved SIM through getContactPhoneAccount,
 * puts it in the extras when one is found, and hands the call uri to TelecomManager.placeCall. The
 * lookup reads the ItemContactHelper row for the lookup key and turns its stored component and id
 * back into a handle through PhoneAccountUtils.
 */
package com.garvidex.blockCalls.dialer.incall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.dialer.calllog.utils.CallUtil;
import com.garvidex.blockCalls.dialer.calllog.utils.PhoneAccountUtils;
import com.garvidex.blockCalls.dialer.calllog.utils.TelecomUtil;
import com.garvidex.blockCalls.provider.ItemContactHelper;

public class InCallManager {

    /**
     * Places an outgoing call through the telecom service. When the contact of lookupKey has a
     * SIM stored in the contact helper table, the call goes out on that SIM; otherwise telecom
     * uses the default account or asks the user. An empty number places no call.
     */
    @SuppressLint("MissingPermission")
    public static void call(Context context, String number, String lookupKey) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        // The extras are always passed; they stay empty when no SIM was saved, and telecom then
        // picks the account itself.
        final Bundle extras = new Bundle();
        final PhoneAccountHandle accountHandle = getContactPhoneAccount(context, lookupKey);
        if (accountHandle != null) {
            extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, accountHandle);
        }
        try {
            // A start that telecom refuses shows a toast rather than crashing the caller.
            TelecomUtil.getTelecomManager(context).placeCall(CallUtil.getCallUri(number), extras);
        } catch (SecurityException e) {
            Toast.makeText(context, R.string.string_outgoing_call_not_allowed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The SIM the user chose for the contact (ContactInfoActivity), or null.
     */
    private static PhoneAccountHandle getContactPhoneAccount(Context context, String lookupKey) {
        if (TextUtils.isEmpty(lookupKey)) {
            return null;
        }
        // A contact with no helper row has no saved SIM.
        final ItemContactHelper item = ItemContactHelper.getByLookupKey(context.getContentResolver(), lookupKey);
        if (item == null) {
            return null;
        }
        // Null when no account was saved, including the "-1" placeholder that
        // PhoneAccountUtils.getAccount rejects.
        return PhoneAccountUtils.getAccount(item.phoneAccountComponentName, item.phoneAccountId);
    }
}
