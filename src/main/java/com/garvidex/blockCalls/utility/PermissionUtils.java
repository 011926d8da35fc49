/*
 * Checks a set of runtime permissions with ContextCompat and requests them with ActivityCompat
 * under one fixed request code, which the receiving activity must match in its result callback.
 */
package com.garvidex.blockCalls.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests.
 */
public final class PermissionUtils {

    public static final int PERMISSIONS_REQUEST_CODE = 125;

    private PermissionUtils() {
    }

    /**
     * True when every permission is granted.
     *
     * @param logMissing log each permission that is missing
     */
    public static boolean checkPermissionsGranted(Context context, String[] permissions, boolean logMissing) {
        // The loop does not stop at the first missing permission, so every missing one gets
        // logged; an empty array gives true.
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                if (logMissing)
                    Logger.i(context, "PermissionUtils", "checkPermissionsGranted() => missing " + permission);
            }
        }
        return granted;
    }

    /**
     * Asks the user; the answer reaches the activity's onRequestPermissionsResult with
     * PERMISSIONS_REQUEST_CODE.
     */
    public static void askForPermissions(Activity activity, String[] permissions) {
        // The result arrives asynchronously; this call returns before the user answers.
        ActivityCompat.requestPermissions(activity, permissions, PERMISSIONS_REQUEST_CODE);
    }
}
