package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google sign-in (play-services-auth), which can't be had here: the sign-in screen
 * (SignInHubActivity) signs in an account of this device and remembers it; no Google service is
 * asked.
 */
public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    /**
     * The options are ignored, so the scopes and email they ask for change nothing; the SDK's
     * client signs in with them.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /** The account signed in last, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = context.getSharedPreferences(SignInHubActivity.STORE, Context.MODE_PRIVATE)
                .getString(SignInHubActivity.EXTRA_ACCOUNT, null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    /** The account the sign-in screen returned; fails when it returned none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT);
        if (name == null)
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        return Tasks.forResult(new GoogleSignInAccount(name));
    }
}
