package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for the signed-in Google account (play-services-auth): the device account's name.
 */
public class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
