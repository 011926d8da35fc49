/*
 * Checks the settings screen under Robolectric: the main bottom bar launches it, and toggling
 * preferences changes what SharedPrefApp and NotificationsAndDialogs read. Tests build
 * ActivitySettings directly or from the intent ActivityMain started. They open a sub-screen with
 * open(), which clicks an entry on the root preference fragment and fetches the fragment added
 * under the same key as its tag. The PIN tests drive the PIN activity with typePins and feed its
 * result code back to the activity that asked for it.
 */
package com.garvidex.blockCalls.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.example.flatdialoglibrary.dialog.FlatDialog;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.utility.NotificationsAndDialogs;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * J30: the bottom bar opens the settings; the preferences store what their readers read.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {

    /**
     * The Robolectric application, shared by every test in the class.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private ActivitySettings settings;

    @Before
    public void introDone() {
        // Skips the intro so ActivityMain shows its bottom bar and drawer.
        SharedPrefApp.setIntroFirstStartToFalse(ctx);
        try {
            // Work runs inline on the calling thread; a previous test in the same process may
            // already have initialised WorkManager, so the resulting IllegalStateException is
            // ignored.
            WorkManager.initialize(ctx, new Configuration.Builder().setExecutor(Runnable::run).build());
        } catch (IllegalStateException alreadyInitialized) {
        }
    }

    @Test
    public void bottomBarSettingsItemOpensTheSettings() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        BottomNavigationView bar = main.findViewById(R.id.bottom_bar);
        // Selecting settings starts ActivitySettings, while the bar's selection stays on the
        // incoming-block item.
        bar.setSelectedItemId(R.id.bottom_nav_item_settings);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySettings.class.getName(), started.getComponent().getClassName());
        assertEquals(R.id.bottom_nav_item_incoming_block, bar.getSelectedItemId());
    }

    @Test
    public void notificationSwitchAndEmergencyCheckboxReachTheirReaders() {
        settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        NotificationManager nm = ctx.getSystemService(NotificationManager.class);

        PreferenceFragmentCompat notifications = open("settings_main_notifications");
        // The first click turns the blocked-call notification off, so nothing is posted under id
        // 2426; the second click turns it back on.
        notifications.findPreference(SharedPrefApp.OPZ_NOTIFICA_CHIAMATA_BLOCCATA).performClick();
        NotificationsAndDialogs.callBlockedNotification(ctx, "+39333000111", null);
        assertNull(shadowOf(nm).getNotification(2426));
        notifications.findPreference(SharedPrefApp.OPZ_NOTIFICA_CHIAMATA_BLOCCATA).performClick();
        NotificationsAndDialogs.callBlockedNotification(ctx, "+39333000111", null);
        assertNotNull(shadowOf(nm).getNotification(2426));

        // Returns to the root screen before opening another sub-screen, since open() looks up
        // entries on the root fragment.
        settings.getSupportFragmentManager().popBackStackImmediate();
        PreferenceFragmentCompat calls = open("settings_main_calls");
        assertFalse(SharedPrefApp.isOpzChiamateEmergenzaAbilitato(ctx));
        // The list is measured and laid out so its rows exist; otherwise findViewById finds no
        // switch.
        calls.getListView().measure(0, 0);
        calls.getListView().layout(0, 0, 1080, 1920);
        // The first switch found with this id is the one read back by
        // isOpzChiamateEmergenzaAbilitato, which starts false and flips with each click.
        calls.getListView().findViewById(R.id.custom_switch_preference_switch).performClick();
        assertTrue(SharedPrefApp.isOpzChiamateEmergenzaAbilitato(ctx));
        calls.getListView().findViewById(R.id.custom_switch_preference_switch).performClick();
        assertFalse(SharedPrefApp.isOpzChiamateEmergenzaAbilitato(ctx));
    }

    @Test
    public void pinLockShowsThePremiumDialogWhenUnpaid() {
        settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        // Without a reward, pin_lock shows a FlatDialog and starts no activity.
        open("settings_main_security").findPreference("pin_lock").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FlatDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void premiumPinLockAsksForThePinOnTheBlockedCallsLog() {
        // A granted reward unlocks the PIN option.
        SharedPrefApp.setRewardGranted(ctx, true);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.bottom_nav_item_settings);
        // Built from the intent ActivityMain started, so settings opens as it does from the bottom
        // bar.
        settings = Robolectric.buildActivity(ActivitySettings.class, shadowOf(main).getNextStartedActivity()).setup().get();
        open("settings_main_security").findPreference("pin_lock").performClick();
        // PIN setup is started for a result with request code 11; the PIN is typed twice and the
        // screen's result code is passed back to settings.
        ShadowActivity.IntentForResult setUp = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(11, setUp.requestCode);
        Activity pinScreen = typePins(setUp.intent, "1234", "1234");
        shadowOf(settings).receiveResult(setUp.intent, shadowOf(pinScreen).getResultCode(), null);

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_Main_Chiamate_Perse, 0);
        // With a PIN set, the log starts the PIN screen for a result before it shows anything.
        ActivityLogBlockedCalls log = Robolectric.buildActivity(ActivityLogBlockedCalls.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Intent ask = shadowOf(log).getNextStartedActivityForResult().intent;
        // A wrong PIN leaves the screen open; the right one ends it with RESULT_OK, after which
        // the log stays open.
        assertFalse(typePins(ask, "0000").isFinishing());
        Activity unlock = typePins(ask, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        shadowOf(log).receiveResult(ask, Activity.RESULT_OK, null);
        assertFalse(log.isFinishing());
    }

    /** Opens the PIN screen of this intent and types each PIN with OK; returns the screen. */
    private Activity typePins(Intent intent, String... pins) {
        // Types each PIN into android.R.id.edit and confirms with button1; the screen is returned
        // so callers can read its result code or finishing state.
        Activity screen = Robolectric.buildActivity(e.c.a.a.a.PinCodeActivity.class, intent).setup().get();
        for (String pin : pins) {
            ((EditText) screen.findViewById(android.R.id.edit)).setText(pin);
            screen.findViewById(android.R.id.button1).performClick();
        }
        return screen;
    }

    /** Clicks a sub-screen entry of the main settings and returns the screen it opened. */
    private PreferenceFragmentCompat open(String key) {
        // The root fragment lives in content_frame; the looper is idled after the click so the
        // sub-screen transaction commits before the lookup by tag.
        PreferenceFragmentCompat main = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        Preference entry = main.findPreference(key);
        entry.performClick();
        ShadowLooper.idleMainLooper();
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag(key);
    }
}
