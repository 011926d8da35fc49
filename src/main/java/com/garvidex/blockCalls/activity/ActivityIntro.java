/*
 * Builds the first-run slide sequence and supplies the static helpers its slides call to request
 * the dialer and call screening roles. onCreate adds the slides in order, each wrapped in a
 * FragmentIntro with an int tag, and ties the runtime permissions to the second slide. The slides
 * call back into goToNextSlideIntern and finishIntro. Every exit path (done, finishIntro, or
 * finish from the last slide) clears the first-start flag through SharedPrefApp. The request
 * helpers only launch an intent, and the answer reaches whatever callback the caller registered
 * the launcher with.
 */
package com.garvidex.blockCalls.activity;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telecom.TelecomManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.fragment.FragmentIntro;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.utility.Utility;
import com.github.appintro.AppIntro;
import com.github.appintro.model.SliderPage;

/**
 * First-run intro: terms, permissions, the call screening and default dialer roles, the overlay,
 * the notification listener and the battery optimisation. Each FragmentIntro slide holds the user
 * until its check passes (or the slide is skipped); the end of the intro opens ActivityMain.
 */
public class ActivityIntro extends AppIntro {

    /**
     * Time of the last "next" request that FragmentIntro.isPolicyRespected let through (0 = none).
     */
    public long mRequestedPermissionTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skip is disabled, so a slide can only be left through its own check or the done button.
        setSkipButtonEnabled(false);

        addSlide(R.string.string_intro_term_title, R.string.string_appintro_description1, R.drawable.ic_verified_user, 5);
        addSlide(R.string.string_intro_permissions_title, R.string.string_appintro_description2, R.drawable.ic_contact, 1);
        // The four permissions are attached to slide 2, which stays the permissions slide on every
        // API level because the optional Q slide is added after it. With required set to true, the
        // intro does not move past that slide until they are granted.
        askForPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE}, 2, true);
        // The call screening slide exists only on Q and later, where RoleManager offers that role.
        // On older versions the default-dialer slide follows the permissions slide directly.
        if (Utility.isQorLater())
            addSlide(R.string.string_intro_default_call_screening_binding_title, R.string.string_intro_default_call_screening_binding_description, R.drawable.ic_block, 6);
        addSlide(R.string.string_intro_default_title, R.string.string_default_dialer_dialog_summary, R.drawable.ic_call, 4);
        addSlide(R.string.string_display_over_title, R.string.string_display_over_message, R.drawable.ic_security_notification, 7);
        addSlide(R.string.string_intro_notifications_title, R.string.string_avviso_notif_servizio, R.drawable.ic_notifications_active_black_24dp, 3);
        // Last: the battery slide ends the intro as soon as the optimisations are ignored.
        addSlide(R.string.string_intro_optm_title, R.string.string_request_ignore_battery_optimizations_msg_notif, R.drawable.ic_security, 2);
    }

    /**
     * Resolves the title and description strings here, and passes the tag to
     * FragmentIntro.newInstance unchanged.
     */
    private void addSlide(int title, int description, int image, int tag) {
        addSlide(FragmentIntro.newInstance(new SliderPage()
                .setTitle(getString(title))
                .setDescription(getString(description))
                .setImageDrawable(image), tag));
    }

    /**
     * Moves on from a slide whose request was granted (the policy is not asked again).
     */
    public void goToNextSlideIntern() {
        goToNextSlide();
    }

    /**
     * Ends the intro: it is not shown again, and the main screen opens.
     */
    public void finishIntro() {
        // The flag is cleared before finishing, so a later launch does not open the intro again.
        SharedPrefApp.setIntroFirstStartToFalse(this);
        finish();
        // startActivity still works after finish(), which only schedules this activity to close.
        startActivity(new Intent(this, ActivityMain.class));
    }

    @Override
    protected void onDonePressed(@Nullable Fragment currentFragment) {
        // Done goes through finishIntro, so it clears the flag and opens the main screen like the
        // slides' own exit.
        finishIntro();
    }

    /**
     * Leaving from the last slide (FragmentIntro then opens ActivityMain itself) also ends the intro.
     */
    @Override
    public void finish() {
        // Any finish from the last slide, including the one inside finishIntro, clears the flag.
        // From an earlier slide the intro stays pending for the next start.
        if (isLastSlide())
            SharedPrefApp.setIntroFirstStartToFalse(this);
        super.finish();
    }

    /**
     * Only delegates, for callers that hold an ActivityIntro.
     */
    public static void requestDefaultHandler(ActivityIntro activity, ActivityResultLauncher<Intent> launcher) {
        requestDefaultDialer(activity, launcher);
    }

    /**
     * Asks the user to make this app the default dialer: the dialer role from Android Q, the
     * telecom change-dialer request before.
     */
    public static void requestDefaultDialer(Activity activity, ActivityResultLauncher<Intent> launcher) {
        Intent intent;
        if (Utility.isQorLater()) {
            // RoleManager builds the system role request, and the user's answer comes back through
            // the launcher's callback.
            RoleManager roleManager = (RoleManager) activity.getSystemService(Context.ROLE_SERVICE);
            intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
        } else {
            // Before Q, the telecom change-dialer action names this package as the candidate
            // default dialer.
            intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                    .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.getPackageName());
        }
        launcher.launch(intent);
    }

    /**
     * Asks for the call screening role, which binds the system to the app's screening service.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static void requestBindingCallScreening(ActivityIntro activity, ActivityResultLauncher<Intent> launcher) {
        // Needs Q because RoleManager and the call screening role exist only from that level.
        RoleManager roleManager = (RoleManager) activity.getSystemService(Context.ROLE_SERVICE);
        launcher.launch(roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING));
    }
}
