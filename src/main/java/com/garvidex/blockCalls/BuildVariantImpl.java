package com.garvidex.blockCalls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garvidex.blockCalls.backup.GoogleDriveServiceHelper;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.utility.Logger;

/**
 * Hooks of the build variant: the ads gate and the per-screen ads instance. This build runs no
 * ads SDK instance of its own, so the instance hooks have nothing to pause, resume or release.
 */
public class BuildVariantImpl {

    /**
     * Drive client of the Google Drive backup; set once the user has signed in.
     */
    public GoogleDriveServiceHelper mGoogleDriveServiceHelper = null;

    public BuildVariantImpl() {
    }

    /**
     * Ads are shown unless the user is premium (ads switched off or a reward granted).
     */
    public static boolean mustAdsDisplayed(Context context) {
        return !SharedPrefApp.isPremium(context);
    }

    /**
     * Called after each blocked call is stored, off the main thread: counts it for the rating
     * prompt (SharedPrefApp.isVotoAppDaMostrare).
     */
    public static void blockedCallLogEventImpl(Context context) {
        SharedPrefApp.incrementBlockedCallsCount(context);
        Logger.i(context, "BuildVariantImpl", "blockedCallLogEventImpl() => blocked calls: " + SharedPrefApp.getBlockedCallsCount(context));
    }

    public void destroyAdsInstanceImpl() {
    }

    public void pauseAdsInstanceImpl() {
    }

    public void resumeAdsInstanceImpl() {
    }

    /**
     * Screen start and activity results of the ads flow (ActivitySettings); nothing to do here.
     */
    public void start(Activity activity) {
    }

    public void handleActivityResult(Activity activity, Intent data) {
    }
}
