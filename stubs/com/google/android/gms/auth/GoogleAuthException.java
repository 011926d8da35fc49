package com.google.android.gms.auth;

/**
 * Stand-in for play-services-auth's token error (see GoogleAuthUtil).
 */
public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
