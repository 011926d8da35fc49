/*
 * Drives the blocked-calls log activity under Robolectric against a call-log provider that setUp
 * seeds with three blocked incoming calls and one blocked outgoing call. Each test reaches the
 * activity the way the app does: through the main drawer, through the blocked-call notification's
 * content intent, or through the outgoing-log starter. The open helper checks that each captured
 * intent targets the log before building it. The first test covers the grouped list, the detail
 * view and its buttons, deleting a group through the multi-choice action mode, and clearing the
 * whole log. The other tests cover the notification and outgoing entry points, and the pruning by
 * age done when a blocked call is saved.
 */
package com.garvidex.blockCalls.activity;

import static com.garvidex.blockCalls.contacts.ContactsJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.contacts.FakeDeviceContacts;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.InternalCallLogItem;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.provider.ItemIncomWhiteList;
import com.garvidex.blockCalls.utility.NotificationsAndDialogs;
import com.garvidex.blockCalls.utility.Utility;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** J14: the blocked-calls log, from the drawer, from the blocked-call notification and for outgoing calls. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLogBlockedCallsTest {
    /**
     * NUMBER belongs to the fake device contact made in setUp, so its detail view can show and
     * open that contact; OTHER has no contact.
     */
    private static final String NUMBER = "2025550143";
    private static final String OTHER = "2025550178";
    /**
     * One hour in milliseconds; setUp spaces the calls in multiples of it so they fall into
     * today's and yesterday's groups.
     */
    private static final long HOUR = 3600000L;

    private Application app;
    private ContentResolver cr;
    /**
     * Id returned by FakeDeviceContacts; the detail button is expected to open the contact URI
     * ending in this id.
     */
    private long contactId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cr = app.getContentResolver();
        FakeDeviceContacts.install();
        // FakeDeviceContacts must be installed before addContact, and both before any activity
        // queries contacts.
        contactId = FakeDeviceContacts.addContact("Anna", false, NUMBER);
        // The manifest's providers start with the process on a device; Picasso takes its context from its own.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garvidex.blockCalls.com.squareup.picasso");
        // The framework's clock (DateUtils' "today") runs at the app's time, as on a device.
        ShadowSystemClock.advanceBy(System.currentTimeMillis() - ShadowSystem.currentTimeMillis(), TimeUnit.MILLISECONDS);
        // Taken after the clock alignment, so the inserted times and the framework's "today" share
        // one reference.
        long now = System.currentTimeMillis();
        // Two calls from Mario today, one from another number yesterday, one outgoing call.
        insert(NUMBER, "Mario", now - HOUR, InternalCallLogItem.Type.BLOCKED_INCOMING);
        insert(NUMBER, "Mario", now - 2 * HOUR, InternalCallLogItem.Type.BLOCKED_INCOMING);
        insert(OTHER, null, now - 24 * HOUR, InternalCallLogItem.Type.BLOCKED_INCOMING);
        insert("2025550199", null, now - HOUR, InternalCallLogItem.Type.BLOCKED_OUTGOING);
    }

    /**
     * Writes one entry through InternalCallLogItem.insertCall; the type column holds the enum
     * ordinal as a string, so reordering InternalCallLogItem.Type would change what stored rows
     * mean.
     */
    private void insert(String number, String name, long millis, InternalCallLogItem.Type type) {
        InternalCallLogItem call = new InternalCallLogItem();
        call.number = number;
        call.name = name;
        call.millisChiamata = millis;
        call.type = String.valueOf(type.ordinal());
        InternalCallLogItem.insertCall(cr, call);
    }

    /**
     * Fails early if the started intent points at another activity, then builds and resumes the
     * log from that intent.
     */
    private ActivityLogBlockedCalls open(Intent intent) {
        assertEquals(ActivityLogBlockedCalls.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityLogBlockedCalls.class, intent).setup().get();
    }

    /**
     * Adapter items are CallsGroup objects; section rows are told apart from call rows by
     * groupCategory and total.
     */
    private static InternalCallLogItem.CallsGroup row(ListView list, int position) {
        return (InternalCallLogItem.CallsGroup) list.getAdapter().getItem(position);
    }

    @Test
    public void drawerLogGroupsByDayAndDetailActionsWork() throws Exception {
        // Cleared so ActivityMain shows its main screen and drawer instead of the intro.
        SharedPrefApp.setIntroFirstStartToFalse(app);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view))
                .getMenu().performIdentifierAction(R.id.menu_Main_Chiamate_Perse, 0);
        // The drawer item only starts an activity, so the intent is taken from the shadow and the
        // log is built by hand.
        ActivityLogBlockedCalls log = open(shadowOf(main).getNextStartedActivity());

        ListView list = log.findViewById(R.id.act_chiam_bloccate_listView);
        // Four rows: today's section, the two calls from NUMBER merged into one row with total 2,
        // yesterday's section, and the single call from OTHER; the outgoing call is not listed
        // here.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(0, row(list, 0).groupCategory);           // today
        assertEquals(2, row(list, 1).total);                   // Mario [2]
        assertTrue(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.field_chiam_bloccate_name)).getText().toString().endsWith("[2]"));
        assertEquals(1, row(list, 2).groupCategory);           // yesterday
        assertEquals(1, row(list, 3).total);

        // Clicking the merged row switches the same ListView to that group's detail, so the
        // adapter now holds its two calls and the header shows the contact's name.
        list.performItemClick(null, 1, 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Mario", ((TextView) log.findViewById(R.id.act_chiam_bloccate_header_contact_name)).getText().toString());
        View addBlack = log.findViewById(R.id.act_chiam_bloccate_btn_add_to_blacklist);
        View addWhite = log.findViewById(R.id.act_chiam_bloccate_btn_add_to_whitelist);
        // The add buttons appear only after an asynchronous list check, so the test polls for them
        // instead of asserting at once.
        waitFor(() -> addBlack.isShown() && addWhite.isShown());

        addBlack.performClick();
        // The blacklist entry for NUMBER is read back and its type compared with 6.
        assertEquals(6, ItemIncomBlackList.getItemByNumber(cr, NUMBER).getType());
        addWhite.performClick();
        assertEquals(1, ItemIncomWhiteList.getAllRecords(cr, "numeroContatto = ?", NUMBER).size());
        // Once the number is on both lists, neither add button is shown.
        assertFalse(addBlack.isShown() || addWhite.isShown());

        // With CALL_PHONE granted, the call button starts an ACTION_DIAL intent for the tel: URI
        // of the number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        log.findViewById(R.id.act_chiam_bloccate_btn_chiama).performClick();
        Intent dial = shadowOf(log).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + NUMBER, dial.getDataString());

        log.findViewById(R.id.act_chiam_bloccate_btn_dettaglio).performClick();
        // The detail button opens the device contact matching the number, by its contact id.
        assertEquals("content://com.android.contacts/contacts/" + contactId, shadowOf(log).getNextStartedActivity().getDataString());

        log.findViewById(R.id.act_chiam_bloccate_btn_copy_to_clipboard).performClick();
        assertEquals(NUMBER, ((ClipboardManager) app.getSystemService(ClipboardManager.class))
                .getPrimaryClip().getItemAt(0).getText().toString());

        // Back to the groups: select yesterday's group and delete it through the action mode.
        log.onBackPressed();
        // Back returns to the grouped view with the same four rows.
        assertEquals(4, list.getAdapter().getCount());
        // Checking row 3, OTHER's group, starts the multi-choice action mode; the mode and its
        // callback are private ListView fields, read by reflection so the delete item can be
        // fired.
        list.setItemChecked(3, true);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        ActionMode.Callback callback = ReflectionHelpers.getField(list, "mMultiChoiceModeCallback");
        callback.onActionItemClicked(mode, mode.getMenu().findItem(R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion completes on the main looper after the positive button, so the looper is
        // drained before the provider is queried.
        shadowOf(Looper.getMainLooper()).idle();
        List<InternalCallLogItem> left = InternalCallLogItem.getBlockedCalls(cr, InternalCallLogItem.Type.BLOCKED_INCOMING);
        // Only the two calls from NUMBER remain among the incoming ones.
        assertEquals(2, left.size());
        assertEquals(NUMBER, left.get(0).number);

        // Clear the whole incoming log: the outgoing call stays.
        log.findViewById(R.id.delete).performClick();
        // The clear-all dialog's "OK" button is found by walking its view tree; the assertion
        // fails if no such button exists.
        assertTrue(clickButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        assertTrue(InternalCallLogItem.getBlockedCalls(cr, InternalCallLogItem.Type.BLOCKED_INCOMING).isEmpty());
        assertEquals(1, InternalCallLogItem.getBlockedCalls(cr, InternalCallLogItem.Type.BLOCKED_OUTGOING).size());
        // Clearing the whole incoming log also finishes the activity.
        assertTrue(log.isFinishing());
    }

    /**
     * Joins the outgoing numbers in the order getBlockedCalls returns them, each followed by one
     * space, so a single string comparison checks both content and order.
     */
    private String outgoingNumbers() {
        StringBuilder numbers = new StringBuilder();
        for (InternalCallLogItem call : InternalCallLogItem.getBlockedCalls(cr, InternalCallLogItem.Type.BLOCKED_OUTGOING))
            numbers.append(call.number).append(' ');
        return numbers.toString();
    }

    /**
     * Depth-first search that clicks the first Button whose text equals text and returns the
     * performClick result; it returns false if no button matches.
     */
    private static boolean clickButton(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (clickButton(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void notificationAndOutgoingEntriesOpenTheirLog() {
        // Posts the blocked-call notification for OTHER with no name; its content intent is read
        // back from the shadow by id 2426.
        NotificationsAndDialogs.callBlockedNotification(app, OTHER, null);
        android.app.Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2426);
        ActivityLogBlockedCalls incoming = open(shadowOf(notification.contentIntent).getSavedIntent());
        // The notification opens the same incoming log with all four rows, titled with the
        // incoming string passed through Utility.setActivityTitle.
        assertEquals(4, ((ListView) incoming.findViewById(R.id.act_chiam_bloccate_listView)).getAdapter().getCount());
        assertEquals(Utility.setActivityTitle(app, app.getString(R.string.string_calls_blocked_incoming)).toString(),
                incoming.getSupportActionBar().getTitle().toString());

        // startForOutgoing is started from the incoming log; the outgoing list shows two rows.
        ActivityLogBlockedCalls.startForOutgoing(incoming);
        ActivityLogBlockedCalls outgoing = open(shadowOf(incoming).getNextStartedActivity());
        ListAdapter rows = ((ListView) outgoing.findViewById(R.id.act_chiam_bloccate_listView)).getAdapter();
        assertEquals(2, rows.getCount());
        // Non-digits are stripped because the row may hold a formatted number.
        assertEquals("2025550199", ((InternalCallLogItem.CallsGroup) rows.getItem(1)).number.replaceAll("\\D", ""));
    }

    @Test
    public void savingABlockedCallDropsOnlyCallsOlderThan360Days() throws Exception {
        long now = System.currentTimeMillis();
        // 361 days old, past the limit named in the test; the 359-day call below is inside it.
        insert("2025550100", null, now - 361 * 24 * HOUR, InternalCallLogItem.Type.BLOCKED_OUTGOING);
        insert("2025550101", null, now - 359 * 24 * HOUR, InternalCallLogItem.Type.BLOCKED_OUTGOING);

        // The save runs asynchronously, so the result is polled: newest first, the new call,
        // setUp's outgoing call from an hour ago and the 359-day call, with the 361-day call gone.
        InternalCallLogItem.insertOutBlockedCallEntryAsync(app, "2025550102", null);
        waitFor(() -> outgoingNumbers().equals("2025550102 2025550199 2025550101 "));
    }
}
