/*
 * Parses a stored uri string and maps a null or empty value to null, so callers test one case
 * instead of two.
 */
package com.garvidex.blockCalls.dialer.calllog.utils;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtils {

    /**
     * Null for a null or empty string, otherwise the parsed uri.
     */
    public static Uri parseUriOrNull(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return null;
        }
        return Uri.parse(uriString);
    }
}
