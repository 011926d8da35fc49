package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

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

    public Account getAccount() {
        return new Account(email, "com.google");
    }
}
