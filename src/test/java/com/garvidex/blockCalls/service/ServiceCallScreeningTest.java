/*
 * Hands incoming calls to ServiceCallScreening as the system would and checks the CallResponse it
 * gives under the main switch, the blacklist and whitelist including contact-group rows, the
 * option flags, repeated callers and an always-on schedule. Protection is turned on the way the
 * main switch does it: the flag is set and ServiceHandleEvents is created and started from a
 * controller that tearDown destroys. Each ring builds Call.Details for one ringing incoming call
 * and reads the service's last response from its Robolectric shadow. Work that ends on the main
 * looper, such as writing blocked calls to the internal log or reloading the lists, is awaited
 * with waitFor.
 */
package com.garvidex.blockCalls.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.broadCast.AllarmeReceiver;
import com.garvidex.blockCalls.contacts.FakeDeviceContacts;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.InternalCallLogItem;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.provider.ItemIncomWhiteList;
import com.garvidex.blockCalls.provider.Schedule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCallScreeningService;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Incoming calls handed by the system to the screening service, with the protection on or off. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallScreeningTest {

    private static final String SPAMMER = "+12025550123";
    private static final String FRIEND = "+12025550199";
    private static final String LONDON = "+442079460000";

    private Application app;
    private ServiceCallScreening screening;
    /**
     * Kept so tearDown can destroy the protection service that a test started.
     */
    private ServiceController<ServiceHandleEvents> protection;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Process-wide lists, cleared so lists loaded by an earlier test do not carry into this
        // one.
        MainApplication.sArrayBlackList = null;
        MainApplication.sArrayWhiteList = null;
        // A new screening service for each test, created before any ring.
        screening = Robolectric.setupService(ServiceCallScreening.class);
    }

    @After
    public void tearDown() {
        if (protection != null)
            protection.destroy();
        // the slot is cached for the process: the next test reads it again from its preferences
        ReflectionHelpers.setStaticField(Schedule.class, "cachedSchedule1", null);
    }

    // the main switch as FragmentBlackList turns it on
    private void protectionOn() {
        // The static start only records the start the way the UI makes it; Robolectric does not
        // run it, so the service is created and started by the controller below.
        ServiceHandleEvents.startService(app);
        SharedPrefApp.setMainSwitchBloccoAbilitato(app, true);
        protection = Robolectric.buildService(ServiceHandleEvents.class).create().startCommand(0, 1);
    }

    private void option(String key, boolean on) {
        // apply updates the in-memory preferences at once, so the very next ring sees the option.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, on).apply();
    }

    private static void addBlacklisted(Context context, String number) {
        // Uses type 6; the schedule test passes 0 instead.
        addBlacklisted(context, number, 6);
    }

    private static void addBlacklisted(Context context, String number, int type) {
        ItemIncomBlackList item = new ItemIncomBlackList();
        item.setNumero(number);
        item.setType(type);
        ItemIncomBlackList.insert(context, item);
    }

    /** The system's answer to one incoming call; null number = private caller. */
    private CallScreeningService.CallResponse ring(String number) {
        // A null number gives a null handle with restricted presentation, which the service sees
        // as a private caller; the two empty bundles fill the extras arguments.
        Call.Details details = new Call.Details(Call.STATE_RINGING, "tc@1",
                number == null ? null : Uri.fromParts("tel", number, null),
                number == null ? TelecomManager.PRESENTATION_RESTRICTED : TelecomManager.PRESENTATION_ALLOWED,
                null, 0, null, 0, 0, null, 0, null, 0, null, new Bundle(), new Bundle(), 0, null,
                Call.Details.DIRECTION_INCOMING, 0, null);
        screening.onScreenCall(details);
        ShadowCallScreeningService shadow = Shadow.extract(screening);
        // get() throws when the service gave no response, so every ring requires a synchronous
        // answer.
        return shadow.getLastRespondToCallInput().get().getCallResponse();
    }

    // the app's background steps hop through the main looper
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, each advancing the looper by 100 ms and sleeping 50 ms of real time,
        // so about 10 s of waiting at most.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The condition is evaluated once more for the assertion.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void blacklistedNumberIsRejectedLoggedAndNotified() throws Exception {
        addBlacklisted(app, SPAMMER);
        protectionOn();

        CallScreeningService.CallResponse response = ring(SPAMMER);
        // In the default block mode the call is both disallowed and rejected.
        assertTrue(response.getDisallowCall());
        assertTrue(response.getRejectCall());
        // The service also posts a notification for the blocked call.
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2426));
        waitFor(() -> !InternalCallLogItem.getBlockedCalls(app.getContentResolver(), InternalCallLogItem.Type.BLOCKED_INCOMING).isEmpty());
        assertEquals(SPAMMER, InternalCallLogItem.getBlockedCalls(app.getContentResolver(), InternalCallLogItem.Type.BLOCKED_INCOMING).get(0).number);

        // "block silently" disallows without rejecting
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(SharedPrefApp.OPZ_BLOCK_MODE, "2").apply();
        // Block mode "2" keeps the call disallowed but not rejected.
        response = ring(SPAMMER);
        assertTrue(response.getDisallowCall());
        assertFalse(response.getRejectCall());
    }

    @Test
    public void prefixFiltersFollowTheSimCountry() {
        // Entries ending in * are prefix filters.
        addBlacklisted(app, "333*");
        addBlacklisted(app, "06*");
        addBlacklisted(app, "020*");
        protectionOn();

        // Italy: a mobile prefix has no leading 0, a landline prefix keeps it
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("it");
        assertTrue(ring("+393331234567").getDisallowCall());
        // The landline prefix 06 matches once the +39 is taken off, the leading 0 kept.
        assertTrue(ring("+390612345678").getDisallowCall());

        // UK: the national 0 is dropped
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("gb");
        // The +44 number matches the 020* filter.
        assertTrue(ring("+442071234567").getDisallowCall());
    }

    @Test
    public void rulesApplyInTheCodesOrder() {
        ItemIncomWhiteList friend = new ItemIncomWhiteList();
        friend.setNumero(FRIEND);
        ItemIncomWhiteList.insert(app, friend);
        protectionOn();

        // block all, but the whitelist comes first
        option(SharedPrefApp.OPZ_IN_BLOCCA_TUTTO, true);
        option(SharedPrefApp.OPZ_IN_WHITELIST, true);
        // With block all and the whitelist option both on, the whitelisted caller still gets
        // through.
        assertFalse(ring(FRIEND).getDisallowCall());
        assertTrue(ring(SPAMMER).getDisallowCall());

        option(SharedPrefApp.OPZ_IN_BLOCCA_TUTTO, false);
        // With no option on, nothing is blocked: an unlisted number, a private caller, a foreign
        // number.
        assertFalse(ring(SPAMMER).getDisallowCall());
        assertFalse(ring(null).getDisallowCall());
        assertFalse(ring(LONDON).getDisallowCall());

        option(SharedPrefApp.OPZ_IN_NUMERI_SCONOSCIUTI, true);
        // No contacts are installed in this test, so the caller counts as unknown and is blocked.
        assertTrue(ring(SPAMMER).getDisallowCall());
        option(SharedPrefApp.OPZ_IN_NUMERI_SCONOSCIUTI, false);

        option(SharedPrefApp.OPZ_IN_NUMERI_PRIVATI, true);
        assertTrue(ring(null).getDisallowCall());
        // The private-caller option leaves a caller with a number alone.
        assertFalse(ring(SPAMMER).getDisallowCall());

        // the SIM is taken as US: a UK caller is international, a US one isn't
        option(SharedPrefApp.OPZ_IN_INTERNAZIONALI, true);
        assertTrue(ring(LONDON).getDisallowCall());
        assertFalse(ring(SPAMMER).getDisallowCall());
    }

    @Test
    public void contactsGroupRowsStandForTheirMembers() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        FakeDeviceContacts.install();
        FakeDeviceContacts.addGroup(7, "Neighbours");
        // The member is stored formatted, yet the ring below uses the international form of the
        // same number and is still matched.
        FakeDeviceContacts.addToGroup(FakeDeviceContacts.addContact("Paul", false, "(202) 555-0144"), 7);
        FakeDeviceContacts.addGroup(8, "Family");
        FakeDeviceContacts.addToGroup(FakeDeviceContacts.addContact("Marie", false, FRIEND), 8);
        // the rows FragmentBlackList and FragmentWhiteList store for a chosen contacts group
        ItemIncomBlackList neighbours = new ItemIncomBlackList();
        // A group row has no number, only the group id and the entry type.
        neighbours.setIdGruppo(7);
        neighbours.setType(6);
        ItemIncomBlackList.insert(app, neighbours);
        ItemIncomWhiteList family = new ItemIncomWhiteList();
        family.setIdGruppo(8);
        ItemIncomWhiteList.insert(app, family);
        protectionOn();

        // A member of the blacklisted group is rejected and logged.
        assertTrue(ring("+12025550144").getRejectCall());
        waitFor(() -> !InternalCallLogItem.getBlockedCalls(app.getContentResolver(), InternalCallLogItem.Type.BLOCKED_INCOMING).isEmpty());
        // SPAMMER is in no group and no option is on, so it passes.
        assertFalse(ring(SPAMMER).getDisallowCall());

        option(SharedPrefApp.OPZ_IN_BLOCCA_TUTTO, true);
        option(SharedPrefApp.OPZ_IN_WHITELIST, true);
        // A member of the whitelisted group passes even with block all on.
        assertFalse(ring(FRIEND).getDisallowCall());
        assertTrue(ring(SPAMMER).getDisallowCall());
    }

    @Test
    public void mainSwitchOffBlocksNothing() {
        addBlacklisted(app, SPAMMER);
        option(SharedPrefApp.OPZ_IN_BLOCCA_TUTTO, true);

        // protectionOn is not called, so the main switch stays off and neither the blacklist nor
        // block all has any effect.
        assertFalse(ring(SPAMMER).getDisallowCall());
        // Nothing blocked, so no blocked-call notification either.
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2426));
    }

    @Test
    public void repeatedCallerGetsThroughUnlessBlacklisted() {
        addBlacklisted(app, SPAMMER);
        protectionOn();
        option(SharedPrefApp.OPZ_IN_BLOCCA_TUTTO, true);
        option(SharedPrefApp.OPZ_CHIAMATE_EMERGENZA, true);
        // With the emergency-call option and a count of 3, the third call in a row from one number
        // gets through.
        SharedPrefApp.setEmergencyCallsCount(3, app);

        assertTrue(ring(FRIEND).getDisallowCall());
        assertTrue(ring(FRIEND).getDisallowCall());
        assertFalse(ring(FRIEND).getDisallowCall());
        // the series starts again
        assertTrue(ring(FRIEND).getDisallowCall());

        // A blacklisted caller never gets through, however many times it rings.
        for (int i = 0; i < 3; i++)
            assertTrue(ring(SPAMMER).getDisallowCall());
    }

    @Test
    public void listChangeReloadsTheListsInMemory() throws Exception {
        protectionOn();
        // Seeded with a number not in the provider, so its absence after the reload shows the list
        // was rebuilt from the provider.
        MainApplication.sArrayBlackList = new ArrayList<>(List.of("+10000000000"));

        addBlacklisted(app, SPAMMER);
        waitFor(() -> MainApplication.sArrayBlackList.contains(SPAMMER));
        assertFalse(MainApplication.sArrayBlackList.contains("+10000000000"));

        ItemIncomWhiteList friend = new ItemIncomWhiteList();
        friend.setNumero(FRIEND);
        ItemIncomWhiteList.insert(app, friend);
        // The whitelist may still be null before its first reload, hence the null check.
        waitFor(() -> MainApplication.sArrayWhiteList != null && MainApplication.sArrayWhiteList.contains(FRIEND));
    }

    @Test
    public void mainSwitchStartsAndStopsTheForegroundService() {
        List<Boolean> status = new ArrayList<>();
        // Records the status extra of each ACTION_CHECK_SERVICE local broadcast, false when
        // absent.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                status.add(intent.getBooleanExtra(ServiceHandleEvents.SERVICE_STATUS_VALUE_EXTRA, false));
            }
        }, new IntentFilter(ServiceHandleEvents.ACTION_CHECK_SERVICE));
        SharedPrefApp.setIntroFirstStartToFalse(app);
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View mainSwitch = main.findViewById(R.id.main_switch_on_off);

        // The first click turns the main switch and the service on.
        mainSwitch.performClick();
        assertTrue(SharedPrefApp.isMainSwitchBloccoAbilitato(app));
        assertTrue(ServiceHandleEvents.isServizioAvviato(app));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceHandleEvents.class.getName(), started.getComponent().getClassName());
        // Built from the recorded start intent; the started service must post a foreground
        // notification.
        protection = Robolectric.buildService(ServiceHandleEvents.class, started).create().startCommand(0, 1);
        assertNotNull(shadowOf(protection.get()).getLastForegroundNotification());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one status broadcast, reporting true.
        assertEquals(List.of(true), status);

        // The second click turns the switch off and records a stop of the service.
        mainSwitch.performClick();
        assertFalse(SharedPrefApp.isMainSwitchBloccoAbilitato(app));
        assertFalse(ServiceHandleEvents.isServizioAvviato(app));
        assertEquals(ServiceHandleEvents.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void alwaysOnScheduleRunsTheProtectionWithItsOwnListUntilTurnedOff() {
        // Type 0 entry; the main switch is never turned on here, so only the schedule's protection
        // can block SPAMMER.
        addBlacklisted(app, SPAMMER, 0);
        Schedule schedule = Schedule.getSchedule(app, 0);
        // Start and end are both 00:00, which this test relies on as the always-on slot; both must
        // be saved before the schedule is turned on.
        schedule.getOraInizio().setOrario(0, 0);
        schedule.getOraFine().setOrario(0, 0);
        schedule.saveOraInizio(app);
        schedule.saveOraFine(app);

        // Turning the schedule on marks it started and starts the protection service.
        schedule.setScheduleOn(app, true);
        assertTrue(SharedPrefApp.isSchedule1Started(app));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceHandleEvents.class.getName(), started.getComponent().getClassName());
        protection = Robolectric.buildService(ServiceHandleEvents.class, started).create().startCommand(0, 1);
        assertTrue(ring(SPAMMER).getDisallowCall());

        // Turning it off clears the started flag and stops the service.
        schedule.setScheduleOn(app, false);
        assertFalse(SharedPrefApp.isSchedule1Started(app));
        assertFalse(ServiceHandleEvents.isServizioAvviato(app));
        assertEquals(ServiceHandleEvents.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void notificationListenerBindArmsThePeriodicCheck() {
        // Binding the notification listener arms an alarm.
        Robolectric.buildService(ServiceNotificListner.class).create().get().onBind(new Intent());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // The alarm's PendingIntent targets AllarmeReceiver with the enabled-events check action.
        Intent check = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ServiceHandleEvents.ACTION_CHECK_EVENTI_ABILITATI, check.getAction());
        assertEquals(AllarmeReceiver.class.getName(), check.getComponent().getClassName());
    }
}
