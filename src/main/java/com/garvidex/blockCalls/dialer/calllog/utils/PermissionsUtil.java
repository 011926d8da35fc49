/*
 * Wraps ContextCompat.checkSelfPermission with one helper per permission the dialer uses, so that
 * callers such as TelecomUtil can answer empty instead of calling a guarded API.
 */
package com.garvidex.blockCalls.dialer.calllog.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks of the runtime permissions the dialer pages need before they query the providers.
 */
public class PermissionsUtil {

    public static boolean hasPermission(Context context, String permission) {
        // Only the current grant is read and nothing is requested; when the answer is false,
        // asking the user is up to the caller.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCallLogReadPermissions(Context context) {
        return hasPermission(context, Manifest.permission.READ_CALL_LOG);
    }

    public static boolean hasContactsReadPermissions(Context context) {
        return hasPermission(context, Manifest.permission.READ_CONTACTS);
    }

    public static boolean hasPhonePermissions(Context context) {
        // CALL_PHONE is the permission for placing calls, not for reading the phone state.
        return hasPermission(context, Manifest.permission.CALL_PHONE);
    }

    public static boolean hasReadPhoneStatePermissions(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }
}
