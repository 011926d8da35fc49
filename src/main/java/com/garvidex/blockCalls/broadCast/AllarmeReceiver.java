/*
 * Receives the alarm broadcasts of Allarme, and any other action it is registered for. The action
 * picks one of four paths: start or stop the schedule whose id is in EXTRA_SCHEDULE, notify one
 * reminder, or, for every other action, set all schedule and reminder alarms again. Starting and
 * stopping chain into each other: a start sets the stop alarm, and a stop sets the next start
 * alarm while the schedule is enabled. A partial wake lock keeps the CPU awake while the work
 * runs.
 */
package com.garvidex.blockCalls.broadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.Reminder;
import com.garvidex.blockCalls.provider.Schedule;
import com.garvidex.blockCalls.service.ServiceHandleEvents;
import com.garvidex.blockCalls.utility.Allarme;
import com.garvidex.blockCalls.utility.DtEndNotValidException;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.NotificationsAndDialogs;
import com.garvidex.blockCalls.utility.SystemWakeLock;

/**
 * Acts on the schedule alarms set by Allarme: at the start the schedule's block is applied and
 * its stop alarm set, at the stop the block is undone and the next start alarm set. After a
 * reboot or a clock change the alarms of every enabled schedule are set again. A reminder alarm
 * posts the reminder's notification; pending reminders get their alarms back after a reboot.
 */
public class AllarmeReceiver extends BroadcastReceiver {

    private static final String TAG = "AllarmeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager.WakeLock wakeLock = SystemWakeLock.createPartialWakeLock(context);
        // The timeout frees the lock after 10 seconds even if release is never reached.
        wakeLock.acquire(10000);
        try {
            // String.valueOf turns a null action into "null", which matches no constant and so
            // leads to restoring all alarms.
            String action = String.valueOf(intent.getAction());
            Logger.i(context, TAG, "onReceive() => " + action);
            if (Allarme.ACTION_START_SCHEDULE.equals(action)) {
                // -1 is the id passed when the extra is absent.
                startSchedule(context, Schedule.getSchedule(context, intent.getIntExtra(Allarme.EXTRA_SCHEDULE, -1)));
            } else if (Allarme.ACTION_STOP_SCHEDULE.equals(action)) {
                stopSchedule(context, Schedule.getSchedule(context, intent.getIntExtra(Allarme.EXTRA_SCHEDULE, -1)));
            } else if (Allarme.ACTION_REMINDER.equals(action)) {
                notifyReminder(context, intent.getStringExtra(Allarme.EXTRA_REMINDER_ID));
            } else {
                restoreAlarms(context);
            }
        } finally {
            // Released in finally, so a failure on any path does not hold the lock until its
            // timeout.
            wakeLock.release();
        }
    }

    private static void startSchedule(Context context, Schedule schedule) {
        // A schedule disabled after its alarm was set does nothing here and gets no stop alarm, so
        // its chain ends.
        if (!schedule.isEnabled(context))
            return;
        if (ServiceHandleEvents.gestioneStatoScheduler(context, true, schedule, true))
            startService(context);
        setStopAlarm(context, schedule);
    }

    private static void setStopAlarm(Context context, Schedule schedule) {
        try {
            Schedule.setStopAlarm(context, schedule);
        } catch (DtEndNotValidException e) {
            // An invalid end time is only logged, and the schedule is left without a stop alarm.
            Logger.i(context, TAG, "setStopAlarm() => " + e.getMessage());
        }
    }

    private static void stopSchedule(Context context, Schedule schedule) {
        // The block is undone even for a disabled schedule; only setting the next start alarm
        // depends on the schedule being enabled.
        ServiceHandleEvents.gestioneStatoScheduler(context, false, schedule, true);
        // the next block of the schedule
        if (schedule.isEnabled(context))
            schedule.setStartAlarm(context);
    }

    // A reminder is notified once, then dropped from the store
    private static void notifyReminder(Context context, String id) {
        try {
            Reminder reminder = Reminder.getReminder(context, id);
            if (reminder == null)
                return;
            NotificationsAndDialogs.reminderNotify(context, reminder);
            // Deleted after notifying, so a later restore of alarms does not set it again.
            Reminder.deleteReminder(context, id);
        } catch (Exception e) {
            // Any failure is only logged, and onReceive still releases the wake lock.
            Logger.i(context, TAG, "notifyReminder() => " + e.getMessage());
        }
    }

    // Alarms are lost at reboot and are set for the old clock after a time change. A block that
    // ended meanwhile is undone; one still under way gets its service and stop alarm back.
    private static void restoreAlarms(Context context) {
        // The service is needed when the main block switch is on, whatever the schedules say.
        boolean serviceNeeded = SharedPrefApp.isMainSwitchBloccoAbilitato(context);
        for (Schedule schedule : Schedule.getEnabledSchedules(context)) {
            if (schedule.isStarted() && !schedule.isShouldBeStarted(context, true)) {
                // stopSchedule also sets the next start alarm here, since every schedule in this
                // loop is enabled.
                stopSchedule(context, schedule);
            } else if (schedule.isStarted()) {
                serviceNeeded = true;
                setStopAlarm(context, schedule);
            } else {
                schedule.setStartAlarm(context);
            }
        }
        for (Reminder reminder : Reminder.getReminders(context))
            Allarme.setAllarmeReminder(context, reminder);
        if (serviceNeeded)
            startService(context);
    }

    private static void startService(Context context) {
        try {
            ServiceHandleEvents.startService(context);
        } catch (Exception e) {
            // When the service cannot be started now, an elapsed-realtime alarm is set to start it
            // later.
            Allarme.setAlarmStartServiceElapsedRealtime(context, ServiceHandleEvents.class);
        }
    }
}
