package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Google sign-in screen (play-services-auth): signs in the first Google account
 * of this device, remembers it for GoogleSignIn.getLastSignedInAccount and returns it; with no
 * such account the sign-in is cancelled.
 */
public class SignInHubActivity extends Activity {

    public static final String STORE = "google_sign_in";
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No chooser, unlike the SDK's screen; from Android 8 only accounts visible to this app
        // are listed.
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length == 0) {
            setResult(RESULT_CANCELED);
        } else {
            getSharedPreferences(STORE, MODE_PRIVATE).edit().putString(EXTRA_ACCOUNT, accounts[0].name).apply();
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, accounts[0].name));
        }
        finish();
    }
}
