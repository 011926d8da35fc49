/*
 * Arms and cancels AlarmManager alarms that fire AllarmeReceiver for the start and stop of
 * schedules and for reminders, and also a delayed start of a service. Each alarm is identified by
 * its PendingIntent request code, a base per kind plus the schedule type ordinal or the reminder
 * id. Arming the same schedule or reminder again therefore replaces its alarm through
 * FLAG_UPDATE_CURRENT, and cancelling finds it by building the same intent again. Every alarm goes
 * through setAlarm, which falls back to an inexact while-idle alarm when exact alarms are not
 * allowed.
 */
package com.garvidex.blockCalls.utility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.garvidex.blockCalls.broadCast.AllarmeReceiver;
import com.garvidex.blockCalls.provider.Reminder;
import com.garvidex.blockCalls.provider.Schedule;

/**
 * Alarms of the schedules (start and stop of a block, handled by AllarmeReceiver) and the alarm
 * that (re)starts the blocking service. Each schedule has one start and one stop alarm; setting
 * one again replaces it.
 */
public final class Allarme {

    public static final String ACTION_START_SCHEDULE = "com.garvidex.blockCalls.ACTION_START_SCHEDULE";
    public static final String ACTION_STOP_SCHEDULE = "com.garvidex.blockCalls.ACTION_STOP_SCHEDULE";
    /**
     * Schedule.Type ordinal (0..5).
     */
    public static final String EXTRA_SCHEDULE = "SCHEDULE";
    /**
     * 1 for schedules 1-3, 2 for schedules 4-6.
     */
    public static final String EXTRA_ALARM_TYPE = "ALARM_TYPE";
    public static final String ACTION_REMINDER = "com.garvidex.blockCalls.ACTION_REMINDER";
    /**
     * Id of the Reminder whose notification the ACTION_REMINDER alarm posts.
     */
    public static final String EXTRA_REMINDER_ID = "REMINDER_ID";

    /**
     * Start codes are 100 plus the type ordinal (100..105) and stop codes are 200 plus it
     * (200..205), so the two kinds never collide.
     */
    private static final int REQUEST_START = 100;
    private static final int REQUEST_STOP = 200;
    private static final int REQUEST_SERVICE = 300;
    /**
     * Reminder codes are 1000 plus the numeric reminder id; for example, id 7 gives 1007.
     */
    private static final int REQUEST_REMINDER = 1000;
    /**
     * Five seconds in milliseconds, added to elapsed realtime.
     */
    private static final long SERVICE_START_DELAY = 5000;

    private Allarme() {
    }

    private static PendingIntent schedulePendingIntent(Context context, String action, Schedule schedule, int alarmType, int flags) {
        Intent intent = new Intent(context, AllarmeReceiver.class)
                .setAction(action)
                .putExtra(EXTRA_SCHEDULE, schedule.getTypeToInt())
                .putExtra(EXTRA_ALARM_TYPE, alarmType);
        // Example: ACTION_STOP_SCHEDULE for ordinal 3 gives 203. Any action other than the start
        // action gets the stop base.
        int requestCode = (ACTION_START_SCHEDULE.equals(action) ? REQUEST_START : REQUEST_STOP) + schedule.getTypeToInt();
        // Extras do not count toward PendingIntent identity, so the alarm type only changes the
        // delivered extras, not which alarm is replaced.
        return PendingIntent.getBroadcast(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    // Exact when the system allows it (Android 12+ asks for the exact alarm permission)
    private static void setAlarm(Context context, int type, long triggerAt, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From S, exact alarms need the app to be allowed; without that, the alarm may fire late
        // but still fires while the device is idle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms())
            alarmManager.setAndAllowWhileIdle(type, triggerAt, pendingIntent);
        else
            alarmManager.setExactAndAllowWhileIdle(type, triggerAt, pendingIntent);
    }

    /**
     * Alarm at the start of the schedule's current or next block; a block already under way fires
     * at once.
     */
    public static void setAllarmeStartSchedule(Context context, Schedule schedule, int alarmType) {
        long startInMillis = schedule.calculateDataStartInMillis(context);
        // RTC_WAKEUP uses wall clock time, so a change to the device clock moves the moment it
        // fires.
        setAlarm(context, AlarmManager.RTC_WAKEUP, startInMillis,
                schedulePendingIntent(context, ACTION_START_SCHEDULE, schedule, alarmType, PendingIntent.FLAG_UPDATE_CURRENT));
        Logger.i(context, "Allarme", "setAllarmeStartSchedule() => " + schedule.getType() + " at " + startInMillis);
    }

    /**
     * Alarm at the end of the schedule's block.
     *
     * @throws DtEndNotValidException when that end is not after now
     */
    public static void setAllarmeStopScheduler(Context context, Schedule schedule, int alarmType) throws DtEndNotValidException {
        long stopInMillis = schedule.calculateDataStopInMillis(context);
        // A stop time equal to now also throws, so a stop alarm is only ever set strictly in the
        // future, and the caller handles a block that is already over.
        if (stopInMillis <= System.currentTimeMillis())
            throw new DtEndNotValidException("DtEnd " + stopInMillis + " of " + schedule.getType() + " is not after now");
        setAlarm(context, AlarmManager.RTC_WAKEUP, stopInMillis,
                schedulePendingIntent(context, ACTION_STOP_SCHEDULE, schedule, alarmType, PendingIntent.FLAG_UPDATE_CURRENT));
        Logger.i(context, "Allarme", "setAllarmeStopScheduler() => " + schedule.getType() + " at " + stopInMillis);
    }

    /**
     * Cancels the schedule's start and stop alarms.
     */
    public static void cancellaAllarmeSchedule(Context context, Schedule schedule) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (String action : new String[]{ACTION_START_SCHEDULE, ACTION_STOP_SCHEDULE}) {
            // FLAG_NO_CREATE returns null when no such alarm exists, so nothing is created just to
            // be cancelled; the alarm type 0 does not affect the match.
            PendingIntent pendingIntent = schedulePendingIntent(context, action, schedule, 0, PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
                // Cancelling the PendingIntent as well makes a later FLAG_NO_CREATE lookup return
                // null.
                pendingIntent.cancel();
            }
        }
    }

    /**
     * Alarm at the reminder's time (AllarmeReceiver posts its notification); a time already past
     * fires at once. Each reminder id has its own alarm.
     */
    public static void setAllarmeReminder(Context context, Reminder reminder) {
        Intent intent = new Intent(context, AllarmeReceiver.class)
                .setAction(ACTION_REMINDER)
                .putExtra(EXTRA_REMINDER_ID, reminder.getId());
        // The id is parsed as an int, so an id that is not numeric throws NumberFormatException
        // and no alarm is set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_REMINDER + Integer.parseInt(reminder.getId()), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The stored date string is read as epoch milliseconds.
        setAlarm(context, AlarmManager.RTC_WAKEUP, Long.parseLong(reminder.getDateInMillis()), pendingIntent);
        Logger.i(context, "Allarme", "setAllarmeReminder() => " + reminder.getId() + " at " + reminder.getDateInMillis());
    }

    /**
     * Starts the service a few seconds from now, through the alarm manager (used where the
     * service cannot be started directly).
     */
    public static void setAlarmStartServiceElapsedRealtime(Context context, Class<?> serviceClass) {
        Intent intent = new Intent(context, serviceClass);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // From O the PendingIntent starts the service as a foreground service, which must then
        // call startForeground.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, REQUEST_SERVICE, intent, flags)
                : PendingIntent.getService(context, REQUEST_SERVICE, intent, flags);
        // Elapsed realtime is not affected by clock changes. The request code is fixed, so a
        // second call before the alarm fires replaces the first.
        setAlarm(context, AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + SERVICE_START_DELAY, pendingIntent);
    }
}
