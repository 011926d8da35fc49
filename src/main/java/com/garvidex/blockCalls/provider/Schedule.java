/*
 * Models six fixed call-blocking time windows, one per Type constant, each stored under its own
 * set of SharedPrefApp keys chosen by a switch on type. The static accessors build each instance
 * lazily from preferences and keep it in a static field, so every caller shares one object per
 * slot. The calculate methods turn the HH:MM start and end strings and the selected weekdays into
 * concrete start and stop instants and save them; isShouldBeStarted and
 * isLeastOneScheduleShouldBeStarted then test the current time against that window. Setters write
 * preferences first, then call reschedule or cancelAlarms, which pass the work on to Allarme and
 * ServiceHandleEvents.
 */
package com.garvidex.blockCalls.provider;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.service.ServiceHandleEvents;
import com.garvidex.blockCalls.utility.Allarme;
import com.garvidex.blockCalls.utility.DaysOfWeek;
import com.garvidex.blockCalls.utility.DtEndNotValidException;
import com.garvidex.blockCalls.utility.GestioneDate;
import com.garvidex.blockCalls.utility.Logger;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public final class Schedule implements Parcelable {
    /**
     * One shared instance per slot, null until the matching getScheduleN is first called. Nothing
     * in this class sets these back to null, so a cached object is never rebuilt. Preference
     * changes made without going through this class's setters are therefore not seen in its
     * in-memory fields.
     */
    private static Schedule cachedSchedule1 = null;
    private static Schedule cachedSchedule2 = null;
    private static Schedule cachedSchedule3 = null;
    private static Schedule cachedSchedule4 = null;
    private static Schedule cachedSchedule5 = null;
    private static Schedule cachedSchedule6 = null;

    /**
     * Not set by the context constructor. getScheduleN assigns it right after construction, and
     * the Parcel constructor reads it from the stream. Every switch on type depends on it being
     * set first.
     */
    private Type type;
    private boolean started;
    /**
     * Text of the form HH:MM. Hour and minute are parsed from it on demand through StringOra, and
     * saveOraInizio and saveOraFine write it back to preferences.
     */
    private StringOra startTime;
    private StringOra endTime;
    private DaysOfWeek daysOfWeek;
    private boolean scheduleOn;
    private String scheduleName;

    /**
     * Loads every persisted field of the requested slot from its own preference keys. The type
     * field is deliberately left unassigned here, so any caller other than getScheduleN must set
     * it before calling a method that switches on type.
     */
    private Schedule(Context context, Type type) {
        switch (type) {
            case SCHEDULE1:
                startTime = new StringOra(SharedPrefApp.getTimeStartSchedule1(context));
                endTime = new StringOra(SharedPrefApp.getTimeEndSchedule1(context));
                started = SharedPrefApp.isSchedule1Started(context);
                daysOfWeek = new DaysOfWeek(SharedPrefApp.getDaysOfWeekSchedule1(context));
                scheduleOn = SharedPrefApp.isSchedule1Enabled(context);
                scheduleName = SharedPrefApp.getSchedule1Name(context);
                break;
            case SCHEDULE2:
                startTime = new StringOra(SharedPrefApp.getTimeStartSchedule2(context));
                endTime = new StringOra(SharedPrefApp.getTimeEndSchedule2(context));
                started = SharedPrefApp.isSchedule2Started(context);
                daysOfWeek = new DaysOfWeek(SharedPrefApp.getDaysOfWeekSchedule2(context));
                scheduleOn = SharedPrefApp.isSchedule2Enabled(context);
                scheduleName = SharedPrefApp.getSchedule2Name(context);
                break;
            case SCHEDULE3:
                startTime = new StringOra(SharedPrefApp.getTimeStartSchedule3(context));
                endTime = new StringOra(SharedPrefApp.getTimeEndSchedule3(context));
                started = SharedPrefApp.isSchedule3Started(context);
                daysOfWeek = new DaysOfWeek(SharedPrefApp.getDaysOfWeekSchedule3(context));
                scheduleOn = SharedPrefApp.isSchedule3Enabled(context);
                scheduleName = SharedPrefApp.getSchedule3Name(context);
                break;
            case SCHEDULE4:
                startTime = new StringOra(SharedPrefApp.getTimeStartSchedule4(context));
                endTime = new StringOra(SharedPrefApp.getTimeEndSchedule4(context));
                started = SharedPrefApp.isSchedule4Started(context);
                daysOfWeek = new DaysOfWeek(SharedPrefApp.getDaysOfWeekSchedule4(context));
                scheduleOn = SharedPrefApp.isSchedule4Enabled(context);
                scheduleName = SharedPrefApp.getSchedule4Name(context);
                break;
            case SCHEDULE5:
                startTime = new StringOra(SharedPrefApp.getTimeStartSchedule5(context));
                endTime = new StringOra(SharedPrefApp.getTimeEndSchedule5(context));
                started = SharedPrefApp.isSchedule5Started(context);
                daysOfWeek = new DaysOfWeek(SharedPrefApp.getDaysOfWeekSchedule5(context));
                scheduleOn = SharedPrefApp.isSchedule5Enabled(context);
                scheduleName = SharedPrefApp.getSchedule5Name(context);
                break;
            case SCHEDULE6:
                startTime = new StringOra(SharedPrefApp.getTimeStartSchedule6(context));
                endTime = new StringOra(SharedPrefApp.getTimeEndSchedule6(context));
                started = SharedPrefApp.isSchedule6Started(context);
                daysOfWeek = new DaysOfWeek(SharedPrefApp.getDaysOfWeekSchedule6(context));
                scheduleOn = SharedPrefApp.isSchedule6Enabled(context);
                scheduleName = SharedPrefApp.getSchedule6Name(context);
                break;
        }
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: start, end, started flag, day
     * bitset, on flag, type ordinal, name. Changing one side without the other misaligns every
     * later read. The type is rebuilt from its ordinal, so reordering the enum changes what an
     * existing parcel decodes to.
     */
    private Schedule(Parcel in) {
        startTime = new StringOra(in.readString());
        endTime = new StringOra(in.readString());
        started = in.readInt() != 0;
        daysOfWeek = new DaysOfWeek(in.readInt());
        scheduleOn = in.readInt() != 0;
        type = Type.values()[in.readInt()];
        scheduleName = in.readString();
    }

    /**
     * Returns the end instant last saved by calculateDataStopInMillis for this slot. The six cases
     * cover every Type constant, so the -1 fallback is reached only if the switch matches nothing.
     */
    private long getDtEndInMillis(Context context) {
        switch (type) {
            case SCHEDULE1:
                return SharedPrefApp.getDtEndInMillisSchedule1(context);
            case SCHEDULE2:
                return SharedPrefApp.getDtEndInMillisSchedule2(context);
            case SCHEDULE3:
                return SharedPrefApp.getDtEndInMillisSchedule3(context);
            case SCHEDULE4:
                return SharedPrefApp.getDtEndInMillisSchedule4(context);
            case SCHEDULE5:
                return SharedPrefApp.getDtEndInMillisSchedule5(context);
            case SCHEDULE6:
                return SharedPrefApp.getDtEndInMillisSchedule6(context);
        }
        return -1;
    }

    /**
     * Returns the start instant last saved by calculateDataStartInMillis or getNextAlarmInMillis
     * for this slot. The -1 fallback behaves the same way as in getDtEndInMillis.
     */
    private long getDtStartInMillis(Context context) {
        switch (type) {
            case SCHEDULE1:
                return SharedPrefApp.getDtStartInMillisSchedule1(context);
            case SCHEDULE2:
                return SharedPrefApp.getDtStartInMillisSchedule2(context);
            case SCHEDULE3:
                return SharedPrefApp.getDtStartInMillisSchedule3(context);
            case SCHEDULE4:
                return SharedPrefApp.getDtStartInMillisSchedule4(context);
            case SCHEDULE5:
                return SharedPrefApp.getDtStartInMillisSchedule5(context);
            case SCHEDULE6:
                return SharedPrefApp.getDtStartInMillisSchedule6(context);
        }
        return -1;
    }

    // schedule 1-3 => 1, schedule 4-6 => 2
    private int getAlarmType() {
        // Worked example: SCHEDULE3 has ordinal 2 and gets 1, SCHEDULE4 has ordinal 3 and gets 2.
        // The value is passed to Allarme when start and stop alarms are set.
        return (type.ordinal() <= 2) ? 1 : 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lazily creates and caches slot 1. The type is assigned here because the context constructor
     * does not set it; the same pattern repeats for slots 2 to 6.
     */
    private static Schedule getSchedule1(Context context) {
        if (cachedSchedule1 == null) {
            cachedSchedule1 = new Schedule(context, Type.SCHEDULE1);
            cachedSchedule1.type = Type.SCHEDULE1;
        }
        return cachedSchedule1;
    }

    /**
     * Turns off each slot that is currently enabled. Each setScheduleOn(false) call persists the
     * flag, updates the cached field and cancels that slot's alarms.
     */
    public static void disableAlls(Context context) {
        for (Schedule schedule : getEnabledSchedules(context)) {
            schedule.setScheduleOn(context, false);
        }
    }

    private static Schedule getSchedule2(Context context) {
        if (cachedSchedule2 == null) {
            cachedSchedule2 = new Schedule(context, Type.SCHEDULE2);
            cachedSchedule2.type = Type.SCHEDULE2;

        }
        return cachedSchedule2;
    }

    private static Schedule getSchedule3(Context context) {
        if (cachedSchedule3 == null) {
            cachedSchedule3 = new Schedule(context, Type.SCHEDULE3);
            cachedSchedule3.type = Type.SCHEDULE3;
        }
        return cachedSchedule3;
    }

    private static Schedule getSchedule4(Context context) {
        if (cachedSchedule4 == null) {
            cachedSchedule4 = new Schedule(context, Type.SCHEDULE4);
            cachedSchedule4.type = Type.SCHEDULE4;
        }
        return cachedSchedule4;
    }

    /**
     * Filters the six cached slots by isEnabled and keeps slot order, so the result holds between
     * zero and six entries.
     */
    public static ArrayList<Schedule> getEnabledSchedules(Context context) {
        ArrayList<Schedule> list = new ArrayList<>(6);
        for (Schedule schedule : getSchedules(context)) {
            if (schedule.isEnabled(context)) {
                list.add(schedule);
            }
        }
        return list;
    }

    /**
     * @param context the context
     * @return ritorna il numero dell'ultimo schedule visibile (il primo è 1), 0 se nessuno è visibile
     */
    public static int getLastVisibledSchedule(Context context) {
        // Checks from the highest index downward, so the first visible slot found is the highest
        // one. getSchedule takes zero-based ids while the result is one-based: if only id 2 is
        // visible, the method returns 3.
        if (getSchedule(context, 5).isVisible(context))
            return 6;
        else if (getSchedule(context, 4).isVisible(context))
            return 5;
        else if (getSchedule(context, 3).isVisible(context))
            return 4;
        else if (getSchedule(context, 2).isVisible(context))
            return 3;
        else if (getSchedule(context, 1).isVisible(context))
            return 2;
        else if (getSchedule(context, 0).isVisible(context))
            return 1;
        return 0;
    }

    /**
     * Ids 0 to 4 map to slots 1 to 5. Every other value, including negative numbers and anything
     * above 5, falls through to slot 6.
     */
    public static Schedule getSchedule(Context context, int id) {
        if (id == 0) {
            return getSchedule1(context);
        } else if (id == 1) {
            return getSchedule2(context);
        } else if (id == 2) {
            return getSchedule3(context);
        } else if (id == 3) {
            return getSchedule4(context);
        } else if (id == 4) {
            return getSchedule5(context);
        }
        return getSchedule6(context);
    }

    /**
     * Always returns six entries in slot order. The entries are the shared cached instances, so
     * changes made to them are visible to every other caller.
     */
    public static ArrayList<Schedule> getSchedules(Context context) {
        ArrayList<Schedule> list = new ArrayList<>(6);
        list.add(getSchedule1(context));
        list.add(getSchedule2(context));
        list.add(getSchedule3(context));
        list.add(getSchedule4(context));
        list.add(getSchedule5(context));
        list.add(getSchedule6(context));
        return list;
    }

    /**
     * Relies on the in-memory started flag, which setStarted keeps in step with preferences.
     * Preferences are not re-read here.
     */
    public static ArrayList<Schedule> getStartedSchedules(Context context) {
        ArrayList<Schedule> list = new ArrayList<>(6);
        for (Schedule schedule : getSchedules(context)) {
            if (schedule.isStarted())
                list.add(schedule);
        }
        return list;
    }

    /**
     * Restituisce il numero di schedules che sono visibili
     *
     * @param context the context
     * @return il numero di schedules visibili
     */
    public static int getVisibledShedulesCount(Context context) {
        // Counts visible slots independently of their position, so it can differ from
        // getLastVisibledSchedule. With only slots 1 and 3 visible, this returns 2 while that
        // method returns 3.
        int count = 0;
        if (getSchedule1(context).isVisible(context)) count++;
        if (getSchedule2(context).isVisible(context)) count++;
        if (getSchedule3(context).isVisible(context)) count++;
        if (getSchedule4(context).isVisible(context)) count++;
        if (getSchedule5(context).isVisible(context)) count++;
        if (getSchedule6(context).isVisible(context)) count++;
        return count;
    }

    private static Schedule getSchedule5(Context context) {
        if (cachedSchedule5 == null) {
            cachedSchedule5 = new Schedule(context, Type.SCHEDULE5);
            cachedSchedule5.type = Type.SCHEDULE5;
        }
        return cachedSchedule5;
    }

    private static Schedule getSchedule6(Context context) {
        if (cachedSchedule6 == null) {
            cachedSchedule6 = new Schedule(context, Type.SCHEDULE6);
            cachedSchedule6.type = Type.SCHEDULE6;
        }
        return cachedSchedule6;
    }

    /**
     * definisce se c'è almeno uno scheduler che deve essere avviato
     *
     * @param context            il context
     * @param toRecalculateDates indica se bisogna ricalcolare le date di avvio e arresto
     * @return ritorna true se almeno uno scheduler deve essere avviato.
     */
    public static boolean isLeastOneScheduleShouldBeStarted(Context context, boolean toRecalculateDates) {
        // Walks all six slots and returns true as soon as one is on and either always on or has
        // the current time inside its window. With toRecalculateDates set, the calculate calls may
        // overwrite the stored start and end instants as a side effect. Without it, the values
        // last stored are compared.
        long nowInMillis = Calendar.getInstance().getTimeInMillis();
        for (int i = 0; i < 6; i++) {
            Schedule schedule = getSchedule(context, i);
            if (schedule.isScheduleOn()) {
                if (schedule.isAlwaysOn()) return true;
                long startTimeMillis;
                long endTimeMillis;
                if (toRecalculateDates) {
                    startTimeMillis = schedule.calculateDataStartInMillis(context);
                    endTimeMillis = schedule.calculateDataStopInMillis(context);
                } else {
                    startTimeMillis = schedule.getDtStartInMillis(context);
                    endTimeMillis = schedule.getDtEndInMillis(context);
                }
                // Adds a two-second grace to the end, so the window is [start, end + 2s). With end
                // 18:00:00.000, a now of 18:00:01.500 still counts as inside, while 18:00:02.000
                // does not.
                endTimeMillis += TimeUnit.SECONDS.toMillis(2);
                if (nowInMillis >= startTimeMillis && nowInMillis < endTimeMillis) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isAlwaysOn() {
        // Start equal to end means the whole day. Combined with every weekday selected, the window
        // never closes, so no timed start or stop alarm is used for it.
        return this.isAllDayLong() && this.getDaysOfWeek().isEveryDay();
    }

    private boolean hasNoDaysSelected() {
        // True when the day set is empty. calculateDataStartInMillis then treats the slot as
        // repeating every day.
        return this.daysOfWeek.getSetDays().size() == 0;
    }

    /**
     * Compares only today's hour and minute with the end time, and reaching the end minute counts
     * as passed. With end 08:30, a now of 08:30 gives true and 08:29 gives false.
     */
    private boolean isEndTimePassed() {
        Calendar now = Calendar.getInstance();
        int endHour = this.endTime.getHH();
        return (endHour < now.get(Calendar.HOUR_OF_DAY)
                || endHour == now.get(Calendar.HOUR_OF_DAY)
                && this.endTime.getMM() <= now.get(Calendar.MINUTE));
    }

    /**
     * Does nothing while the slot is off. Otherwise it cancels before setting a new start alarm,
     * so an old alarm for this slot is not left alongside the new one.
     */
    private void reschedule(Context context) {
        if (isScheduleOn()) {
            cancelAlarms(context);
            setStartAlarm(context);
        }
    }

    /**
     * -1 means leave that value as it is. The start calculations pass -1 for the end and
     * calculateDataStopInMillis passes -1 for the start, so each call updates only its own key.
     */
    private void saveDtInMillis(Context context, long dateStartInMillis, long dateEndInMillis) {
        switch (type) {
            case SCHEDULE1:
                if (dateStartInMillis != -1)
                    SharedPrefApp.putDtStartInMillisSchedule1(context, dateStartInMillis);
                if (dateEndInMillis != -1)
                    SharedPrefApp.putDtEndInMillisSchedule1(context, dateEndInMillis);
                break;
            case SCHEDULE2:
                if (dateStartInMillis != -1)
                    SharedPrefApp.putDtStartInMillisSchedule2(context, dateStartInMillis);
                if (dateEndInMillis != -1)
                    SharedPrefApp.putDtEndInMillisSchedule2(context, dateEndInMillis);
                break;
            case SCHEDULE3:
                if (dateStartInMillis != -1)
                    SharedPrefApp.putDtStartInMillisSchedule3(context, dateStartInMillis);
                if (dateEndInMillis != -1)
                    SharedPrefApp.putDtEndInMillisSchedule3(context, dateEndInMillis);
                break;
            case SCHEDULE4:
                if (dateStartInMillis != -1)
                    SharedPrefApp.putDtStartInMillisSchedule4(context, dateStartInMillis);
                if (dateEndInMillis != -1)
                    SharedPrefApp.putDtEndInMillisSchedule4(context, dateEndInMillis);
                break;
            case SCHEDULE5:
                if (dateStartInMillis != -1)
                    SharedPrefApp.putDtStartInMillisSchedule5(context, dateStartInMillis);
                if (dateEndInMillis != -1)
                    SharedPrefApp.putDtEndInMillisSchedule5(context, dateEndInMillis);
                break;
            case SCHEDULE6:
                if (dateStartInMillis != -1)
                    SharedPrefApp.putDtStartInMillisSchedule6(context, dateStartInMillis);
                if (dateEndInMillis != -1)
                    SharedPrefApp.putDtEndInMillisSchedule6(context, dateEndInMillis);
                break;
        }
    }

    /**
     * If this slot is currently active and the service is running, the service is asked to restore
     * the scheduler state for this slot first. After that, the slot's alarm is cancelled in
     * Allarme whether or not the slot was active.
     */
    private void cancelAlarms(Context context) {
        if (isStarted() && ServiceHandleEvents.isServizioAvviato(context))
            ServiceHandleEvents.ripristinaStatoScheduler(context, this, true);
        Allarme.cancellaAllarmeSchedule(context, this);
    }

    /**
     * Imposta gli alarms per l'avvio di tutti gli schedule definiti in Shared Preferences
     *
     * @param context the context
     */
    public static void setAllsStartAlarms(Context context) {
        // Sets a start alarm only for slots that are enabled, not yet started, and whose
        // recalculated window contains now. isShouldBeStarted(context, true) also saves the
        // recalculated start and end instants.
        for (Schedule schedule : getSchedules(context)) {
            if (schedule.isEnabled(context) && !schedule.isStarted() && schedule.isShouldBeStarted(context, true)) {
                schedule.setStartAlarm(context);
            }
        }
    }

    public static void setAllsStopAlarm(Context context) {
        for (Schedule schedule : getSchedules(context)) {
            // Only started, enabled slots that are still inside their recalculated window get a
            // stop alarm. A DtEndNotValidException is logged, and the loop goes on with the next
            // slot.
            if (schedule.isEnabled(context) && schedule.isStarted() && schedule.isShouldBeStarted(context, true)) {
                try {
                    setStopAlarm(context, schedule);
                } catch (DtEndNotValidException e) {
                    Logger.i(context, "Schedule", "setAllsStopAlarm(), error message: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Always-on slots have no end instant, so no stop alarm is set for them. The exception from
     * Allarme is passed on to the caller.
     */
    public static void setStopAlarm(Context context, Schedule schedule) throws DtEndNotValidException {
        if (!schedule.isAlwaysOn())
            Allarme.setAllarmeStopScheduler(context, schedule, schedule.getAlarmType());
    }

    /**
     * Computes the start instant of the current or next window from the start and end times,
     * today's and yesterday's selection, and calculateDaysToNextAlarm. Seconds and milliseconds
     * are always zeroed.
     */
    public long calculateDataStartInMillis(Context context) {
        Calendar nowCal = Calendar.getInstance();
        int startTimeHour = startTime.getHH();
        int startTimeMinute = startTime.getMM();

        // With no weekday selected, the window repeats daily. It starts today unless today's end
        // time has already passed, in which case it starts tomorrow. Example for 22:00–06:00 at
        // 07:00: the end hour 6 is before 7, so the result is tomorrow at 22:00. This path returns
        // without saving the start.
        if (this.hasNoDaysSelected()) {
            if (this.isEndTimePassed()) {
                nowCal.add(Calendar.DATE, 1);
            }
            nowCal.set(Calendar.HOUR_OF_DAY, startTimeHour);
            nowCal.set(Calendar.MINUTE, startTimeMinute);
            nowCal.set(Calendar.SECOND, 0);
            nowCal.set(Calendar.MILLISECOND, 0);
            return nowCal.getTimeInMillis();
        }

        int nowHH = nowCal.get(Calendar.HOUR_OF_DAY);
        int nowMM = nowCal.get(Calendar.MINUTE);

        // Both dates are built by GestioneDate from the HH:MM strings. They are only compared with
        // the system time in the branches where yesterday is selected.
        GregorianCalendar dataInizio = startTime.getData();
        GregorianCalendar dataFine = endTime.getData();


        // True when the start is strictly later than now on today's clock and
        // isOraInizioMaggioreOraFine reports false, which the comments below treat as a window
        // inside one day. Start 14:30 at 14:10 enters this branch; at 14:30 it does not. If today
        // is not selected, the date moves ahead to the next selected day.
        if (startTimeHour >= nowHH && (startTimeHour != nowHH || startTimeMinute > nowMM)
                && !GestioneDate.isOraInizioMaggioreOraFine(startTime.toString(), endTime.toString())) {
            //l'ora di inizio deve ancora arrivare
            if (daysOfWeek.calculateDaysToNextAlarm(Calendar.getInstance()) > 0 && !daysOfWeek.giornoOdiernoSelezionato()) {
                //si passa al prossimo giorno selezionato
                nowCal.add(Calendar.DAY_OF_MONTH, daysOfWeek.calculateDaysToNextAlarm(Calendar.getInstance()));
            }
        } else {
            // Reached when the start minute has arrived or passed today, or when the window
            // crosses midnight. The day to use then depends on whether today and yesterday are
            // among the selected days.
            int endTimeHour = endTime.getHH();
            int endTimeMinute = endTime.getMM();
            // Today is selected but yesterday is not, so no window can have started on the
            // previous day.
            if (daysOfWeek.giornoOdiernoSelezionato() && !daysOfWeek.giornoPrecedenteSelezionato()) {
                if (GestioneDate.isOraInizioMaggioreOraFine(startTime.toString(), endTime.toString())) {
                    /**
                     * Il blocco skatta tra il giorno corrente e il succ.
                     */
                    if (startTimeHour < nowHH || (startTimeHour == nowHH && startTimeMinute <= nowMM)) {
                        // An overnight window that started earlier today. Example: 22:00–06:00 at
                        // 23:15 returns today at 22:00. This path returns at once and skips
                        // saveDtInMillis.
                        nowCal.set(Calendar.HOUR_OF_DAY, startTimeHour);
                        nowCal.set(Calendar.MINUTE, startTimeMinute);
                        nowCal.set(Calendar.SECOND, 0);
                        nowCal.set(Calendar.MILLISECOND, 0);
                        return nowCal.getTimeInMillis();
                    }
                } else {
                    /**
                     * Il blocco skatta nell'arco di una stessa giornata
                     */
                    if ((endTimeHour < nowHH) || (endTimeHour == nowHH && endTimeMinute <= nowMM)) {
                        // A same-day window that has already ended today moves to the next
                        // selected day. Example: 09:00–17:00 at 18:00 gives 09:00 on the day
                        // calculateDaysToNextAlarm points to.
                        nowCal.add(Calendar.DAY_OF_MONTH, daysOfWeek.calculateDaysToNextAlarm(Calendar.getInstance()));
                    }
                }
            } else if (daysOfWeek.giornoOdiernoSelezionato() && daysOfWeek.giornoPrecedenteSelezionato()) {
                // Both today and yesterday are selected. For an overnight window, a negative
                // comparison for both today's start and today's end moves the date back one day,
                // so the window that began the previous evening is used.
                if (GestioneDate.isOraInizioMaggioreOraFine(startTime.toString(), endTime.toString())) {
					/*
                     * skatta dal giorno precedente all'altro giorno
					 */
                    if (GestioneDate.confrontaDataSistemaConData(dataInizio) < 0 && GestioneDate.confrontaDataSistemaConData(dataFine) < 0)
                        nowCal.add(Calendar.DAY_OF_MONTH, -1);
                } else {
                    //skatta nell'arco della giornata
                    if (GestioneDate.confrontaDataSistemaConData(dataFine) >= 0
                            && daysOfWeek.calculateDaysToNextAlarm(Calendar.getInstance()) > 0)
                        nowCal.add(Calendar.DAY_OF_MONTH, daysOfWeek.calculateDaysToNextAlarm(Calendar.getInstance()));
                }
            } else if (!daysOfWeek.giornoOdiernoSelezionato() && daysOfWeek.giornoPrecedenteSelezionato()) {
                // Only yesterday is selected. For an overnight window, a negative comparison for
                // today's end means the window from yesterday is still running, so yesterday's
                // start is used. Otherwise the date moves ahead to the next selected day.
                if (GestioneDate.isOraInizioMaggioreOraFine(startTime.toString(), endTime.toString())) {
					/*
                     * skatta dal giorno precedente fino al giorno successivo.
					 */
                    if (GestioneDate.confrontaDataSistemaConData(dataFine) < 0) {
                        nowCal.add(Calendar.DAY_OF_MONTH, -1);
                    } else if (daysOfWeek.calculateDaysToNextAlarm(Calendar.getInstance()) > 0) {
                        nowCal.add(Calendar.DAY_OF_MONTH, daysOfWeek.calculateDaysToNextAlarm(Calendar.getInstance()));
                    }
                } else {
                    // A same-day window with today not selected: move ahead by
                    // calculateDaysToNextAlarm when that is positive.
                    if (daysOfWeek.calculateDaysToNextAlarm(Calendar.getInstance()) > 0)
                        nowCal.add(Calendar.DAY_OF_MONTH, daysOfWeek.calculateDaysToNextAlarm(Calendar.getInstance()));
                }
            } else {
                // Neither today nor yesterday is selected, so no window can be running. Move ahead
                // to the next selected day when the offset is positive.
                if (daysOfWeek.calculateDaysToNextAlarm(Calendar.getInstance()) > 0) {
                    nowCal.add(Calendar.DAY_OF_MONTH, daysOfWeek.calculateDaysToNextAlarm(Calendar.getInstance()));
                }
            }
        }

        // Puts the start time on the chosen date and zeroes seconds and milliseconds. Only the
        // start is saved here; the stored end is left alone.
        nowCal.set(Calendar.HOUR_OF_DAY, startTimeHour);
        nowCal.set(Calendar.MINUTE, startTimeMinute);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);
        saveDtInMillis(context, nowCal.getTimeInMillis(), -1);
        return nowCal.getTimeInMillis();
    }

    /**
     * Computes the end instant. It falls on today unless the window crosses midnight and now is at
     * or after the start, in which case it falls on tomorrow. For 22:00–06:00, a now of 23:00
     * gives tomorrow at 06:00 and a now of 05:00 gives today at 06:00. Weekdays are not considered
     * here.
     */
    public long calculateDataStopInMillis(Context context) {
        Calendar now = Calendar.getInstance();
        int nowHH = now.get(Calendar.HOUR_OF_DAY);
        int nowMM = now.get(Calendar.MINUTE);

        int startTimeHour = startTime.getHH();
        int startTimeMinute = startTime.getMM();
        int endTimeHour = endTime.getHH();
        int endTimeMinute = endTime.getMM();

        // Start hour before end hour means a same-day window, so the end is always today. For
        // 09:00–17:00 at 18:00 this gives today at 17:00, which is already in the past.
        if (startTimeHour < endTimeHour) {
            now.set(Calendar.HOUR_OF_DAY, endTimeHour);
        } else if (startTimeHour > endTimeHour) {
            // End hour earlier than start hour means the window crosses midnight. The end moves to
            // tomorrow only once the start has been reached today.
            now.set(Calendar.HOUR_OF_DAY, endTimeHour);
            if (nowHH > startTimeHour) {
                // Ho superato l'ora di inizio: la fine cade il giorno successivo
                now.add(Calendar.DAY_OF_MONTH, 1);
            } else if (nowHH == startTimeHour && nowMM >= startTimeMinute) {
                // Sono nell'intorno del blocco e scelgo la giornata successiva
                now.add(Calendar.DAY_OF_MONTH, 1);
            }
        } else if (startTimeMinute >= endTimeMinute) {
            // Same hour with the start minute at or after the end minute, which includes identical
            // times, is treated as crossing midnight. For 08:00–08:00 at 09:00 the result is
            // tomorrow at 08:00.
            now.set(Calendar.HOUR_OF_DAY, endTimeHour);
            if (nowHH > startTimeHour) {
                // Ho superato l'ora di inizio: la fine cade il giorno successivo
                now.add(Calendar.DAY_OF_MONTH, 1);
            } else if (nowHH == startTimeHour && nowMM >= startTimeMinute) {
                // Sono nell'intorno del blocco e scelgo la giornata successiva
                now.add(Calendar.DAY_OF_MONTH, 1);
            }
        } else {
            // Same hour with a later end minute, e.g. 10:15–10:45, is a short window that ends
            // today.
            now.set(Calendar.HOUR_OF_DAY, endTimeHour);
        }
        // Milliseconds are not set here, unlike in the start calculations, so the stored end keeps
        // the millisecond of the moment of the call.
        now.set(Calendar.MINUTE, endTimeMinute);
        now.set(Calendar.SECOND, 0);
        // Saves the end only, leaving the stored start unchanged.
        saveDtInMillis(context, -1, now.getTimeInMillis());
        return now.getTimeInMillis();
    }

    public DaysOfWeek getDaysOfWeek() {
        return daysOfWeek;
    }

    /**
     * restituisce il tempo del prossimo allarme di avvio
     *
     * @param context the context
     * @return ritorna il tempo in millis dell'allarme da schedulare
     */
    public long getNextAlarmInMillis(Context context) {
        // Starts from today, steps back one day for overnight or all-day windows, puts the start
        // time on that day, then adds calculateDaysToNextAlarm for now. For 22:00–06:00 with an
        // offset of 1, the steps are minus one day, then plus one, giving today at 22:00. The
        // start instant is saved.
        Calendar cal = Calendar.getInstance();
        int startTimeHour = startTime.getHH();
        int startTimeMinute = startTime.getMM();
        int endTimeHour = endTime.getHH();
        int endTimeMinute = endTime.getMM();

        if (endTimeHour < startTimeHour) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        } else if (endTimeHour == startTimeHour && endTimeMinute == startTimeMinute) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        cal.set(Calendar.HOUR_OF_DAY, startTimeHour);
        cal.set(Calendar.MINUTE, startTimeMinute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, daysOfWeek.calculateDaysToNextAlarm(Calendar.getInstance()));
        saveDtInMillis(context, cal.getTimeInMillis(), -1);
        return cal.getTimeInMillis();
    }

    public StringOra getOraFine() {
        return endTime;
    }

    public StringOra getOraInizio() {
        return startTime;
    }

    public String getScheduleName() {
        return this.scheduleName;
    }

    public Type getType() {
        return type;
    }

    public int getTypeToInt() {
        return type.ordinal();
    }

    public boolean isAllDayLong() {
        // Compares the raw strings, so two times count as equal only when their text is identical.
        // "08:00" and "8:00" would not match.
        return getOraInizio().value.equals(getOraFine().value);
    }

    public boolean isBlacklistContainsValues(Context context) {
        boolean result;
        try {
            // Asks the content resolver for blacklist items whose type equals this slot's ordinal.
            // Any exception from the query, including a missing provider, yields false.
            result = ItemIncomBlackList.getAllItemsByType(context.getContentResolver(), new ArrayList<>(Collections.singletonList(type.ordinal()))).size() > 0;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean isEnabled(Context context) {
        // Reads the shared cached instance for this slot rather than this object's own field. A
        // copy built from a Parcel therefore reports the cached slot's state, and the call may
        // create that cached instance.
        switch (type) {
            case SCHEDULE1:
                return getSchedule1(context).isScheduleOn();
            case SCHEDULE2:
                return getSchedule2(context).isScheduleOn();
            case SCHEDULE3:
                return getSchedule3(context).isScheduleOn();
            case SCHEDULE4:
                return getSchedule4(context).isScheduleOn();
            case SCHEDULE5:
                return getSchedule5(context).isScheduleOn();
            case SCHEDULE6:
                return getSchedule6(context).isScheduleOn();
        }
        return false;
    }

    public boolean isOptBlockAllsEnabled(Context context) {
        // The option flags are read from preferences on every call and are not kept in fields, so
        // a change in preferences shows up at once, unlike the cached fields.
        switch (type) {
            case SCHEDULE1:
                return SharedPrefApp.isOnOptBloccaTuttoSchedule1(context);
            case SCHEDULE2:
                return SharedPrefApp.isOnOptBloccaTuttoSchedule2(context);
            case SCHEDULE3:
                return SharedPrefApp.isOnOptBloccaTuttoSchedule3(context);
            case SCHEDULE4:
                return SharedPrefApp.isOnOptBloccaTuttoSchedule4(context);
            case SCHEDULE5:
                return SharedPrefApp.isOnOptBloccaTuttoSchedule5(context);
            case SCHEDULE6:
                return SharedPrefApp.isOnOptBloccaTuttoSchedule6(context);
        }
        return false;
    }

    public boolean isOptInternationalsEnabled(Context context) {
        switch (type) {
            case SCHEDULE1:
                return SharedPrefApp.isOnOptBlockInternationalSchedule1(context);
            case SCHEDULE2:
                return SharedPrefApp.isOnOptBlockInternationalSchedule2(context);
            case SCHEDULE3:
                return SharedPrefApp.isOnOptBlockInternationalSchedule3(context);
            case SCHEDULE4:
                return SharedPrefApp.isOnOptBlockInternationalSchedule4(context);
            case SCHEDULE5:
                return SharedPrefApp.isOnOptBlockInternationalSchedule5(context);
            case SCHEDULE6:
                return SharedPrefApp.isOnOptBlockInternationalSchedule6(context);
        }
        return false;
    }

    public boolean isOptMainBlacklistEnabled(Context context) {
        switch (type) {
            case SCHEDULE1:
                return SharedPrefApp.isOnOptBlacklistSchedule1(context);
            case SCHEDULE2:
                return SharedPrefApp.isOnOptBlacklistSchedule2(context);
            case SCHEDULE3:
                return SharedPrefApp.isOnOptBlacklistSchedule3(context);
            case SCHEDULE4:
                return SharedPrefApp.isOnOptBlacklistSchedule4(context);
            case SCHEDULE5:
                return SharedPrefApp.isOnOptBlacklistSchedule5(context);
            case SCHEDULE6:
                return SharedPrefApp.isOnOptBlacklistSchedule6(context);
        }
        return false;
    }

    public boolean isOptPrivatesEnabled(Context context) {
        switch (type) {
            case SCHEDULE1:
                return SharedPrefApp.isOnOptNumeriPrivatiSchedule1(context);
            case SCHEDULE2:
                return SharedPrefApp.isOnOptNumeriPrivatiSchedule2(context);
            case SCHEDULE3:
                return SharedPrefApp.isOnOptNumeriPrivatiSchedule3(context);
            case SCHEDULE4:
                return SharedPrefApp.isOnOptNumeriPrivatiSchedule4(context);
            case SCHEDULE5:
                return SharedPrefApp.isOnOptNumeriPrivatiSchedule5(context);
            case SCHEDULE6:
                return SharedPrefApp.isOnOptNumeriPrivatiSchedule6(context);
        }
        return false;
    }

    public boolean isOptUnknownsEnabled(Context context) {
        switch (type) {
            case SCHEDULE1:
                return SharedPrefApp.isOnOptNumeriSconosciutiSchedule1(context);
            case SCHEDULE2:
                return SharedPrefApp.isOnOptNumeriSconosciutiSchedule2(context);
            case SCHEDULE3:
                return SharedPrefApp.isOnOptNumeriSconosciutiSchedule3(context);
            case SCHEDULE4:
                return SharedPrefApp.isOnOptNumeriSconosciutiSchedule4(context);
            case SCHEDULE5:
                return SharedPrefApp.isOnOptNumeriSconosciutiSchedule5(context);
            case SCHEDULE6:
                return SharedPrefApp.isOnOptNumeriSconosciutiSchedule6(context);
        }
        return false;
    }

    public boolean isOptWhitelistEnabled(Context context) {
        switch (type) {
            case SCHEDULE1:
                return SharedPrefApp.isOnOptWhitelistSchedule1(context);
            case SCHEDULE2:
                return SharedPrefApp.isOnOptWhitelistSchedule2(context);
            case SCHEDULE3:
                return SharedPrefApp.isOnOptWhitelistSchedule3(context);
            case SCHEDULE4:
                return SharedPrefApp.isOnOptWhitelistSchedule4(context);
            case SCHEDULE5:
                return SharedPrefApp.isOnOptWhitelistSchedule5(context);
            case SCHEDULE6:
                return SharedPrefApp.isOnOptWhitelistSchedule6(context);
        }
        return false;
    }

    public boolean isScheduleOn() {
        return scheduleOn;
    }

    /**
     * definisce se deve essere avviato lo scheduler in base alla data
     *
     * @return true se deve essere avviato
     */
    public boolean isShouldBeStarted(Context context, boolean recalculate) {
        // Does the same per-slot test as isLeastOneScheduleShouldBeStarted. Off returns false,
        // always on returns true, and otherwise the result is whether now lies in [start, end +
        // 2s). With recalculate set, the stored dates may be overwritten.
        long nowInMillis = Calendar.getInstance().getTimeInMillis();
        if (!this.isScheduleOn())
            return false;
        if (isAlwaysOn())
            return true;
        long startTimeMillis;
        long endTimeMillis;
        if (recalculate) {
            startTimeMillis = calculateDataStartInMillis(context);
            endTimeMillis =  calculateDataStopInMillis(context);
        } else {
            startTimeMillis = getDtStartInMillis(context);
            endTimeMillis =  getDtEndInMillis(context);
        }
        endTimeMillis += TimeUnit.SECONDS.toMillis(2);
        return nowInMillis >= startTimeMillis && nowInMillis < endTimeMillis;
    }

    public boolean isStarted() {
        return this.started;
    }

    public boolean isVisible(Context context) {
        // Visibility has no field of its own and is read from preferences on each call. setVisible
        // writes it back.
        switch (type) {
            case SCHEDULE1:
                return SharedPrefApp.isSchedule1Visible(context);
            case SCHEDULE2:
                return SharedPrefApp.isSchedule2Visible(context);
            case SCHEDULE3:
                return SharedPrefApp.isSchedule3Visible(context);
            case SCHEDULE4:
                return SharedPrefApp.isSchedule4Visible(context);
            case SCHEDULE5:
                return SharedPrefApp.isSchedule5Visible(context);
            case SCHEDULE6:
                return SharedPrefApp.isSchedule6Visible(context);
        }
        return false;
    }

    /**
     * Persists the current bitset of the shared DaysOfWeek object, which callers change through
     * getDaysOfWeek beforehand, then reschedules if the slot is on.
     */
    public void saveDaysOfWeek(Context context) {
        switch (type) {
            case SCHEDULE1:
                SharedPrefApp.putDaysOfWeekSchedule1(daysOfWeek.getBitSet(), context);
                break;
            case SCHEDULE2:
                SharedPrefApp.putDaysOfWeekSchedule2(daysOfWeek.getBitSet(), context);
                break;
            case SCHEDULE3:
                SharedPrefApp.putDaysOfWeekSchedule3(daysOfWeek.getBitSet(), context);
                break;
            case SCHEDULE4:
                SharedPrefApp.putDaysOfWeekSchedule4(daysOfWeek.getBitSet(), context);
                break;
            case SCHEDULE5:
                SharedPrefApp.putDaysOfWeekSchedule5(daysOfWeek.getBitSet(), context);
                break;
            case SCHEDULE6:
                SharedPrefApp.putDaysOfWeekSchedule6(daysOfWeek.getBitSet(), context);
                break;
        }
        reschedule(context);
    }

    /**
     * Callers first change endTime through getOraFine().setOrario and then call this to persist
     * it. The reschedule that follows only takes effect while the slot is on.
     */
    public void saveOraFine(Context context) {
        switch (type) {
            case SCHEDULE1:
                SharedPrefApp.putTimeEndSchedule1(endTime.toString(), context);
                break;
            case SCHEDULE2:
                SharedPrefApp.putTimeEndSchedule2(endTime.toString(), context);
                break;
            case SCHEDULE3:
                SharedPrefApp.putTimeEndSchedule3(endTime.toString(), context);
                break;
            case SCHEDULE4:
                SharedPrefApp.putTimeEndSchedule4(endTime.toString(), context);
                break;
            case SCHEDULE5:
                SharedPrefApp.putTimeEndSchedule5(endTime.toString(), context);
                break;
            case SCHEDULE6:
                SharedPrefApp.putTimeEndSchedule6(endTime.toString(), context);
                break;
        }
        reschedule(context);
    }

    /**
     * Same pattern as saveOraFine, for the start string returned by getOraInizio.
     */
    public void saveOraInizio(Context context) {
        switch (type) {
            case SCHEDULE1:
                SharedPrefApp.putTimeStartSchedule1(startTime.toString(), context);
                break;
            case SCHEDULE2:
                SharedPrefApp.putTimeStartSchedule2(startTime.toString(), context);
                break;
            case SCHEDULE3:
                SharedPrefApp.putTimeStartSchedule3(startTime.toString(), context);
                break;
            case SCHEDULE4:
                SharedPrefApp.putTimeStartSchedule4(startTime.toString(), context);
                break;
            case SCHEDULE5:
                SharedPrefApp.putTimeStartSchedule5(startTime.toString(), context);
                break;
            case SCHEDULE6:
                SharedPrefApp.putTimeStartSchedule6(startTime.toString(), context);
                break;
        }
        reschedule(context);
    }

    /**
     * Writes the name to preferences and to the field, then reschedules. An enabled slot's alarms
     * are therefore cancelled and set again even though only the name changed.
     */
    public void setScheduleName(Context context, String name) {
        switch (type) {
            case SCHEDULE1:
                SharedPrefApp.setScheduler1Name(context, name);
                break;
            case SCHEDULE2:
                SharedPrefApp.setScheduler2Name(context, name);
                break;
            case SCHEDULE3:
                SharedPrefApp.setScheduler3Name(context, name);
                break;
            case SCHEDULE4:
                SharedPrefApp.setScheduler4Name(context, name);
                break;
            case SCHEDULE5:
                SharedPrefApp.setScheduler5Name(context, name);
                break;
            case SCHEDULE6:
                SharedPrefApp.setScheduler6Name(context, name);
                break;
        }
        scheduleName = name;
        reschedule(context);
    }

    /**
     * The preference and the field are updated before any alarm work, because reschedule reads
     * isScheduleOn. Turning the slot on cancels and sets its start alarm; turning it off cancels
     * its alarms.
     */
    public void setScheduleOn(Context context, boolean scheduleOnOff) {
        switch (type) {
            case SCHEDULE1:
                SharedPrefApp.setScheduler1Enabled(context, scheduleOnOff);
                break;
            case SCHEDULE2:
                SharedPrefApp.setScheduler2Enabled(context, scheduleOnOff);
                break;
            case SCHEDULE3:
                SharedPrefApp.setScheduler3Enabled(context, scheduleOnOff);
                break;
            case SCHEDULE4:
                SharedPrefApp.setScheduler4Enabled(context, scheduleOnOff);
                break;
            case SCHEDULE5:
                SharedPrefApp.setScheduler5Enabled(context, scheduleOnOff);
                break;
            case SCHEDULE6:
                SharedPrefApp.setScheduler6Enabled(context, scheduleOnOff);
                break;
        }
        this.scheduleOn = scheduleOnOff;
        if (scheduleOnOff)
            reschedule(context);
        else
            cancelAlarms(context);
    }

    /**
     * An always-on slot gets no timed alarm. Any pending alarm is cancelled, and the slot is
     * handed straight to ServiceHandleEvents. If that reports true, the service is started, and if
     * starting it throws, Allarme schedules a later start of the service instead. Any other slot
     * gets a timed start alarm of type 1 or 2.
     */
    public void setStartAlarm(Context context) {
        if (isAlwaysOn()) {
            Allarme.cancellaAllarmeSchedule(context, this);
            if (ServiceHandleEvents.gestioneStatoScheduler(context, true, this, true)) {
                try {
                    ServiceHandleEvents.startService(context);
                } catch (Exception e) {
                    Allarme.setAlarmStartServiceElapsedRealtime(context, ServiceHandleEvents.class);
                }
            }
        } else {
            Allarme.setAllarmeStartSchedule(context, this, getAlarmType());
        }
    }

    /**
     * Updates the field before the preference, so isStarted and getStartedSchedules see the new
     * value immediately.
     */
    public void setStarted(Context context, Boolean started) {
        this.started = started;
        switch (type) {
            case SCHEDULE1:
                SharedPrefApp.setScheduler1Started(context, started);
                break;
            case SCHEDULE2:
                SharedPrefApp.setScheduler2Started(context, started);
                break;
            case SCHEDULE3:
                SharedPrefApp.setScheduler3Started(context, started);
                break;
            case SCHEDULE4:
                SharedPrefApp.setScheduler4Started(context, started);
                break;
            case SCHEDULE5:
                SharedPrefApp.setScheduler5Started(context, started);
                break;
            case SCHEDULE6:
                SharedPrefApp.setScheduler6Started(context, started);
                break;
        }
    }

    /**
     * Only written to preferences. No field holds visibility, so isVisible and the static
     * visibility counters read it back from preferences.
     */
    public void setVisible(Context context, boolean isVisible) {
        switch (type) {
            case SCHEDULE1:
                SharedPrefApp.setScheduler1Visible(context, isVisible);
                break;
            case SCHEDULE2:
                SharedPrefApp.setScheduler2Visible(context, isVisible);
                break;
            case SCHEDULE3:
                SharedPrefApp.setScheduler3Visible(context, isVisible);
                break;
            case SCHEDULE4:
                SharedPrefApp.setScheduler4Visible(context, isVisible);
                break;
            case SCHEDULE5:
                SharedPrefApp.setScheduler5Visible(context, isVisible);
                break;
            case SCHEDULE6:
                SharedPrefApp.setScheduler6Visible(context, isVisible);
                break;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out the name, the type and every preference-backed option, so it needs no
        // Context.
        return "Schedule{" + "mOraInizio=" + startTime + ", mOraFine=" + endTime + ", mEseguito=" + started + ", mDaysOfWeek=" + daysOfWeek + ", scheduleOnOff=" + scheduleOn + '}';
    }

    /**
     * Reads every option flag from preferences and queries the blacklist through the content
     * resolver, so each call does I/O.
     */
    public String toString(Context context) {
        return "Schedule{" + "mOraInizio=" + startTime +
                ", mOraFine=" + endTime +
                ", mEseguito=" + started +
                ", mDaysOfWeek=" + daysOfWeek +
                ", scheduleOnOff=" + scheduleOn +
                ", scheduleBlockAll=" + isOptBlockAllsEnabled(context) +
                ", scheduleBloackPrivate=" + isOptPrivatesEnabled(context) +
                ", scheduleBlockUnknow=" + isOptUnknownsEnabled(context) +
                ", scheduleBlockInternational=" + isOptInternationalsEnabled(context) +
                ", blackList=" + isBlacklistContainsValues(context) +
                ", whiteList=" + isOptWhitelistEnabled(context) +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in the Parcel constructor. The name is written
        // last.
        dest.writeString(startTime.toString());
        dest.writeString(endTime.toString());
        dest.writeInt(started ? 1 : 0);
        dest.writeInt(daysOfWeek.getBitSet());
        dest.writeInt(scheduleOn ? 1 : 0);
        dest.writeInt(type.ordinal());
        dest.writeString(scheduleName);
    }

    /**
     * The ordinal is used as the parcel value, as the blacklist item type and to split the alarm
     * types at index 2, so adding or reordering constants changes all three.
     */
    public enum Type {
        SCHEDULE1,
        SCHEDULE2,
        SCHEDULE3,
        SCHEDULE4,
        SCHEDULE5,
        SCHEDULE6
    }

    /**
     * Holds an HH:MM string. getHH and getMM parse it through GestioneDate on every call, and
     * Integer.valueOf throws NumberFormatException if the extracted part is not numeric.
     */
    public static class StringOra {
        private String value;

        StringOra(String ora) {
            this.value = ora;
        }

        public GregorianCalendar getData() {
            return GestioneDate.creaData(value);
        }

        public int getHH() {
            return Integer.valueOf(GestioneDate.getHH(value));
        }

        public int getMM() {
            return Integer.valueOf(GestioneDate.getMM(value));
        }

        public void setOrario(int HH, int MM) {
            // The "00" pattern pads each part to two digits, so HH 7 and MM 5 become "07:05", the
            // same form the other methods parse.
            NumberFormat f = new DecimalFormat("00");
            value = f.format(HH) + ":" + f.format(MM);
        }

        @NonNull
        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Android uses this to rebuild Schedule objects from a Parcel. Those rebuilt objects are
     * separate from the cached slot instances.
     */
    public static final Parcelable.Creator<Schedule> CREATOR = new Parcelable.Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel source) {
            return new Schedule(source);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };
}
