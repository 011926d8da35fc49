package com.google.android.gms.auth;

import android.content.Context;

/**
 * Stand-in for Google's token service (play-services-auth), which can't be had here: the token of
 * an account signed in by the local sign-in (GoogleSignIn stand-in) names the account and the
 * scope; the local Drive server (drivestub) asks for nothing more.
 */
public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null)
            throw new GoogleAuthException("No account signed in");
        return "local:" + accountName + ":" + scope;
    }

    /**
     * Does nothing here; the SDK's clearToken removes the token from its cache.
     */
    public static void clearToken(Context context, String token) {
    }
}
