package com.google.android.gms.auth;

/**
 * Stand-in for play-services-auth's "Play services unavailable" token error; the Drive client's
 * credential catches it, GoogleAuthUtil's stand-in never throws it.
 */
public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {

    public GooglePlayServicesAvailabilityException(String message) {
        super(message);
    }
}
