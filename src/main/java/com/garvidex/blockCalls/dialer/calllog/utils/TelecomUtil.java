/*
 * Each TelecomManager call is preceded by a READ_PHONE_STATE check through PermissionsUtil, which
 * is why the lint warning is suppressed. Without the permission, callers get an empty list or null
 * instead of a SecurityException. composePhoneAccountHandle needs no permission and only rebuilds
 * a handle from strings.
 */
package com.garvidex.blockCalls.dialer.calllog.utils;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the TelecomManager calls that need READ_PHONE_STATE: without it they answer empty.
 */
public class TelecomUtil {

    public static TelecomManager getTelecomManager(Context context) {
        return (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public static List<PhoneAccountHandle> getCallCapablePhoneAccounts(Context context) {
        if (!PermissionsUtil.hasReadPhoneStatePermissions(context)) {
            return new ArrayList<>();
        }
        List<PhoneAccountHandle> accounts = getTelecomManager(context).getCallCapablePhoneAccounts();
        // A fresh empty list is returned in both empty cases, so callers can iterate without a
        // null check.
        return accounts == null ? new ArrayList<>() : accounts;
    }

    @SuppressLint("MissingPermission")
    public static PhoneAccountHandle getDefaultOutgoingPhoneAccount(Context context, String uriScheme) {
        if (!PermissionsUtil.hasReadPhoneStatePermissions(context)) {
            return null;
        }
        // Also null when no default account is set for the scheme, such as "tel".
        return getTelecomManager(context).getDefaultOutgoingPhoneAccount(uriScheme);
    }

    /**
     * Null when either part is missing; componentString is a flattened ComponentName.
     */
    public static PhoneAccountHandle composePhoneAccountHandle(String componentString, String accountId) {
        if (TextUtils.isEmpty(componentString) || TextUtils.isEmpty(accountId)) {
            return null;
        }
        // Expects the "package/class" form made by ComponentName.flattenToString; any other text
        // gives null.
        ComponentName componentName = ComponentName.unflattenFromString(componentString);
        if (componentName == null) {
            return null;
        }
        return new PhoneAccountHandle(componentName, accountId);
    }
}
