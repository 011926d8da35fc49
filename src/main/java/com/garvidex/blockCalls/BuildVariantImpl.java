/*
 * Ties the screens to Google Drive backup and restore, and holds the ad hooks that do nothing in
 * this build. The one shared state is mGoogleDriveServiceHelper. start() or handleActivityResult()
 * sets it, and uploadBackup() and performDriveRestore() read it. Both Drive actions first go
 * through isSignedIn(). When there is no client yet, isSignedIn() starts the sign-in screen and
 * returns false, so the action stops there. The user has to start it again once
 * handleActivityResult() has built the client. The host activity must route the result of request
 * code REQUEST_CODE_SIGN_IN to handleActivityResult(), or no client is ever built after a first
 * sign-in.
 */
package com.garvidex.blockCalls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garvidex.blockCalls.backup.GoogleDriveBackup;
import com.garvidex.blockCalls.backup.GoogleDriveServiceHelper;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.utility.Logger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Hooks of the build variant: the ads gate and the per-screen ads instance, and the Google Drive
 * backup (sign-in and Drive client). This build runs no ads SDK instance of its own, so the
 * instance hooks have nothing to pause, resume or release.
 */
public class BuildVariantImpl {

    /**
     * Drive client of the Google Drive backup; set once the user has signed in.
     */
    public GoogleDriveServiceHelper mGoogleDriveServiceHelper = null;

    /**
     * System property with the root URL of the Drive server; unset, the client talks to Google.
     * On this machine it names the local replacement (stubs/drivestub).
     */
    public static final String DRIVE_ROOT_URL = "drive.root.url";

    /**
     * The host activity must match this value when it routes onActivityResult to
     * handleActivityResult().
     */
    private static final int REQUEST_CODE_SIGN_IN = 1;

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
        // The count is incremented before it is read back, so the logged figure already includes
        // the call just blocked.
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
     * Screen start (ActivitySettings): an account signed in before gets its Drive client back.
     */
    public void start(Activity activity) {
        // getLastSignedInAccount gives null when nobody has signed in, and then no client is
        // built.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // The null check keeps an existing client, so calling start() on every screen start does
        // not rebuild it each time.
        if (account != null && mGoogleDriveServiceHelper == null)
            mGoogleDriveServiceHelper = newDriveServiceHelper(activity, account);
    }

    /**
     * Result of the sign-in (request code 1): the signed-in account gets its Drive client.
     */
    public void handleActivityResult(Activity activity, Intent data) {
        // By Tasks defaults, these listeners run on the main thread, so the Toast and the field
        // write happen there. A later sign-in replaces any earlier client.
        GoogleSignIn.getSignedInAccountFromIntent(data)
                .addOnSuccessListener(account -> {
                    mGoogleDriveServiceHelper = newDriveServiceHelper(activity, account);
                    Toast.makeText(activity, "Signed in as " + account.getEmail(), Toast.LENGTH_LONG).show();
                })
                .addOnFailureListener(e -> GoogleDriveServiceHelper.errorHandler(activity, e));
    }

    private static GoogleDriveServiceHelper newDriveServiceHelper(Context context, GoogleSignInAccount account) {
        // The credential asks only for the DRIVE_FILE scope, the same scope isSignedIn() requests
        // at sign-in, so the token matches what the user granted.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, Collections.singleton(DriveScopes.DRIVE_FILE));
        credential.setSelectedAccount(account.getAccount());
        Drive.Builder builder = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
                .setApplicationName(context.getString(R.string.app_name));
        // When the property is absent, the builder keeps the library's default Drive root URL.
        String rootUrl = System.getProperty(DRIVE_ROOT_URL);
        if (rootUrl != null)
            builder.setRootUrl(rootUrl);
        return new GoogleDriveServiceHelper(builder.build());
    }

    /**
     * Without a Drive client the sign-in opens; its result comes back through handleActivityResult.
     */
    private boolean isSignedIn(Activity activity) {
        if (mGoogleDriveServiceHelper != null)
            return true;
        // requestEmail() is what makes account.getEmail() available for the "Signed in as" toast
        // in handleActivityResult().
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                .build();
        activity.startActivityForResult(GoogleSignIn.getClient(activity, options).getSignInIntent(), REQUEST_CODE_SIGN_IN);
        // The false result makes both callers drop the requested action.
        return false;
    }

    /**
     * Google Drive backup: GoogleDriveBackup asks the name and writes the local copy, which goes up
     * into a Drive folder of that name and is then removed.
     */
    public void performDriveBackup(AppCompatActivity activity) {
        // The callback runs once GoogleDriveBackup has written the local copy, and it hands that
        // backup object over for the upload.
        if (isSignedIn(activity))
            new GoogleDriveBackup(activity, driveBackup -> uploadBackup(activity, driveBackup)).performBackup();
    }

    private void uploadBackup(Activity activity, GoogleDriveBackup driveBackup) {
        // The lambdas below capture this local, so the whole chain uses the client that was
        // current when the backup began.
        GoogleDriveServiceHelper drive = mGoogleDriveServiceHelper;
        // createFolder yields the folder id, and onSuccessTask feeds it to uploadFiles with the
        // database and preference copies. addOnCompleteListener returns the same upload task, so
        // the local copies are deleted on success or failure. The toast still depends on the
        // upload's Boolean result, and any failure along the chain reaches errorHandler.
        drive.createFolder(driveBackup.mBackupName)
                .onSuccessTask(folderId -> drive.uploadFiles(new ArrayList<>(Arrays.asList(
                        driveBackup.mDbBackupFilePath, driveBackup.mPreferenceBackupFilePath)), folderId))
                .addOnCompleteListener(task -> driveBackup.deleteTemporaryBackupedFiles())
                .addOnSuccessListener(uploaded -> Toast.makeText(activity, uploaded ? "Backup Completed" : "Unable to backup database. Retry", Toast.LENGTH_LONG).show())
                .addOnFailureListener(e -> GoogleDriveServiceHelper.errorHandler(activity, e));
    }

    /**
     * Google Drive restore: the Drive backups in a list (each with a delete button); the chosen one
     * is downloaded and restored.
     */
    public void performDriveRestore(AppCompatActivity activity) {
        if (!isSignedIn(activity))
            return;
        // The same local client lists the backups and then downloads the chosen one, even if the
        // field changes in between.
        GoogleDriveServiceHelper drive = mGoogleDriveServiceHelper;
        // This GoogleDriveBackup gets a null callback. Here it only builds the chooser dialog and
        // restores the downloaded files.
        GoogleDriveBackup driveBackup = new GoogleDriveBackup(activity, null);
        drive.createListOfExistingBackups()
                .addOnSuccessListener(backups -> {
                    // An empty list ends the restore with a toast, so no dialog appears.
                    if (backups.isEmpty()) {
                        Toast.makeText(activity, "No backup on Google Drive.\nDo a backup before a restore!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // which is the tapped row, and it indexes the same backups list the dialog was
                    // built from. The download's pair gives the database path in first and the
                    // preference path in second, both passed to restoreAppData.
                    driveBackup.createAlertDialog(backups, (dialog, which) -> drive.downloadFiles(activity, backups.get(which).ID)
                            .addOnSuccessListener(paths -> driveBackup.restoreAppData(activity, paths.first, paths.second))
                            .addOnFailureListener(e -> GoogleDriveServiceHelper.errorHandler(activity, e)));
                })
                .addOnFailureListener(e -> GoogleDriveServiceHelper.errorHandler(activity, e));
    }
}
