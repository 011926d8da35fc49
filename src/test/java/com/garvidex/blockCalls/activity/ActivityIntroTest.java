/*
 * Walks the first-start intro with Robolectric. It checks that ActivityMain first hands over to
 * ActivityIntro, that each slide asks for its permission or role, and that it stays on the slide
 * until the grant is faked through the shadow services. At the end, ActivityMain opens and is no
 * longer finished on a later launch. Every test keeps the running intro in a shared field, which
 * the next, clickBarButton and assertStarted helpers read, so a test must build the intro before
 * calling them.
 */
package com.garvidex.blockCalls.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.widget.Button;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.garvidex.blockCalls.preferenze.SharedPrefApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * J29: a fresh install starts on the intro; each slide's NEXT asks for its permission or role and
 * moves on once it is granted; the end opens ActivityMain, and later starts skip the intro.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityIntroTest {

    /**
     * The Robolectric application; permissions, roles and settings granted through its shadows are
     * what the intro reads back.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Set by each test before any helper runs; the helpers fail with a NullPointerException
     * otherwise.
     */
    private ActivityIntro intro;

    @Test
    public void firstStartWalksTheSlidesToTheMainScreen() throws Exception {
        // The same launch intent is reused for the second start at the end, so both starts go
        // through the launcher path.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // Finished in onCreate, the screen goes no further on a device.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, launch).create().get();
        // On first start ActivityMain finishes itself in onCreate and its only job is to start the
        // intro.
        assertTrue(main.isFinishing());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityIntro.class.getName(), started.getComponent().getClassName());

        intro = Robolectric.buildActivity(ActivityIntro.class, started).setup().get();
        next(); // terms
        next(); // permissions
        String[] asked = shadowOf(intro).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.READ_CONTACTS));
        // The grant must come before the result callback, so the intro sees the permissions as
        // held when it checks them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every asked
        // permission is reported as granted.
        int[] granted = new int[asked.length];
        intro.onRequestPermissionsResult(1, asked, granted);

        RoleManager roles = ctx.getSystemService(RoleManager.class);
        grantRole(RoleManager.ROLE_CALL_SCREENING, () -> shadowOf(roles).addHeldRole(RoleManager.ROLE_CALL_SCREENING));
        grantRole(RoleManager.ROLE_DIALER, () -> shadowOf(ctx.getSystemService(TelecomManager.class)).setDefaultDialerPackage(ctx.getPackageName()));

        // Drops earlier starts so that only what the overlay slide and later slides start is
        // matched below.
        shadowOf(intro).clearNextStartedActivities();
        next(); // overlay
        assertStarted(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        Thread.sleep(300); // the settings screen stays in front until the permission is granted
        assertNull(shadowOf(intro).getNextStartedActivity());
        ShadowSettings.setCanDrawOverlays(true);
        // Polls up to 100 times 50 ms, five seconds, for the intro to notice the grant and bring
        // itself back to the front.
        for (int i = 0; i < 100 && shadowOf(intro).peekNextStartedActivity() == null; i++) Thread.sleep(50);
        assertStarted(ActivityIntro.class.getName());
        // Once the permission is granted, the first press leaves the slide and the second press
        // asks on the next one; the same pairs follow below.
        next();
        next(); // notification listener
        assertStarted("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        // Android stores enabled listeners in this setting as package/class component names.
        Settings.Secure.putString(ctx.getContentResolver(), "enabled_notification_listeners",
                ctx.getPackageName() + "/com.garvidex.blockCalls.service.ServiceNotificListner");
        next();
        next(); // battery, the last slide
        assertStarted(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        shadowOf(ctx.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(ctx.getPackageName(), true);
        next();

        assertTrue(intro.isFinishing());
        assertStarted(ActivityMain.class.getName());
        assertFalse(SharedPrefApp.isIntroFirstStart(ctx));
        // A second initialize throws IllegalStateException, which is ignored; Runnable::run makes
        // work run on the calling thread.
        try {
            WorkManager.initialize(ctx, new Configuration.Builder().setExecutor(Runnable::run).build());
        } catch (IllegalStateException alreadyInitialized) {
        }
        assertFalse(Robolectric.buildActivity(ActivityMain.class, launch).setup().get().isFinishing());
    }

    @Test
    public void refusedRoleKeepsTheSlide() {
        // With all four permissions already held, the permissions slide asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        intro = Robolectric.buildActivity(ActivityIntro.class).setup().get();
        next();
        next(); // permissions already granted: straight on to the screening slide
        next();
        ShadowActivity.IntentForResult request = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(RoleManager.ROLE_CALL_SCREENING, request.intent.getStringExtra(Intent.EXTRA_ROLE_NAME));
        // RESULT_CANCELED with the role still not held must leave the intro on the screening
        // slide.
        shadowOf(intro).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        next(); // still not held: asked again
        assertEquals(RoleManager.ROLE_CALL_SCREENING, shadowOf(intro).getNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_ROLE_NAME));
        // The flag is cleared only when the intro is completed, so a refusal leaves it set.
        assertTrue(SharedPrefApp.isIntroFirstStart(ctx));
    }

    @Test
    public void emptyPermissionAnswerKeepsTheSlide() {
        intro = Robolectric.buildActivity(ActivityIntro.class).setup().get();
        next();
        next(); // the permissions are asked
        ShadowActivity.PermissionsRequest asked = shadowOf(intro).getLastRequestedPermission();
        // Empty arrays are what Android delivers when a permission request is interrupted, so
        // nothing counts as granted.
        intro.onRequestPermissionsResult(1, new String[0], new int[0]); // a cancelled request
        next(); // still on the slide: asked again
        // A new request object proves NEXT asked again rather than moving on.
        assertNotSame(asked, shadowOf(intro).getLastRequestedPermission());
    }

    /** On the current role slide: NEXT asks for the role; granted, the answer moves on. */
    private void grantRole(String role, Runnable grant) {
        next();
        ShadowActivity.IntentForResult request = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(role, request.intent.getStringExtra(Intent.EXTRA_ROLE_NAME));
        // Granted before the result arrives, so the intro's check on RESULT_OK finds the role
        // held.
        grant.run();
        shadowOf(intro).receiveResult(request.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
    }

    /** Presses the bar's NEXT (or DONE on the last slide), as a user pressing it after a while. */
    private void next() {
        // Cleared before every press, so a press is never treated as following a permission
        // request made a moment earlier.
        intro.mRequestedPermissionTime = 0;
        clickBarButton(intro.isLastSlide() ? "DONE" : "NEXT");
        ShadowLooper.idleMainLooper();
    }

    private void clickBarButton(String text) {
        android.view.ViewGroup root = intro.findViewById(android.R.id.content);
        // Relies on the intro's layout: the content's first child holds the bar as its second
        // child.
        android.view.ViewGroup bar = (android.view.ViewGroup) ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(1);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof Button && text.contentEquals(((Button) bar.getChildAt(i)).getText())) {
                bar.getChildAt(i).performClick();
                return;
            }
        }
        // Reached when no Button in the bar shows the label.
        throw new AssertionError("no " + text);
    }

    /** An activity with this action (or class) was started; others started meanwhile are passed. */
    private void assertStarted(String actionOrClass) {
        // Consumes started intents in order; those that do not match are discarded, so a later
        // call only sees starts after the match.
        for (Intent i = shadowOf(intro).getNextStartedActivity(); i != null; i = shadowOf(intro).getNextStartedActivity()) {
            if (actionOrClass.equals(i.getAction()) || (i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName())))
                return;
        }
        throw new AssertionError(actionOrClass + " not started");
    }
}
