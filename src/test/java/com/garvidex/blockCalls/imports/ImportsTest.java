/*
 * Drives the app's add menu end to end under Robolectric. The setup seeds device contacts, a call
 * log and a contact group through FakeDeviceContacts, writes the preloaded contacts file, and then
 * launches the app's launcher activity. Each test taps a list's + button and an option through
 * openFromAddMenu, works the screen that option started, and hands that screen's result back with
 * returnResult. It then reads the stored rows back through the provider classes, flattened by
 * row() into "number name contactId groupId type" strings. Background work is awaited with
 * waitFor, because idle() alone only runs main-thread posts that are already queued.
 */
package com.garvidex.blockCalls.imports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityBlacklist;
import com.garvidex.blockCalls.activity.ActivityCallsLog;
import com.garvidex.blockCalls.activity.ActivityContactGroups;
import com.garvidex.blockCalls.contacts.FakeDeviceContacts;
import com.garvidex.blockCalls.fragment.FragmentBlackList;
import com.garvidex.blockCalls.fragment.FragmentWhiteList;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.AbstractItemList;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.provider.ItemIncomWhiteList;
import com.garvidex.blockCalls.utility.ContactsUtil;
import com.garvidex.multicontactpicker.MultiContactPickerActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * J7-J10: filling the lists from the add menu of the app's blacklist (and whitelist): contacts
 * through the picker, call-log entries, a contacts group, and an app-defined group opened in
 * ActivityBlacklist. The device contacts and call log are real rows behind FakeDeviceContacts.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportsTest {

    private Application app;
    private FragmentActivity main;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // WorkManager.initialize throws if WorkManager is already initialized in the process, so
        // the guard lets this setup run before every test.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, new Configuration.Builder().build());
        // Both flags are set before launch, so the app opens as it would on a later run rather
        // than a first one.
        SharedPrefApp.setIntroFirstStartToFalse(app);
        SharedPrefApp.setIsBlackListFragmentFirstStartToFalse(app);
        // Without these grants the contact and call-log queries behind the picker and the call-log
        // screen would have no rows to show.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
        FakeDeviceContacts.install();
        // Anna gets her mobile number from addContact and a second, home number here, so picking
        // her yields two rows, tagged [Mobile] and [Home]. The expected rows show contact ids 1 to
        // 4 given in insertion order: Anna 1, Bruno 2, Carla 3 and Hugo 4.
        FakeDeviceContacts.addPhone(FakeDeviceContacts.addContact("Anna", false, "+393331111111"), "+390612345678", Phone.TYPE_HOME);
        long bruno = FakeDeviceContacts.addContact("Bruno", false, "+393332222222");
        FakeDeviceContacts.addContact("Carla", false, "+393333333333");
        // Hugo's number is stored in national form with no country code; the duplicate test sets
        // the SIM country to fr and expects it stored as +33698765432.
        FakeDeviceContacts.addContact("Hugo", false, "06 98 76 54 32");
        // Only Bruno's call carries a contact id (bruno). The two calls from +441234567890 have no
        // name and contact 0, so their rows read "+441234567890  -1 -1 6", with an empty name and
        // contact id -1.
        FakeDeviceContacts.addCall(app, "+393332222222", "Bruno", 2000, Calls.INCOMING_TYPE, bruno);
        FakeDeviceContacts.addCall(app, "+441234567890", null, 3000, Calls.INCOMING_TYPE, 0);
        // These three calls make two rows in the call-log screen, which is the count pickAllCalls
        // waits for.
        FakeDeviceContacts.addCall(app, "+441234567890", null, 1000, Calls.INCOMING_TYPE, 0);
        // Group id 7 comes back as the idGruppo of the " Family -1 7 6" row once the group is
        // picked.
        FakeDeviceContacts.addGroup(7, "Family");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // As on a start after the first one, the contacts list preloaded by an earlier run is on file.
        ContactsUtil.preloadContactList(app);
        // The preload runs on a background thread. Waiting for both a file that exists and a
        // preload that has finished keeps the app from starting against a file that is still being
        // written.
        waitFor(() -> app.getFileStreamPath(ContactsUtil.CONTACT_LIST_ARRAY_LIST).exists() && !ContactsUtil.isPreloadContactListInExecution());
        // the preload's broadcast, sent from its background thread, is delivered before the app starts
        idle();
        // The activity class comes from the package's launch intent. It is cast to
        // FragmentActivity so the tests can search its support fragment manager.
        main = (FragmentActivity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        idle();
    }

    @Test
    public void contactsPickedInTheBlacklistAddEachNumber() throws Exception {
        FragmentBlackList list = find(main.getSupportFragmentManager(), FragmentBlackList.class);
        // The fragment fills preloadedContacts in the background, so the picker is opened only
        // once that list is non-empty.
        waitFor(() -> !((List<?>) field(list, "preloadedContacts")).isEmpty());
        Activity picker = openFromAddMenu(main, list, R.id.menu_fab_child1, MultiContactPickerActivity.class);
        ListView contacts = find(picker.getWindow().getDecorView(), ListView.class);
        // The four rows are Anna, Bruno, Carla and Hugo.
        assertEquals(4, contacts.getAdapter().getCount());
        // Positions 0 and 1 pick Anna and Bruno. Anna's two numbers make three rows in all, which
        // is the size waited for below.
        shadowOf(contacts).performItemClick(0);
        shadowOf(contacts).performItemClick(1);
        // find returns the first Button met depth-first in the decor view, which here is the
        // picker's confirm button.
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        returnResult(main, picker);

        // The rows are written after the result is received and may land later, so the size is
        // polled rather than checked once.
        waitFor(() -> blacklist().size() == 3);
        // containsAll is used because this test does not fix the order of the three rows.
        assertTrue(blacklist().containsAll(List.of("+393331111111 Anna [Mobile] 1 -1 6",
                "+390612345678 Anna [Home] 1 -1 6", "+393332222222 Bruno 2 -1 6")));
    }

    @Test
    public void callLogEntriesPickedInTheBlacklistAreAdded() throws Exception {
        FragmentBlackList list = find(main.getSupportFragmentManager(), FragmentBlackList.class);
        ActivityCallsLog callsLog = openFromAddMenu(main, list, R.id.menu_fab_child3, ActivityCallsLog.class);
        pickAllCalls(callsLog);
        returnResult(main, callsLog);

        // Unlike the contacts case, this assertion fixes the order: the +44 number comes before
        // Bruno.
        assertEquals(List.of("+441234567890  -1 -1 6", "+393332222222 Bruno 2 -1 6"), blacklist());
    }

    @Test
    public void numberPickedAgainFromContactsOrCallLogIsNotAddedTwice() throws Exception {
        // With the SIM country set to fr, the national "06 98 76 54 32" must become +33698765432
        // for the contact pick and the call-log pick to match as the same number.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("fr");
        // A newer call (time 4000) from Hugo, contact 4, makes the call log show three rows, with
        // Hugo's in position 0.
        FakeDeviceContacts.addCall(app, "06 98 76 54 32", "Hugo", 4000, Calls.INCOMING_TYPE, 4);
        FragmentBlackList list = find(main.getSupportFragmentManager(), FragmentBlackList.class);
        waitFor(() -> !((List<?>) field(list, "preloadedContacts")).isEmpty());
        // Hugo is picked twice from the contacts picker. After the first pass, the waitFor on a
        // non-empty list returns at once, so it cannot show whether the second insert was skipped.
        for (int i = 0; i < 2; i++) {
            Activity picker = openFromAddMenu(main, list, R.id.menu_fab_child1, MultiContactPickerActivity.class);
            // Position 3 in the picker is Hugo.
            shadowOf(find(picker.getWindow().getDecorView(), ListView.class)).performItemClick(3);
            find(picker.getWindow().getDecorView(), Button.class).performClick();
            returnResult(main, picker);
            waitFor(() -> !blacklist().isEmpty());
        }
        ActivityCallsLog callsLog = openFromAddMenu(main, list, R.id.menu_fab_child3, ActivityCallsLog.class);
        ListView calls = callsLog.findViewById(R.id.listView);
        waitFor(() -> calls.getAdapter().getCount() == 3);
        // Row 0 must be Hugo's call, since the final list holds only his number.
        shadowOf(calls).performItemClick(0);
        callsLog.getWindow().getDecorView().findViewById(R.id.addSelected).performClick();
        returnResult(main, callsLog);

        // The expected outcome is that no more rows appear, so nothing positive can be polled for;
        // a fixed pause and an idle give any late inserts time to land first.
        Thread.sleep(200);
        idle();
        assertEquals(List.of("+33698765432 Hugo 4 -1 6"), blacklist());
    }

    @Test
    public void contactsGroupChosenAddsOneGroupRow() throws Exception {
        FragmentBlackList list = find(main.getSupportFragmentManager(), FragmentBlackList.class);
        ActivityContactGroups groups = openFromAddMenu(main, list, R.id.menu_fab_child2, ActivityContactGroups.class);
        ListView listView = groups.findViewById(R.id.ListView_Scelta_Cal);
        // The only row is the "Family" group seeded in setup.
        assertEquals(1, listView.getAdapter().getCount());
        shadowOf(listView).performItemClick(0);
        returnResult(main, groups);

        // A group row has an empty number, the group name, contact id -1 and the group id 7.
        assertEquals(List.of(" Family -1 7 6"), blacklist());
        // Group rows are stored with "iconaGruppi" as their photo value rather than a contact
        // photo.
        assertEquals("iconaGruppi", ItemIncomBlackList.getAllRecords(app.getContentResolver()).get(0).getUriFoto());
    }

    @Test
    public void newAppGroupOpensItsListWhereAddedNumbersJoinTheGroup() throws Exception {
        FragmentBlackList list = find(main.getSupportFragmentManager(), FragmentBlackList.class);
        // Option menu_fab_child0 opens a dialog asking for the group name, not a picker, so the
        // dialog is driven here instead of through openFromAddMenu.
        list.getView().findViewById(R.id.fab_add_option).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_fab_child0).performClick();
        idle();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(nameDialog.getWindow().getDecorView(), EditText.class).setText("Work");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The group screen is started with startActivity, not for a result, so it is taken from
        // the plain started-activity queue.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityBlacklist.class.getName(), started.getComponent().getClassName());
        // Robolectric does not bring up started activities by itself, so the group screen is built
        // from the captured intent.
        ActivityBlacklist groupScreen = Robolectric.buildActivity(ActivityBlacklist.class, started).setup().get();
        idle();
        FragmentBlackList groupList = find(groupScreen.getSupportFragmentManager(), FragmentBlackList.class);
        ActivityCallsLog callsLog = openFromAddMenu(groupScreen, groupList, R.id.menu_fab_child3, ActivityCallsLog.class);
        pickAllCalls(callsLog);
        returnResult(groupScreen, callsLog);

        // The new group's id travels to the screen as the "group_id" extra. It must be positive,
        // so it differs from the -1 default.
        long groupId = started.getLongExtra("group_id", -1);
        assertTrue(groupId > 0);
        // The group's own row uses idGruppo -1234, and its inner group is its own id. The numbers
        // added from its screen keep contact group -1 but take the same id as their inner group.
        assertEquals(List.of(" Work -1 -1234 6 " + groupId), withInnerGroup(0));
        assertEquals(List.of("+441234567890  -1 -1 6 " + groupId, "+393332222222 Bruno 2 -1 6 " + groupId), withInnerGroup(1));
    }

    @Test
    public void scheduleBlacklistKeepsItsNumbersUnderTheScheduleIndex() throws Exception {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        // The click has to land on main_layout inside the exclusive schedule entry, which starts
        // ActivityBlacklist with a plain startActivity.
        main.findViewById(R.id.schedule1_blacklist_Exclusive).findViewById(R.id.main_layout).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityBlacklist.class.getName(), started.getComponent().getClassName());
        ActivityBlacklist scheduleList = Robolectric.buildActivity(ActivityBlacklist.class, started).setup().get();
        idle();
        assertTrue(scheduleList.getTitle().toString().startsWith(app.getString(R.string.string_schedule_exclusive_blacklist_title)));
        FragmentBlackList list = find(scheduleList.getSupportFragmentManager(), FragmentBlackList.class);
        list.getView().findViewById(R.id.fab_add_option).performClick();
        idle();
        // Option menu_fab_child5 opens a dialog for typing a number by hand.
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_fab_child5).performClick();
        idle();
        AlertDialog numberDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(numberDialog.getWindow().getDecorView(), EditText.class).setText("+393334444444");
        numberDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Rows added from this schedule list carry type 0, where those added from the main
        // blacklist carry 6.
        assertEquals(List.of("+393334444444  -1 -1 0"), blacklist());
    }

    @Test
    public void cancelledPicksChangeNothing() throws Exception {
        FragmentBlackList list = find(main.getSupportFragmentManager(), FragmentBlackList.class);
        waitFor(() -> !((List<?>) field(list, "preloadedContacts")).isEmpty());
        Activity picker = openFromAddMenu(main, list, R.id.menu_fab_child1, MultiContactPickerActivity.class);
        // The picker must still finish on an OK with nothing chosen, because returnResult asserts
        // that it is finishing.
        find(picker.getWindow().getDecorView(), Button.class).performClick(); // OK with nothing chosen
        returnResult(main, picker);
        ActivityCallsLog callsLog = openFromAddMenu(main, list, R.id.menu_fab_child3, ActivityCallsLog.class);
        // Going back from the call-log screen without picking must also finish it, so returnResult
        // can deliver a result with no picks.
        callsLog.getOnBackPressedDispatcher().onBackPressed();
        returnResult(main, callsLog);

        // As in the duplicate test, a fixed pause stands in for polling, because the expected
        // result is that nothing is added.
        Thread.sleep(200);
        idle();
        assertEquals(List.of(), blacklist());
    }

    @Test
    public void contactsGroupAndCallsPickedInTheWhitelistAreAdded() throws Exception {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle();
        FragmentWhiteList list = find(main.getSupportFragmentManager(), FragmentWhiteList.class);
        // The whitelist fragment keeps its loaded contacts in a field named contacts, unlike the
        // blacklist's preloadedContacts.
        waitFor(() -> !((List<?>) field(list, "contacts")).isEmpty());
        Activity picker = openFromAddMenu(main, list, R.id.menu_fab_child1, MultiContactPickerActivity.class);
        ListView contacts = find(picker.getWindow().getDecorView(), ListView.class);
        shadowOf(contacts).performItemClick(0);
        // Positions 0 and 2 are Anna and Carla. With Anna's two numbers, that makes the three rows
        // waited for next.
        shadowOf(contacts).performItemClick(2);
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        returnResult(main, picker);

        waitFor(() -> ItemIncomWhiteList.getAllRecords(app.getContentResolver(), null).size() == 3);
        ActivityContactGroups groups = openFromAddMenu(main, list, R.id.menu_fab_child2, ActivityContactGroups.class);
        shadowOf((ListView) groups.findViewById(R.id.ListView_Scelta_Cal)).performItemClick(0);
        returnResult(main, groups);
        ActivityCallsLog callsLog = openFromAddMenu(main, list, R.id.menu_fab_child3, ActivityCallsLog.class);
        pickAllCalls(callsLog);
        returnResult(main, callsLog);

        List<String> rows = rows(ItemIncomWhiteList.getAllRecords(app.getContentResolver(), null));
        // The rows are passed as the message, so a failed count prints what was stored. All
        // whitelist rows carry type 0.
        assertEquals(rows.toString(), 6, rows.size());
        assertTrue(rows.containsAll(List.of("+393331111111 Anna [Mobile] 1 -1 0", "+390612345678 Anna [Home] 1 -1 0",
                "+393333333333 Carla 3 -1 0", " Family -1 7 0", "+441234567890  -1 -1 0", "+393332222222 Bruno 2 -1 0")));
    }

    /** Taps each call-log row, then "add" in the action mode that the first tap opened. */
    private static void pickAllCalls(ActivityCallsLog callsLog) throws Exception {
        // The adapter is filled asynchronously, so the two rows are polled for before any tap.
        ListView calls = callsLog.findViewById(R.id.listView);
        waitFor(() -> calls.getAdapter().getCount() == 2);
        shadowOf(calls).performItemClick(0);
        shadowOf(calls).performItemClick(1);
        // Idling lets the action mode that the first tap opened appear. Its addSelected item is
        // found through the decor view because the action mode bar lives there, outside the
        // activity's content view.
        idle();
        callsLog.getWindow().getDecorView().findViewById(R.id.addSelected).performClick();
    }

    private List<String> blacklist() {
        // Rows keep the order getAllRecords returns, which the exact-order assertions depend on.
        return rows(ItemIncomBlackList.getAllRecords(app.getContentResolver()));
    }

    /** Blacklist rows of the app-defined group (0: the group's own row, 1: its numbers). */
    private List<String> withInnerGroup(int numbers) {
        List<String> rows = new ArrayList<>();
        for (AbstractItemList item : ItemIncomBlackList.getAllRecords(app.getContentResolver())) {
            // Both sides are booleans compared for equality. With numbers 0, only rows whose
            // idGruppo is -1234 match; with any other value, only the rest do.
            if ((item.getIdGruppo() == -1234L) == (numbers == 0))
                rows.add(row(item) + " " + item.getIdInnerGroup());
        }
        return rows;
    }

    private static List<String> rows(ArrayList<AbstractItemList> items) {
        List<String> rows = new ArrayList<>();
        for (AbstractItemList item : items)
            rows.add(row(item));
        return rows;
    }

    private static String row(AbstractItemList item) {
        // The fields are joined by single spaces, so an empty name shows as two adjacent spaces,
        // as in "+441234567890  -1 -1 6".
        return item.getNumero() + " " + item.getNomeContatto() + " " + item.getIdContatto() + " " + item.getIdGruppo() + " " + item.getType();
    }

    /** Taps + in the list, then the option; returns the screen that option started, brought up. */
    private static <T extends Activity> T openFromAddMenu(Activity host, Fragment list, int option, Class<T> screen) throws Exception {
        list.getView().findViewById(R.id.fab_add_option).performClick();
        idle();
        // getLatestDialog is the add menu that the idle above let open. Tapping an option inside
        // it starts the chosen screen for a result.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        // peek leaves the entry queued, so returnResult can later take the same request with
        // getNextStartedActivityForResult.
        waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(host).peekNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The screen is created, started and resumed from the captured intent, and its queued
        // posts are run before it is returned.
        T activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        idle();
        return activity;
    }

    /** Hands the finished screen's result back to the app as the system would. */
    private static void returnResult(Activity host, Activity finished) {
        // The screen must have called finish. Otherwise its result code and intent would not be
        // final.
        assertTrue(finished.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // receiveResult matches the original intent to its request and calls the host's
        // onActivityResult with the finished screen's code and data, as the system would.
        shadowOf(host).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    private static void idle() {
        // Robolectric's main looper is paused in these tests, so queued tasks run only when idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's background threads and main-thread posts run until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop runs at most 200 rounds of 25 ms, about five seconds. Each round runs
        // main-thread posts, and the sleep gives real background threads time to advance.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            idle();
            Thread.sleep(25);
        }
        // The condition is checked once more after the loop, so a timeout fails with "timed out"
        // instead of passing silently.
        assertTrue("timed out", condition.call());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses, so the
        // field must be declared on the fragment's own class.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static <T> T find(FragmentManager fm, Class<T> type) {
        // The search is depth-first through each fragment's child fragment manager. It returns the
        // first match, or null when none is found.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T t = find(f.getChildFragmentManager(), type);
            if (t != null) return t;
        }
        return null;
    }

    private static <T> T find(View v, Class<T> type) {
        // The view tree is searched in pre-order. The first match in child order wins, which is
        // how find picks a screen's first ListView or Button.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
