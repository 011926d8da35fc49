package com.google.android.gms.auth;

/**
 * Stand-in for play-services-auth's token error that the user can fix; the Drive client's
 * credential catches it, GoogleAuthUtil's stand-in never throws it.
 */
public class UserRecoverableAuthException extends GoogleAuthException {

    /**
     * No intent here; the SDK's exception carries one through getIntent.
     */
    public UserRecoverableAuthException(String message) {
        super(message);
    }
}
