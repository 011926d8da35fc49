/*
 * Keeps the foreground blocking service running and the in-memory block data current. startService
 * and stopService pair each start or stop with the SERVIZIO_AVVIATO flag in the default
 * preferences, and onCreate and onDestroy keep that flag and sInstance in step with the real
 * instance. Each onStartCommand refreshes the notification, works out the rules again and queues
 * rebuilds of both master lists on one background thread. gestioneStatoScheduler flips a
 * schedule's started flag, recomputes the rules and decides whether its caller must start the
 * service or whether to stop it. The contact-group expansion in getNumbersList is also used by the
 * outgoing call check.
 */
package com.garvidex.blockCalls.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.broadCast.AllarmeReceiver;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.AbstractItemList;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.provider.ItemIncomWhiteList;
import com.garvidex.blockCalls.provider.Schedule;
import com.garvidex.blockCalls.utility.ContactsUtil;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.NotificationsAndDialogs;
import com.garvidex.blockCalls.utility.TinyDB;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Il servizio in foreground della protezione: gira finché la protezione principale (main switch)
 * o almeno uno schedule avviato blocca le chiamate. A ogni avvio ricalcola le regole
 * (MainApplication.BlockRules) e le liste in memoria (MainApplication.sArrayWhiteList /
 * sArrayBlackList, salvate anche in "WHITELIST_ARRAYLIST" / "BLACKLIST_ARRAYLIST"), e aggiorna la
 * notifica con gli schedule in corso. Lo stato è segnalato a FragmentBlackList con il broadcast
 * locale ACTION_CHECK_SERVICE (extra SERVICE_STATUS: la protezione principale è attiva).
 */
public class ServiceHandleEvents extends Service {

    private static final String TAG = "ServiceHandleEvents";

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it in this process get
     * it.
     */
    public static final String ACTION_CHECK_SERVICE = "ACTION_CHECK_SERVICE";
    public static final String SERVICE_STATUS_VALUE_EXTRA = "SERVICE_STATUS";
    /**
     * Azione del controllo periodico (AllarmeReceiver): riallinea servizio e allarmi agli schedule.
     */
    public static final String ACTION_CHECK_EVENTI_ABILITATI = "com.garvidex.blockCalls.ACTION_CHECK_EVENTI_ABILITATI";

    // same id as the channel of the running notification
    private static final int NOTIFICATION_ID = 678923;
    /**
     * This request code differs from every code Allarme uses (100..105, 200..205, 300, 1000 and
     * up), so the two kinds of PendingIntent never replace each other.
     */
    private static final int REQUEST_CHECK_EVENTI = 400;
    // the service was asked to run; it survives the process, the instance doesn't
    private static final String SERVIZIO_AVVIATO = "SERVIZIO_AVVIATO";

    // one thread, so the rebuilds of a list land in the order they were asked
    private static final ExecutorService LISTS_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Set in onCreate and cleared in onDestroy; volatile so that a thread other than the one
     * running those callbacks sees the current value.
     */
    private static volatile ServiceHandleEvents sInstance;

    //******************** stato del servizio ********************

    /**
     * True when the service was started and not stopped since (the running instance may be gone
     * if the process was killed: see getInstance).
     */
    public static boolean isServizioAvviato(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SERVIZIO_AVVIATO, false);
    }

    private static void setServizioAvviato(Context context, boolean value) {
        // apply() writes to disk later but updates the in-memory value at once, so an
        // isServizioAvviato call right after this already sees it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(SERVIZIO_AVVIATO, value).apply();
    }

    /**
     * The running instance, or null.
     */
    public static ServiceHandleEvents getInstance() {
        return sInstance;
    }

    /**
     * Starts (or refreshes) the foreground service. May throw where the system refuses a
     * foreground start from the background (callers fall back to Allarme).
     */
    public static void startService(Context context) {
        Logger.i(context, TAG, "startService()");
        Intent intent = new Intent(context, ServiceHandleEvents.class);
        // From O a background start must be a foreground start, and the service then has to call
        // startForeground soon; onStartCommand does that first through aggiornaNotifica.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(intent);
        else
            context.startService(intent);
        // Reached only when the start call did not throw, so a refused foreground start leaves the
        // flag as it was.
        setServizioAvviato(context, true);
    }

    public static void stopService(Context context) {
        Logger.i(context, TAG, "stopService()");
        // The flag is cleared before the stop request, so gestioneStatoScheduler already treats
        // the service as not running while it shuts down.
        setServizioAvviato(context, false);
        context.stopService(new Intent(context, ServiceHandleEvents.class));
    }

    /**
     * The main switch was turned off: the service stops unless a started schedule still needs it,
     * in which case it is refreshed (rules, lists and notification are read again once the switch
     * state is saved).
     */
    public static void stopServiceFromMainSwitch(Context context) {
        // With no started schedule the service stops, and onDestroy broadcasts a status of false;
        // otherwise onStartCommand runs again.
        if (Schedule.getStartedSchedules(context).isEmpty())
            stopService(context);
        else
            startService(context);
    }

    //******************** liste in memoria ********************

    /**
     * Rebuilds MainApplication.sArrayWhiteList from tbWhiteList and stores it under
     * "WHITELIST_ARRAYLIST"; async runs it off the calling thread.
     */
    public static void createMasterWhitelistedArrayList(final Context context, boolean async) {
        runList(() -> {
            // The reading of the rows is part of the task, so with async the list in memory keeps
            // its old value until the task has run.
            ArrayList<String> list = getNumbersList(context, ItemIncomWhiteList.getAllRecords(context.getContentResolver(), null));
            // saveList never returns null, so readers of the list see an empty list rather than
            // null, and the reference is swapped in a single assignment.
            MainApplication.sArrayWhiteList = saveList(context, "WHITELIST_ARRAYLIST", list);
        }, async);
    }

    /**
     * Rebuilds MainApplication.sArrayBlackList from the blacklists in force
     * (MainApplication.getBlacklistsToInclude) and stores it under "BLACKLIST_ARRAYLIST"; async
     * runs it off the calling thread.
     */
    public static void createMasterBlacklistedArrayList(final Context context, boolean async) {
        runList(() -> {
            ArrayList<String> list = getNumbersList(context,
                    ItemIncomBlackList.getAllItemsByType(context.getContentResolver(), MainApplication.getBlacklistsToInclude(context)));
            MainApplication.sArrayBlackList = saveList(context, "BLACKLIST_ARRAYLIST", list);
        }, async);
    }

    /**
     * The numbers of the rows (AbstractItemList.getOnlyContactsList), with those of the members of
     * each contacts group row, normalised the same way; null when there are none.
     */
    static ArrayList<String> getNumbersList(Context context, ArrayList<AbstractItemList> items) {
        // Group members are added to this copy, so the caller's list is unchanged and the loop
        // below never visits the added rows.
        ArrayList<AbstractItemList> rows = new ArrayList<>(items);
        for (AbstractItemList item : items) {
            // Rows with no group or with the inner group code are plain numbers and stay as they
            // are. Any other group id is resolved to a contacts group through its name.
            if (item.getIdGruppo() == AbstractItemList.NO_GROUP_CODE || item.getIdGruppo() == AbstractItemList.ID_INNER_GROUP)
                continue;
            ArrayList<ContactsUtil.ContactData> members = ContactsUtil.getGroupContactList(context, ContactsUtil.getGroupName(context, String.valueOf(item.getIdGruppo())));
            // A group that does not resolve adds no members, but its own row stays in rows.
            if (members == null)
                continue;
            for (ContactsUtil.ContactData member : members) {
                for (ContactsUtil.ContactData phone : ContactsUtil.getContactListNumberByLookupKey(context, member.lookupKey)) {
                    // Each member number becomes a bare ItemIncomBlackList row, whatever list the
                    // items came from, so it goes through the same normalisation as stored rows.
                    // Example: a group with two members, one of them with two numbers, adds three
                    // rows.
                    ItemIncomBlackList row = new ItemIncomBlackList();
                    row.setNumero(phone.phone);
                    rows.add(row);
                }
            }
        }
        // The result may be null; saveList and ServiceCallRedirection.isInList both handle that.
        return AbstractItemList.getOnlyContactsList(context, rows, false);
    }

    private static void runList(Runnable build, boolean async) {
        // A synchronous build runs at once on the calling thread and is not ordered against builds
        // still waiting in the executor.
        if (async)
            LISTS_EXECUTOR.execute(build);
        else
            build.run();
    }

    private static ArrayList<String> saveList(Context context, String key, ArrayList<String> list) {
        // An empty list is still written, so an older saved list is always overwritten.
        if (list == null)
            list = new ArrayList<>();
        new TinyDB(context).putListString(key, list);
        Logger.i(context, TAG, key + " => " + list.size() + " entries");
        return list;
    }

    /**
     * tbBlackList changed (BlacklistTableChangesListner, contacts sync).
     */
    public static void reloadBlacklist(Context context, boolean async) {
        createMasterBlacklistedArrayList(context, async);
    }

    /**
     * tbWhiteList changed (WhitelistTableChangesListner, contacts sync).
     */
    public static void reloadWhitelist(Context context, boolean async) {
        createMasterWhitelistedArrayList(context, async);
    }

    /**
     * The contacts changed: the per-number results and the rules of incoming calls are worked out
     * again.
     */
    public static void reloadIncomingCalls(Context context) {
        // Both caches are emptied before the rules are recomputed, so no per-number result from
        // the old contacts survives.
        MainApplication.whitelistCache.clear();
        MainApplication.blacklistCache.clear();
        MainApplication.blockRulesCalculateValues(context);
    }

    /**
     * The outgoing lists are read from their tables at each call: nothing of theirs is kept in
     * memory.
     */
    public static void reloadOutgoingCalls(Context context) {
        Logger.i(context, TAG, "reloadOutgoingCalls()");
    }

    //******************** schedules ********************

    /**
     * Starts or ends the block of a schedule: sets its started flag and works out the rules again;
     * with aggiornaListe the blacklist in memory follows the lists the schedule adds or removes.
     * At the end of a block the service stops when neither the main switch nor another schedule
     * needs it.
     *
     * @return true when the block starts and the service is not running (the caller starts it)
     */
    public static boolean gestioneStatoScheduler(Context context, boolean start, Schedule schedule, boolean aggiornaListe) {
        Logger.i(context, TAG, "gestioneStatoScheduler() => " + schedule.getType() + (start ? " start" : " stop"));
        // The flag is saved first, so aggiornaNotifica, which lists the started schedules, already
        // sees the change.
        schedule.setStarted(context, start);
        MainApplication.blockRulesCalculateValues(context);

        ServiceHandleEvents service = getInstance();
        // The service counts as running only with both the flag and a live instance; a true flag
        // left behind by a killed process does not count.
        boolean running = isServizioAvviato(context) && service != null;
        if (running) {
            // The whitelist build takes no schedule input, so only the blacklist is rebuilt.
            if (aggiornaListe)
                createMasterBlacklistedArrayList(context, true);
            service.aggiornaNotifica();
        }
        // Example: a schedule that starts while the service is down returns true, and the caller
        // starts the service. If the service is already running, the refresh above is enough and
        // false is returned.
        if (start)
            return !running;

        // After a stop, the service stops only when its flag is set, the main switch is off and no
        // other schedule is started; this schedule was already cleared above, so it does not
        // count.
        if (isServizioAvviato(context) && !SharedPrefApp.isMainSwitchBloccoAbilitato(context) && Schedule.getStartedSchedules(context).isEmpty())
            stopService(context);
        return false;
    }

    /**
     * Undoes the block of a started schedule that is being turned off or cancelled.
     */
    public static void ripristinaStatoScheduler(Context context, Schedule schedule, boolean aggiornaListe) {
        gestioneStatoScheduler(context, false, schedule, aggiornaListe);
    }

    /**
     * Arms the periodic check (AllarmeReceiver, about every half hour, the first one at once)
     * that starts the service and sets the schedule alarms again when they were lost.
     */
    public static void setAlarmCheckingEventiAbilitati(Context context) {
        Intent intent = new Intent(context, AllarmeReceiver.class).setAction(ACTION_CHECK_EVENTI_ABILITATI);
        // The request code and intent are fixed, so arming again with FLAG_UPDATE_CURRENT replaces
        // the existing repeating alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CHECK_EVENTI, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Elapsed time ignores wall clock changes, and the wakeup type wakes the device. The first
        // trigger is now; later ones are inexact, so the system may batch them.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
    }

    //******************** servizio ********************

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getInstance returns this service as soon as the system has
        // created it.
        sInstance = this;
        // Also covers a START_STICKY restart after the process was killed, when startService was
        // not called.
        setServizioAvviato(this, true);
        Logger.i(this, TAG, "onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a foreground start, startForeground must come before the slower rule and list
        // work.
        aggiornaNotifica();
        MainApplication.blockRulesCalculateValues(this);
        // Both rebuilds go to the single executor, whitelist first.
        createMasterWhitelistedArrayList(this, true);
        createMasterBlacklistedArrayList(this, true);
        // The status reflects the main switch only, so a service kept alive by a schedule alone
        // sends false.
        inviaStatoServizio(SharedPrefApp.isMainSwitchBloccoAbilitato(this));
        // After the process is killed, the system recreates the service with a null intent; this
        // method never reads the intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cleared first, so a gestioneStatoScheduler call that overlaps no longer treats this
        // instance as running.
        sInstance = null;
        setServizioAvviato(this, false);
        inviaStatoServizio(false);
        Logger.i(this, TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    /**
     * Posts the running notification, naming the schedules under way.
     */
    void aggiornaNotifica() {
        ArrayList<String> names = new ArrayList<>();
        for (Schedule schedule : Schedule.getStartedSchedules(this))
            names.add(schedule.getScheduleName());
        // With no started schedule, null is passed instead of an empty string.
        Notification notification = NotificationsAndDialogs.notificaServizioInEsecuzione(this, names.isEmpty() ? null : TextUtils.join(", ", names));
        // Calling startForeground again with the same id replaces the notification already shown.
        startForeground(NOTIFICATION_ID, notification);
    }

    private void inviaStatoServizio(boolean status) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_CHECK_SERVICE).putExtra(SERVICE_STATUS_VALUE_EXTRA, status));
    }
}
