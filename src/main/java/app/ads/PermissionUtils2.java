/*
 * Static helpers for Android runtime permissions: checking one permission's status, adding related
 * permissions to a request list, and testing the overlay permission. A missing class or a failing
 * overlay check falls back to a default value instead of throwing.
 */
package app.ads;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.PermissionChecker;

import java.util.ArrayList;

public class PermissionUtils2 {
    private final static String tag = "Mx_";

    /**
     * Checks if the app has the desired permission and returns a boolean answer
     *
     * @param context The app's context
     * @param name    The name of the permission that is to be checked
     * @return True if app has permission, false if it doesn't
     */
    public static boolean checkPermission(Context context, String name) {
        boolean b = false;
        int status = getPermissionStatus(context, name);
        if (status == PackageManager.PERMISSION_GRANTED) {
            b = true;
            Logger2.info(tag, "GRANTED " + name);
        } else {
            Logger2.warn(tag, "DENIED " + name);
        }
        return b;
    }

    /**
     * If the androidx class is missing, i stays 0, the value of PERMISSION_GRANTED, so
     * checkPermission then reports the permission as granted.
     */
    public static int getPermissionStatus(Context context, String name) {
        int i = 0;

        try {
            i = PermissionChecker.checkSelfPermission(context, name);
        } catch (NoClassDefFoundError ignored) {
            //swallow
        }

        return i;
    }

    /**
     * Changes the given list in place. Only READ_CALL_LOG is checked for duplicates, so the other
     * additions happen even when already present. ANSWER_PHONE_CALLS is added only from API 26 on.
     */
    public static void addRelatedPermissions(ArrayList<String> permissions) {

        if (permissions.contains(permission.READ_PHONE_STATE)) {
            permissions.add(permission.CALL_PHONE);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                permissions.add(permission.ANSWER_PHONE_CALLS);
            }
            if (!permissions.contains(permission.READ_CALL_LOG)) {
                permissions.add(permission.READ_CALL_LOG);
            }
        }

        if (permissions.contains(permission.WRITE_CONTACTS)) {
            permissions.add(permission.READ_CONTACTS);
        }

        if (permissions.contains(permission.ACCESS_COARSE_LOCATION)) {
            permissions.add(permission.ACCESS_FINE_LOCATION);
        }

    }

    public static boolean hasOverlayPermission(Context context) {
        boolean b = false;
        try {
            // Settings.canDrawOverlays exists from API 23; any exception leaves the result false.
            b = Settings.canDrawOverlays(context);
        } catch (Exception ignored) {
        }

        return b;
    }
}
