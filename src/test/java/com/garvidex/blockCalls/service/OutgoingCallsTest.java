/*
 * Checks the outgoing-call options from the drawer and how ServiceCallRedirection applies them.
 * The first test opens ActivityOutgCalls through the navigation drawer, clicks its checkbox
 * preferences and follows the role request that an option triggers when the call-redirection role
 * is not held. The second writes the Opz_out_NN flags straight into the default preferences, fills
 * the outgoing black and white lists, and places calls on the service, whose single reply to the
 * framework is captured by a dynamic proxy set as its adapter. Blocked calls are then read back
 * from the app's internal call log.
 */
package com.garvidex.blockCalls.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telecom.PhoneAccountHandle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.activity.ActivityOutgCalls;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.InternalCallLogItem;
import com.garvidex.blockCalls.provider.ItemOutgCallsBlackList;
import com.garvidex.blockCalls.provider.ItemOutgCallsWhiteList;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowRoleManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * J15: the outgoing options from the drawer, and ServiceCallRedirection applying them.
 */
@RunWith(RobolectricTestRunner.class)
public class OutgoingCallsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Names of the adapter methods called during one placed call, cleared by place before each
     * call.
     */
    private final List<String> framework = new ArrayList<>();

    @Before
    public void introDone() {
        SharedPrefApp.setIntroFirstStartToFalse(ctx);
        try {
            // A synchronous executor runs queued work inline; the exception only means WorkManager
            // is already initialized in this process.
            WorkManager.initialize(ctx, new Configuration.Builder().setExecutor(Runnable::run).build());
        } catch (IllegalStateException alreadyInitialized) {
        }
    }

    @Test
    public void optionsAreStoredAndAskForTheRoleRefusalRevertsTo01() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The drawer entry starts ActivityOutgCalls; Robolectric records the intent, so the screen
        // is built from it next.
        nav.getMenu().performIdentifierAction(R.id.menu_main_block_outg_calls, 0);
        Intent host = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityOutgCalls.class.getName(), host.getComponent().getClassName());

        ActivityOutgCalls act = Robolectric.buildActivity(ActivityOutgCalls.class, host).setup().get();
        PreferenceFragmentCompat f = (PreferenceFragmentCompat) act.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        CheckBoxPreference o1 = f.findPreference("Opz_out_01"), o3 = f.findPreference("Opz_out_03"), o4 = f.findPreference("Opz_out_04");
        // The Opz_out_12 sub-option stays hidden while 04 is off.
        assertFalse(f.findPreference("Opz_out_12").isVisible());

        // Choosing 03 stores it and turns 01 off, and since the role is not held, asks for it.
        o3.performClick();
        assertTrue(SharedPrefApp.isOnOptOutgoing(ctx, "03"));
        assertFalse(SharedPrefApp.isOnOptOutgoing(ctx, "01"));
        Intent ask = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, ask.getAction());
        // Refusing the role puts the options back to 01 on and 03 off, both on screen and in the
        // stored flags.
        shadowOf(act).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(o1.isChecked() && SharedPrefApp.isOnOptOutgoing(ctx, "01"));
        assertFalse(o3.isChecked() || SharedPrefApp.isOnOptOutgoing(ctx, "03"));

        // With the role held, choosing 04 asks nothing and shows its sub-options.
        ((ShadowRoleManager) shadowOf(ctx.getSystemService(RoleManager.class))).addHeldRole(RoleManager.ROLE_CALL_REDIRECTION);
        while (shadowOf(act).getNextStartedActivityForResult() != null) ;
        // The loop above drained any queued requests, so the assertNull below sees only one
        // started by choosing 04.
        o4.performClick();
        assertNull(shadowOf(act).getNextStartedActivityForResult());
        assertTrue(SharedPrefApp.isOnOptOutgoing(ctx, "04") && f.findPreference("Opz_out_12").isVisible());
        // The options are exclusive: turning 04 on clears 01.
        assertFalse(o1.isChecked());
    }

    @Test
    public void blacklistIsCancelledAndLoggedWhitelistAndSubOptionsDecide() throws Exception {
        ItemOutgCallsBlackList black = new ItemOutgCallsBlackList();
        black.setNumero("+390612345678");
        ItemOutgCallsBlackList.insert(ctx.getContentResolver(), black);
        ItemOutgCallsWhiteList white = new ItemOutgCallsWhiteList();
        white.setNumero("+390687654321");
        ItemOutgCallsWhiteList.putNewItem(ctx.getContentResolver(), white);
        // Created and started directly; the drawer screen plays no part in this test.
        ServiceCallRedirection service = Robolectric.setupService(ServiceCallRedirection.class);

        // 01: nothing is blocked.
        assertEquals("placeCallUnmodified", place(service, "+390612345678"));

        opt("04", true);
        // With 04 on, the blacklisted number is cancelled while an unlisted one still goes
        // through.
        assertEquals("cancelCall", place(service, "+390612345678"));
        assertEquals("placeCallUnmodified", place(service, "+18002345678"));
        opt("10", true); // toll-free
        assertEquals("cancelCall", place(service, "+18002345678"));
        assertEquals("placeCallUnmodified", place(service, "+393331234567"));
        opt("07", true); // mobile
        assertEquals("cancelCall", place(service, "+393331234567"));

        // Under 03 only the whitelist number passes and any other number is cancelled.
        opt("04", false);
        opt("03", true);
        assertEquals("placeCallUnmodified", place(service, "+390687654321"));
        assertEquals("cancelCall", place(service, "+390611112222"));

        // The blocked blacklist number is in the outgoing log.
        List<InternalCallLogItem> log = new ArrayList<>();
        // Log writes finish after onPlaceCall returns, so this polls up to 50 times at 100 ms;
        // four calls were cancelled above, so four entries are expected.
        for (int i = 0; i < 50 && log.size() < 4; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            log = InternalCallLogItem.getBlockedCalls(ctx.getContentResolver(), InternalCallLogItem.Type.BLOCKED_OUTGOING);
        }
        assertEquals(4, log.size());
        boolean found = false;
        // A substring match holds whichever prefix form the logged number takes.
        for (InternalCallLogItem c : log) found |= c.number.contains("612345678");
        assertTrue(found);
    }

    private void opt(String nn, boolean on) {
        // commit writes synchronously, and 01 is always cleared, so every call leaves 01 off along
        // with the chosen flag.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putBoolean("Opz_out_01", false).putBoolean("Opz_out_" + nn, on).commit();
    }

    /** Places a call and returns what the service told the framework. */
    private String place(ServiceCallRedirection service, String number) throws Exception {
        // The adapter interface is internal to the platform and loaded by name; the proxy records
        // each method name it receives and returns null.
        Class<?> adapter = Class.forName("com.android.internal.telecom.ICallRedirectionAdapter");
        // Set before every call, so the reply from this call goes to a fresh proxy.
        ReflectionHelpers.setField(service, "mCallRedirectionAdapter", Proxy.newProxyInstance(adapter.getClassLoader(),
                new Class<?>[]{adapter}, (p, m, a) -> { framework.add(m.getName()); return null; }));
        framework.clear();
        service.onPlaceCall(Uri.fromParts("tel", number, null),
                new PhoneAccountHandle(new ComponentName(ctx, ServiceCallRedirection.class), "sim1"), true);
        // Each placed call must produce exactly one reply, whose method name is returned.
        assertEquals(1, framework.size());
        return framework.get(0);
    }
}
