/*
 * Robolectric tests of the scheduler page (page 1 of the call blocker pager) from the views down
 * to the blocking decision. Schedule keeps cached instances in static fields, so setUp clears them
 * by reflection to make each test read its new preferences. Times are set by calling the
 * TimePickerDialog's listener directly, and switching a schedule on registers an AlarmManager
 * alarm whose PendingIntent the tests send by hand to start the schedule. After that,
 * BlockProcessCoreFunctions is asked whether a call would be blocked, and a fresh ActivityMain is
 * read for the tab badge.
 */
package com.garvidex.blockCalls.fragment;

import static com.garvidex.blockCalls.fragment.ScreenTestSupport.answerLabelDialog;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.idle;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.page;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityBlacklist;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.provider.Schedule;
import com.garvidex.blockCalls.utility.Allarme;
import com.garvidex.blockCalls.utility.BlockProcessCoreFunctions;
import com.google.android.material.badge.BadgeDrawable;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Calendar;

/** The scheduler tab of the call blocker section, from ActivityMain (J13). */
@RunWith(RobolectricTestRunner.class)
public class FragmentSchedulerTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        app = ScreenTestSupport.prepareApp();
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Schedule keeps its six slots in static fields; the preferences behind them are new in each test.
        for (int n = 1; n <= 6; n++) {
            // The fields are looked up by name, cachedSchedule1 to cachedSchedule6; if Schedule no
            // longer has one, getDeclaredField throws and every test fails in setUp.
            Field f = Schedule.class.getDeclaredField("cachedSchedule" + n);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Calls the picker's listener with seconds 0 instead of tapping the dial, then dismisses the
     * picker itself so it does not linger before the next pickTime looks up the same tag.
     */
    private static void pickTime(ActivityMain main, View timeView, int hour, int minute) {
        timeView.performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) main.getSupportFragmentManager().findFragmentByTag("TimerPickerDialog");
        assertNotNull(picker);
        picker.getOnTimeSetListener().onTimeSet(picker, hour, minute, 0);
        picker.dismiss();
        idle();
    }

    /**
     * The type picks the list the row goes into; the test seeds one row each in types 0, 1 and 6
     * to show that deleting schedule 2 clears only type 1.
     */
    private static void insert(Context app, String number, int type) {
        ItemIncomBlackList item = new ItemIncomBlackList();
        item.setNumero(number);
        item.setType(type);
        ItemIncomBlackList.insert(app, item);
    }

    @Test
    public void scheduleIsAddedNamedGivenDaysAndTimesSwitchedAndDeletedWithOnlyItsList() {
        insert(app, "+390611111111", 0);
        insert(app, "+390622222222", 1);
        insert(app, "+390633333333", 6);
        ActivityMain main = startMain();
        FragmentScheduler f = page(main, 1);
        View root = f.requireView();
        // Schedule 2 stays hidden until the add button is tapped.
        assertEquals(View.GONE, root.findViewById(R.id.schedule2).getVisibility());

        root.findViewById(R.id.add).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.schedule2).getVisibility());
        Schedule s2 = Schedule.getSchedule(app, 1);
        assertTrue(s2.isVisible(app));

        root.findViewById(R.id.schedule2Name).performClick();
        answerLabelDialog(main, "Night", true);
        assertEquals("Night", ((TextView) root.findViewById(R.id.schedule2Name)).getText().toString());
        assertEquals("Night", Schedule.getSchedule(app, 1).getScheduleName());

        // Every day is set at first; a tap takes one off, a second tap puts it back.
        ViewGroup days = root.findViewById(R.id.repeat_days2);
        assertEquals(7, days.getChildCount());
        // All seven days start set; toggling child 3 goes from 7 set days to 6 and back to 7.
        days.getChildAt(3).performClick();
        assertEquals(6, s2.getDaysOfWeek().getSetDays().size());
        days.getChildAt(3).performClick();
        assertEquals(7, s2.getDaysOfWeek().getSetDays().size());

        pickTime(main, root.findViewById(R.id.oraStart2), 21, 30);
        // An end of 06:15 before a start of 21:30 gives a window across midnight; the end minute
        // is checked only through the shown text containing "15".
        pickTime(main, root.findViewById(R.id.oraEnd2), 6, 15);
        assertEquals(21, s2.getOraInizio().getHH());
        assertEquals(30, s2.getOraInizio().getMM());
        assertEquals(6, s2.getOraFine().getHH());
        assertTrue(((TextView) root.findViewById(R.id.oraEnd2)).getText().toString().contains("15"));

        root.findViewById(R.id.scheduleOnOff2).performClick();
        assertTrue(s2.isEnabled(app));
        assertEquals(app.getString(R.string.string_scheduler_abilitato), ((TextView) root.findViewById(R.id.textViewStatus)).getText().toString());

        // The exclusive blacklist opens schedule 2's own list (type 1).
        root.findViewById(R.id.schedule2_blacklist_Exclusive).findViewById(R.id.main_layout).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityBlacklist.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("TYPE", -1));

        // Only the last schedule can be deleted; that removes its list and turns it off.
        assertEquals(View.GONE, root.findViewById(R.id.schedule1BtnDelete).getVisibility());
        root.findViewById(R.id.schedule2BtnDelete).performClick();
        idle();
        assertEquals(View.GONE, root.findViewById(R.id.schedule2).getVisibility());
        assertFalse(s2.isEnabled(app));
        assertTrue(ItemIncomBlackList.getAllItemsByType(app.getContentResolver(), 1).isEmpty());
        assertEquals(1, ItemIncomBlackList.getAllItemsByType(app.getContentResolver(), 0).size());
        assertEquals(1, ItemIncomBlackList.getAllItemsByType(app.getContentResolver(), 6).size());
    }

    private static boolean privateCallBlocked(Context app) throws Exception {
        // Builds the core with null as its second argument and reports whether
        // incomingCallBlockHandler matched.
        return new BlockProcessCoreFunctions(app, null).invoke().incomingCallBlockHandler().isMatched;
    }

    /** Sets schedule 1 to [now + from, now + to) minutes, blocking private numbers, and turns it on. */
    private ShadowAlarmManager.ScheduledAlarm switchOnSchedule1(ActivityMain main, int from, int to) {
        FragmentScheduler f = page(main, 1);
        View root = f.requireView();
        // Worked window: at 14:20 with from -60 and to 60 the picked times are 13:20 and 15:20;
        // only hour and minute reach the pickers, so the date is not set.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, from);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MINUTE, to);
        pickTime(main, root.findViewById(R.id.oraStart1), start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE));
        pickTime(main, root.findViewById(R.id.oraEnd1), end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE));
        // The schedule's private-number rule is turned on before the schedule itself, so the rule
        // is part of what the start alarm applies.
        root.findViewById(R.id.schedule1_private_number).findViewById(R.id.main_layout).performClick();
        root.findViewById(R.id.scheduleOnOff1).performClick();
        idle();
        // Other alarms may be scheduled too; the one whose PendingIntent carries
        // ACTION_START_SCHEDULE is returned, and its absence fails the test.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (Allarme.ACTION_START_SCHEDULE.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) return alarm;
        }
        throw new AssertionError("no start alarm");
    }

    @Test
    public void insideItsWindowTheScheduleRulesApplyAndTheBadgeCountsIt() throws Exception {
        ActivityMain main = startMain();
        ShadowAlarmManager.ScheduledAlarm alarm = switchOnSchedule1(main, -60, 60);
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis());
        assertFalse(privateCallBlocked(app));

        alarm.operation.send();
        idle();
        assertTrue(Schedule.getSchedule(app, 0).isStarted());
        assertTrue(MainApplication.BlockRules.isPrivatesEnabled());
        assertTrue(privateCallBlocked(app));

        // The scheduler tab's badge counts the enabled schedules.
        ActivityMain again = startMain();
        FragmentCallBlocker blocker = (FragmentCallBlocker) again.getSupportFragmentManager().findFragmentByTag(ActivityMain.FRAGMENT_CALL_BLOCKER_TAG);
        BadgeDrawable badge = blocker.mTabLayout.getTabAt(1).getBadge();
        assertEquals(1, badge.getNumber());
        assertTrue(badge.isVisible());
    }

    @Test
    public void outsideItsWindowTheScheduleRulesDoNotApply() throws Exception {
        ActivityMain main = startMain();
        ShadowAlarmManager.ScheduledAlarm alarm = switchOnSchedule1(main, 120, 180);
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(Schedule.getSchedule(app, 0).isEnabled(app));
        assertFalse(Schedule.getSchedule(app, 0).isStarted());
        assertFalse(privateCallBlocked(app));
    }

    @Test
    public void blockWithinOneLaterHourEndsInThatHour() throws Exception {
        ActivityMain main = startMain();
        Calendar now = Calendar.getInstance();
        int hour = (now.get(Calendar.HOUR_OF_DAY) + 2) % 24;
        // schedule 1 from hour:05 to hour:40; its start alarm fires and stores the block's end
        switchOnSchedule1(main, 125 - now.get(Calendar.MINUTE), 160 - now.get(Calendar.MINUTE)).operation.send();
        idle();
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(SharedPrefApp.getDtEndInMillisSchedule1(app));
        assertEquals(hour, end.get(Calendar.HOUR_OF_DAY));
        assertEquals(40, end.get(Calendar.MINUTE));
    }
}
