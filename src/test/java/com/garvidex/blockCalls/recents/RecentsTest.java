/*
 * Drives the dialer's recents screens under Robolectric over a device call log filled through
 * FakeDeviceContacts, and checks what the rows show and what the filter, context menu, delete,
 * undo and clear actions do to the stored calls. Each test adds calls timed relative to NOW, opens
 * ActivityMain on the dialer tab and waits until the recents fragment has bound the expected rows
 * before it acts. Helpers lay the list out at a fixed size, pump the main looper until a condition
 * holds, and press menu items and dialog buttons the way a user does. Results are read back
 * straight from the call log through the content resolver.
 */
package com.garvidex.blockCalls.recents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.activity.ActivityRecentsVisualizeAll;
import com.garvidex.blockCalls.activity.ContactInfoActivity;
import com.garvidex.blockCalls.contacts.FakeDeviceContacts;
import com.garvidex.blockCalls.fragment.FragmentDialer;
import com.garvidex.blockCalls.fragment.RecentsFragment;
import com.garvidex.blockCalls.helper.RecentCallDetailsHelper;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.service.CallLogNotificationsService;
import com.garvidex.blockCalls.viewholder.ListItemHolderRecent;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * J20 / J24 / J28 from the app's start: the dialer's recents page over the device call log, the
 * full history of one number, missed calls marked as read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class RecentsTest {
    /**
     * Only ALICE is stored as a contact in setUp, so a row for OTHER shows its number instead of a
     * name.
     */
    private static final String ALICE = "+390612345678";
    private static final String OTHER = "+393331112222";
    /** At least ten minutes into today, so calls a few minutes earlier are still today's. */
    private static final long NOW = Math.max(System.currentTimeMillis(),
            LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + 600_000);
    private Application app;
    /**
     * Set by openRecents, which every test calls before it touches activity or recents.
     */
    private ActivityMain activity;
    private RecentsFragment recents;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so the app's first reads of the call log and
        // contacts run with the permissions in place.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_CONTACTS);
        FakeDeviceContacts.install();
        FakeDeviceContacts.addContact("Alice", false, ALICE);
        SharedPrefApp.setIntroFirstStartToFalse(app);
        try {
            // A synchronous executor runs queued work inline on the calling thread; initialize
            // throws IllegalStateException when WorkManager is already set up in this process,
            // which the empty catch ignores so the tests can share one instance.
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run).build());
        } catch (IllegalStateException alreadyInitialized) {
        }
    }

    private void addCall(String number, int type, long ago) {
        // The call happened ago milliseconds before NOW: 60_000 is one minute earlier, 3 *
        // 86_400_000 three days earlier.
        FakeDeviceContacts.addCall(app, number, null, NOW - ago, type, 0);
    }

    private int countCalls(String selection) {
        // A null selection counts every call; the raw selection is plain SQL against the calls
        // table, and try-with-resources closes the cursor.
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, selection, null, null)) {
            return c.getCount();
        }
    }

    /** Idles the main looper until the condition holds, for at most 15 s of real time. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean holds;
        // The condition is checked first; only while it is false and before the deadline does the
        // loop idle the main looper and sleep 20 ms so background threads can post their results.
        for (long end = System.nanoTime() + 15_000_000_000L; !(holds = condition.getAsBoolean()) && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Asserts the last evaluated value, so a condition that turns true on the final check
        // still passes.
        assertTrue(holds);
    }

    /** ActivityMain, bottom bar "dialer": page 0 of the dialer is the recents list. */
    private void openRecents() throws InterruptedException {
        // setup() takes the activity through create, start and resume and makes it visible.
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.bottom_nav_item_dialer);
        FragmentDialer dialer = (FragmentDialer) activity.getSupportFragmentManager().findFragmentByTag(ActivityMain.FRAGMENT_DIALER_TAG);
        // The recents page, its RecentsFragment and that fragment's RecyclerView appear one after
        // another, so each link is checked for null before the next is dereferenced.
        waitFor(() -> dialer.getRecentPageFragment() != null && dialer.getRecentPageFragment().getRecentsFragment() != null
                && dialer.getRecentPageFragment().getRecentsFragment().mRecyclerView != null);
        recents = dialer.getRecentPageFragment().getRecentsFragment();
    }

    /**
     * A RecyclerView attaches child views only during layout; measuring it exactly at 720 by 2400
     * pixels and laying it out there makes it bind as many rows as fit.
     */
    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2400);
    }

    /** The visible call rows (ad rows left out), once each shows its name. */
    private List<ListItemHolderRecent> rows(int expected) throws InterruptedException {
        RecyclerView list = recents.mRecyclerView;
        List<ListItemHolderRecent> rows = new ArrayList<>();
        waitFor(() -> {
            // Each pass lays the list out again and rebuilds rows from scratch, so rows bound
            // after a reload replace older holders.
            layout(list);
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                // Ad rows have another holder type and hidden rows are skipped, so only visible
                // call rows are counted.
                if (holder instanceof ListItemHolderRecent && holder.itemView.getVisibility() == View.VISIBLE) rows.add((ListItemHolderRecent) holder);
            }
            // Holds only at exactly expected rows, all loaded and showing a name: waiting for 1
            // keeps failing while 2 rows remain. The returned list is the one filled by the last,
            // successful pass.
            return rows.size() == expected && rows.stream().allMatch(r -> r.isLoaded && r.nameView.getText().length() > 0);
        });
        return rows;
    }

    private static RecentCallDetailsHelper details(ListItemHolderRecent row) {
        // The row's call details are kept as a view tag under R.string.key2; the cast throws if
        // the tag holds another type.
        return (RecentCallDetailsHelper) row.primaryActionView.getTag(R.string.key2);
    }

    private void contextMenu(ListItemHolderRecent row, int itemId) {
        // The long click builds the context menu; the choice is then delivered straight to the
        // activity as a RoboMenuItem carrying only the id. The tests use 0 copy, 1 call back, 2
        // block or unblock, 3 delete and 4 select.
        row.primaryActionView.performLongClick();
        activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(itemId));
        // Runs whatever the chosen item posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickOk(Dialog dialog) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively on contained text, and the first match is
        // clicked; found.get(0) throws when the dialog shows no such button.
        dialog.getWindow().getDecorView().findViewsWithText(found, "OK", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static ListView findList(View v) {
        // Depth-first, returning the first ListView met in pre-order, or null when the tree has
        // none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void recentsGroupsTheCallLogWithContactNames() throws Exception {
        // One and two minutes ago for ALICE, three minutes for OTHER, three days for ALICE again:
        // newest first, the two ALICE calls run together today, OTHER breaks the run, and the old
        // call falls on another day, so three rows.
        addCall(ALICE, CallLog.Calls.INCOMING_TYPE, 60_000);
        addCall(ALICE, CallLog.Calls.OUTGOING_TYPE, 120_000);
        addCall(OTHER, CallLog.Calls.MISSED_TYPE, 180_000);
        addCall(ALICE, CallLog.Calls.INCOMING_TYPE, 3 * 86_400_000L);
        openRecents();

        // Consecutive calls of one number on one day make one row; another number or day, a new one.
        List<ListItemHolderRecent> rows = rows(3);
        assertEquals("Alice", rows.get(0).nameView.getText().toString());
        // "(2)" is the group's call count, at the start of the location-and-date text.
        assertTrue(rows.get(0).callLocationAndDateView.getText().toString().startsWith("(2)"));
        assertEquals("Today", rows.get(0).dayGroupHeaderView.getText().toString());
        // OTHER has no contact, so its row shows the number formatted; non-digits are stripped
        // before comparing the national part.
        assertTrue(rows.get(1).nameView.getText().toString().replaceAll("[^0-9]", "").endsWith("3331112222"));
        // Same day as the row above, so no day header is shown.
        assertEquals(View.GONE, rows.get(1).dayGroupHeaderView.getVisibility());
        // Three days back falls outside today, so this row opens the "Older" section.
        assertEquals("Older", rows.get(2).dayGroupHeaderView.getText().toString());

        // "Delete" in the context menu of a grouped row, confirmed, deletes every call of the group.
        contextMenu(rows.get(0), 3);
        // Four calls minus the grouped two leaves 2, and the only outgoing call belonged to that
        // group, so zero outgoing calls shows the right group went.
        clickOk(ShadowDialog.getLatestDialog());
        waitFor(() -> countCalls(null) == 2 && countCalls(CallLog.Calls.TYPE + " = " + CallLog.Calls.OUTGOING_TYPE) == 0);
    }

    @Test
    public void filterByCallTypeShowsOnlyThatType() throws Exception {
        addCall(ALICE, CallLog.Calls.INCOMING_TYPE, 60_000);
        addCall(OTHER, CallLog.Calls.MISSED_TYPE, 120_000);
        addCall(ALICE, CallLog.Calls.OUTGOING_TYPE, 180_000);
        openRecents();
        rows(3);

        // Opens the call-type filter dialog.
        activity.findViewById(R.id.filter).performClick();
        // The assertion below shows option3 keeps missed calls, which leaves only OTHER's row.
        ShadowDialog.getLatestDialog().findViewById(R.id.option3).performClick();
        assertEquals(CallLog.Calls.MISSED_TYPE, details(rows(1).get(0)).callType);
    }

    @Test
    public void contextMenuCopiesCallsBackBlocksAndUnblocks() throws Exception {
        addCall(OTHER, CallLog.Calls.MISSED_TYPE, 60_000);
        openRecents();
        ListItemHolderRecent row = rows(1).get(0);

        contextMenu(row, 0);
        // Copy puts the bare number on the clipboard.
        assertEquals(OTHER, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        contextMenu(row, 1);
        // Call back opens the dialer with a tel URI holding the number; Robolectric records the
        // intent instead of starting it.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(OTHER, dial.getData().getSchemeSpecificPart());

        contextMenu(row, 2);
        // Blocking writes to the incoming blacklist through its provider, and the write lands
        // after the menu returns, hence the wait.
        waitFor(() -> ItemIncomBlackList.getItemByNumber(app.getContentResolver(), OTHER) != null);
        // The reloaded row knows the number is blocked, so the same item now unblocks it.
        ListItemHolderRecent blocked = rows(1).get(0);
        // The row is rebound after the list reloads, and its details may still show the old state
        // at first.
        waitFor(() -> details(blocked).isBlocked);
        contextMenu(blocked, 2);
        waitFor(() -> ItemIncomBlackList.getItemByNumber(app.getContentResolver(), OTHER) == null);
    }

    @Test
    public void deleteWithUndoAndClearAll() throws Exception {
        addCall(ALICE, CallLog.Calls.INCOMING_TYPE, 60_000);
        addCall(OTHER, CallLog.Calls.MISSED_TYPE, 120_000);
        openRecents();

        // Selected and deleted, then undone: the call log keeps the call.
        contextMenu(rows(2).get(1), 4);
        activity.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The snackbar action undoes the delete, so both rows come back.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        rows(2);
        // Deleted again and left: the call goes once the snackbar times out.
        contextMenu(rows(2).get(1), 4);
        activity.findViewById(R.id.delete).performClick();
        // Five seconds of looper time lets the snackbar time out, which is when the delete reaches
        // the call log.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> countCalls(null) == 1);
        // Checks that the call that went is OTHER's.
        assertEquals(0, countCalls(CallLog.Calls.NUMBER + " = '" + OTHER + "'"));
        rows(1);

        // "Clear recents" in the more menu, confirmed, empties the call log.
        activity.findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The more button opens a popup window; its menu is the first ListView inside the popup's
        // content view.
        ListView menu = findList(shadowOf(app).getLatestPopupWindow().getContentView());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Clicks the entry whose MenuItem id is clear recents, by its position in the adapter.
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.menu_item_clear_recents) menu.performItemClick(null, i, i);
        }
        clickOk(ShadowDialog.getLatestDialog());
        // The list adapter must also drop to zero items, showing the screen reloaded after the
        // clear.
        waitFor(() -> countCalls(null) == 0 && recents.mRecyclerView.getAdapter().getItemCount() == 0);
    }

    @Test
    public void rowOpensTheNumberHistoryWhereSwipeAndDeleteAllRemoveCalls() throws Exception {
        // Four calls from one number one to four minutes ago, all today, make a single grouped
        // row.
        for (int i = 1; i <= 4; i++) addCall(ALICE, CallLog.Calls.INCOMING_TYPE, i * 60_000L);
        openRecents();
        rows(1).get(0).primaryActionView.performClick();

        // The row opens the number's details, whose "view all" opens the full history.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The row's click is recorded rather than run, so the details activity is built from the
        // recorded intent.
        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, detail).setup().get();
        waitFor(() -> info.findViewById(R.id.btn_vslz_all).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.btn_vslz_all).performClick();
        Intent all = shadowOf(info).getNextStartedActivity();
        ActivityRecentsVisualizeAll history = Robolectric.buildActivity(ActivityRecentsVisualizeAll.class, all).setup().get();
        // The history screen is titled with the contact's name.
        assertEquals("Alice", history.getSupportActionBar().getTitle().toString());
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // The history lists each of the four calls on its own, unlike the single grouped row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        layout(list);

        // A swipe removes the call; it leaves the call log once the undo snackbar times out.
        swipe(list, list.getChildAt(0));
        // The swipe removes the row from the adapter at once; the call log still holds 4 calls.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After the snackbar times out, the swiped call leaves the call log: 4 minus 1 is 3.
        waitFor(() -> countCalls(null) == 3);

        // "Delete all", confirmed, removes the rest and closes the screen.
        history.findViewById(R.id.delete_all).performClick();
        clickOk(ShadowDialog.getLatestDialog());
        // isFinishing shows the screen closed itself after deleting all.
        waitFor(() -> countCalls(null) == 0 && history.isFinishing());
    }

    private static void swipe(RecyclerView list, View child) {
        // A fast horizontal drag at mid-height of the child: down at x 10, ten moves of 65 px
        // every 10 ms to x 660, up at 660 after 110 ms, about 650 px across the 720 px width that
        // layout gave the list.
        long t = SystemClock.uptimeMillis();
        float y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * 65, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 660, y, 0));
        // One second of looper time lets the swipe's animation and its callbacks finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void openingAnUnreadMissedCallMarksMissedCallsRead() throws Exception {
        // A missed call starts unread, as the provider defaults IS_READ to 0 and NEW to 1.
        addCall(OTHER, CallLog.Calls.MISSED_TYPE, 60_000);
        openRecents();
        ListItemHolderRecent row = rows(1).get(0);
        row.primaryActionView.performClick();

        // Opening the row marks the missed call read in the call log.
        waitFor(() -> countCalls(CallLog.Calls.IS_READ + " = 1") == 1);
        Intent service = shadowOf(app).getNextStartedService();
        // The click also started CallLogNotificationsService; Robolectric only records that, so
        // the test creates the service from the recorded intent and runs its start command.
        Robolectric.buildService(CallLogNotificationsService.class, service).create().startCommand(0, 1);
        // The service clears NEW on the missed call.
        waitFor(() -> countCalls(CallLog.Calls.NEW + " = 0") == 1);
        // Bound again as read, the row shows the name at the row layout's size (16sp), not the unread 23sp.
        waitFor(() -> {
            layout(recents.mRecyclerView);
            // 16sp in pixels is 16 times scaledDensity; each check lays the list out again so the
            // row can be rebound with the read state.
            return row.nameView.getTextSize() == 16 * app.getResources().getDisplayMetrics().scaledDensity;
        });
    }
}
