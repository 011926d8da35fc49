/*
 * Static access to every stored setting, keyed by string constants. Getters supply the default the
 * app relies on, and setters write with apply(), so a later read sees a new value at once while
 * the disk write happens afterwards. Schedules 1..6 share one key scheme built by scheduleKey; the
 * numbered per-schedule methods only fix n and delegate to the private helpers. Speed-dial entries
 * are TinyDB string lists under keys that share a prefix and are found again by scanning all keys.
 * The ad and reward flags sit in their own file, read by isPremium and written here only by
 * setRewardGranted.
 */
package com.garvidex.blockCalls.preferenze;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.preference.PreferenceManager;

import com.garvidex.blockCalls.utility.TinyDB;

import java.util.ArrayList;

/**
 * Preferenze dell'app. Everything lives in the default SharedPreferences (the file that
 * LocalBackup and GoogleDriveBackup save and restore), except the ad flags, which stay in
 * "my_shared_preference.xml" where ManageSpaceActivity re-enables the ads after a wipe.
 * Keys that layouts or settings screens also use (CustomSwitchButton preferenceName, preference
 * keys) are the constants below.
 */
public final class SharedPrefApp {

    //******************** chiavi generali ********************
    public static final String MAIN_SWITCH_BLOCCO = "MAIN_SWITCH_BLOCCO";
    public static final String ECCEZIONE_ESEGUITA = "ECCEZIONE_ESEGUITA";
    public static final String BLACKLIST_FRAGMENT_FIRST_START = "BLACKLIST_FRAGMENT_FIRST_START";
    /**
     * Read through isIntroFirstStart, which treats a missing key as true.
     */
    public static final String INTRO_FIRST_START = "INTRO_FIRST_START";
    /**
     * Holds an ORDER BY fragment as text rather than a flag; see getOrderByIncomBlacklist.
     */
    public static final String ORDER_BY_INCOM_BLACKLIST = "ORDER_BY_INCOM_BLACKLIST";
    public static final String ORDER_BY_INCOM_WHITELIST = "ORDER_BY_INCOM_WHITELIST";
    /**
     * VOTO_APP marks the rating as handled, and VOTO_APP_TIME holds the epoch millis of the last
     * postponement. isVotoAppDaMostrare reads both.
     */
    public static final String VOTO_APP = "VOTO_APP";
    public static final String VOTO_APP_TIME = "VOTO_APP_TIME";
    /**
     * Grows by one per blocked call and feeds the threshold of 5 in isVotoAppDaMostrare.
     */
    public static final String BLOCKED_CALLS_COUNT = "BLOCKED_CALLS_COUNT";
    /**
     * A prefix, not a full key: an entry for smart-dial number 2 is stored under "SPEED_DIAL_2".
     */
    public static final String SPEED_DIAL = "SPEED_DIAL_";

    //******************** opzioni della protezione principale (CustomSwitchButton main_*) ********************
    public static final String OPZ_IN_BLOCCA_TUTTO = "Opz_in_01";
    /**
     * These values are the stored keys themselves and also the switches' preferenceName, so
     * changing one makes existing installs fall back to the default.
     */
    public static final String OPZ_IN_NUMERI_PRIVATI = "Opz_in_02";
    public static final String OPZ_IN_NUMERI_SCONOSCIUTI = "Opz_in_03";
    public static final String OPZ_IN_INTERNAZIONALI = "Opz_in_04";
    public static final String OPZ_IN_BLACKLIST = "Opz_in_05";
    public static final String OPZ_IN_WHITELIST = "Opz_in_06";

    //******************** impostazioni (settings screens) ********************
    public static final String OPZ_NOTIFICA_CHIAMATA_BLOCCATA = "Opz_notifica_chiamata_bloccata";
    /**
     * Read by BannerCallInfoWindow.showBanner and off until the user turns it on.
     */
    public static final String OPZ_POPUP_BANNER = "Opz_popup_banner";
    public static final String OPZ_EMETTI_SUONO = "Opz_emetti_suono";
    /**
     * Written by the ringtone picker of SettingsFragment and read through getNotificationSound.
     */
    public static final String OPZ_SUONO_NOTIFICA = "Opz_suono_notifica";
    public static final String OPZ_EMETTI_VIBRAZIONE = "Opz_emetti_vibrazione";
    public static final String OPZ_CHIAMATE_EMERGENZA = "Opz_chiamate_emergenza";
    /**
     * The number of calls and the window in minutes that make repeated calls count; the _INDEX key
     * keeps the picker position of the same window alongside the minute value.
     */
    public static final String OPZ_CHIAMATE_EMERGENZA_NUMERO = "Opz_chiamate_emergenza_numero";
    public static final String OPZ_CHIAMATE_EMERGENZA_MINUTI = "Opz_chiamate_emergenza_minuti";
    public static final String OPZ_CHIAMATE_EMERGENZA_MINUTI_INDEX = "Opz_chiamate_emergenza_minuti_index";
    /**
     * Stored as text by a list preference and parsed in getNavigationBarMode.
     */
    public static final String NAVIGATION_BAR_MODE = "navigation_bar_mode";
    public static final String ON_CALL_BACKGROUND = "on_call_background";
    public static final String OPZ_ON_CALL_UI = "Opz_on_call_ui";
    /**
     * Text parsed to an int by getBlockMode.
     */
    public static final String OPZ_BLOCK_MODE = "Opz_block_mode";

    //******************** pubblicità ("my_shared_preference.xml") ********************
    private static final String ADS_PREFS_FILE = "my_shared_preference.xml";
    private static final String ENABLE_ADS = "enable_ads";
    private static final String REWARD_GRANTED = "reward_granted";

    //******************** schedules: "SK<n>_<nn>", n = 1..6 ********************
    /**
     * "Started" flags (a running block) of schedules 1..6; FragmentCallBlocker listens on them.
     */
    private static final String[] SCHEDULE_STARTED = {"P02", "P020", "P0203", "SK4_05", "SK5_05", "SK6_05"};
    /**
     * Property suffixes passed to scheduleKey. 05 has no constant because SCHEDULE_STARTED reaches
     * it directly for schedules 4..6.
     */
    private static final String SK_ORA_INIZIO = "01";
    private static final String SK_ORA_FINE = "02";
    private static final String SK_GIORNI = "03";
    private static final String SK_ABILITATO = "04";
    private static final String SK_NOME = "06";
    private static final String SK_VISIBILE = "07";
    private static final String SK_DT_START = "08";
    private static final String SK_DT_END = "09";
    /**
     * Public because the option switches use scheduleKey(n, SK_OPT_*) as their preferenceName.
     */
    public static final String SK_OPT_BLOCCA_TUTTO = "10";
    public static final String SK_OPT_NUMERI_PRIVATI = "11";
    public static final String SK_OPT_NUMERI_SCONOSCIUTI = "12";
    public static final String SK_OPT_INTERNAZIONALI = "13";
    public static final String SK_OPT_BLACKLIST = "14";
    public static final String SK_OPT_WHITELIST = "15";

    /**
     * Only static members; the private constructor blocks instances.
     */
    private SharedPrefApp() {
    }

    /**
     * Every accessor below except the two ad methods goes through this default store.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /**
     * apply() updates the in-memory value at once and writes to disk later, so a getBoolean right
     * after already sees the new value.
     */
    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Key of property nn of schedule n (1..6), e.g. "SK4_01" for the start time of schedule 4.
     * The key of a schedule option switch is also the preferenceName of its CustomSwitchButton.
     */
    public static String scheduleKey(int n, String nn) {
        // n is not range-checked, so scheduleKey(7, "01") still builds "SK7_01".
        return "SK" + n + "_" + nn;
    }

    //******************** protezione principale ********************

    public static boolean isMainSwitchBloccoAbilitato(Context context) {
        return getBoolean(context, MAIN_SWITCH_BLOCCO, false);
    }

    public static void setMainSwitchBloccoAbilitato(Context context, boolean value) {
        putBoolean(context, MAIN_SWITCH_BLOCCO, value);
    }

    /**
     * One of the OPZ_IN_* switches of the main protection card; only the blacklist starts on.
     */
    public static boolean isOnOptMain(Context context, String opzIn) {
        // The default depends on the key: OPZ_IN_BLACKLIST ("Opz_in_05") reads true when never
        // set, and every other switch reads false.
        return getBoolean(context, opzIn, OPZ_IN_BLACKLIST.equals(opzIn));
    }

    /**
     * Final result of the last incoming call check (true = blocked).
     */
    public static void setEccezioneEseguita(boolean value, Context context) {
        putBoolean(context, ECCEZIONE_ESEGUITA, value);
    }

    /**
     * How a blocked incoming call is stopped: a value of R.array.block_mode_array_values (ListPreference),
     * 0 reject (default), 1 answer and hang up, 2 block silently.
     */
    public static int getBlockMode(Context context) {
        // ListPreference saves strings, so the value is kept as text and parsed on each call.
        return Integer.parseInt(prefs(context).getString(OPZ_BLOCK_MODE, "0"));
    }

    //******************** chiamate di emergenza (chiamate ripetute) ********************

    public static boolean isOpzChiamateEmergenzaAbilitato(Context context) {
        // Off until the user turns it on in the settings screen.
        return getBoolean(context, OPZ_CHIAMATE_EMERGENZA, false);
    }

    /**
     * Calls (2..5) from one number that make it an emergency.
     */
    public static int getEmergencyCallsCount(Context context) {
        // Three calls when never set.
        return prefs(context).getInt(OPZ_CHIAMATE_EMERGENZA_NUMERO, 3);
    }

    public static void setEmergencyCallsCount(int value, Context context) {
        prefs(context).edit().putInt(OPZ_CHIAMATE_EMERGENZA_NUMERO, value).apply();
    }

    /**
     * Minutes within which those calls must come.
     */
    public static int getEmergencyCallsMinutes(Context context) {
        // Five minutes when never set; with the default count, three calls from one number within
        // 5 minutes meet the condition.
        return prefs(context).getInt(OPZ_CHIAMATE_EMERGENZA_MINUTI, 5);
    }

    public static void setEmergencyCallsMinutes(int value, Context context) {
        prefs(context).edit().putInt(OPZ_CHIAMATE_EMERGENZA_MINUTI, value).apply();
    }

    /**
     * Picker index of the minutes (2,3,5,10,15,20,30); 2 is 5 minutes.
     */
    public static int getEmergencyCallsMinutesIndex(Context context) {
        // With the listed values, index 3 picks 10; the minute value itself is saved separately by
        // setEmergencyCallsMinutes.
        return prefs(context).getInt(OPZ_CHIAMATE_EMERGENZA_MINUTI_INDEX, 2);
    }

    public static void setEmergencyCallsMinutesIndex(int value, Context context) {
        prefs(context).edit().putInt(OPZ_CHIAMATE_EMERGENZA_MINUTI_INDEX, value).apply();
    }

    //******************** intro ********************

    /**
     * True until the intro has been gone through to its end (ActivityMain opens it while true).
     */
    public static boolean isIntroFirstStart(Context context) {
        // A missing key reads true, so a fresh install, or one whose preferences were cleared,
        // sees the intro.
        return getBoolean(context, INTRO_FIRST_START, true);
    }

    public static void setIntroFirstStartToFalse(Context context) {
        putBoolean(context, INTRO_FIRST_START, false);
    }

    //******************** liste ********************

    public static boolean isBlackListFragmentFirstStart(Context context) {
        // Reads true until setIsBlackListFragmentFirstStartToFalse stores false.
        return getBoolean(context, BLACKLIST_FRAGMENT_FIRST_START, true);
    }

    public static void setIsBlackListFragmentFirstStartToFalse(Context context) {
        putBoolean(context, BLACKLIST_FRAGMENT_FIRST_START, false);
    }

    /**
     * ORDER BY clause of the blacklists: "persona" (name) or "_id DESC" (newest first).
     */
    public static String getOrderByIncomBlacklist(Context context) {
        // The default "_id DESC" lists the newest entry first.
        return prefs(context).getString(ORDER_BY_INCOM_BLACKLIST, "_id DESC");
    }

    public static void putOrderByIncomBlacklist(String value, Context context) {
        putString(context, ORDER_BY_INCOM_BLACKLIST, value);
    }

    public static String getOrderByIncomWhitelist(Context context) {
        // Same values and default as the blacklist order, under its own key.
        return prefs(context).getString(ORDER_BY_INCOM_WHITELIST, "_id DESC");
    }

    public static void putOrderByIncomWhitelist(String value, Context context) {
        putString(context, ORDER_BY_INCOM_WHITELIST, value);
    }

    //******************** notifica chiamata bloccata ********************

    public static boolean isAttivoMostraNotificaChiamataBloccata(Context context) {
        // The blocked-call notification reads on when unset, while popup banner, sound and
        // vibration read off.
        return getBoolean(context, OPZ_NOTIFICA_CHIAMATA_BLOCCATA, true);
    }

    public static boolean isDisplayPopupBannerChecked(Context context) {
        return getBoolean(context, OPZ_POPUP_BANNER, false);
    }

    public static boolean isEnabledPlayNotificationSound(Context context) {
        return getBoolean(context, OPZ_EMETTI_SUONO, false);
    }

    /**
     * Uri (as text) of the sound played on a blocked call; the system notification sound by
     * default. An empty value means silent.
     */
    public static String getNotificationSound(Context context) {
        // Only a key that was never written yields the system uri; a value stored by the picker,
        // the empty one included, is returned as stored.
        return prefs(context).getString(OPZ_SUONO_NOTIFICA, Settings.System.DEFAULT_NOTIFICATION_URI.toString());
    }

    public static boolean isEnabledVibration(Context context) {
        return getBoolean(context, OPZ_EMETTI_VIBRAZIONE, false);
    }

    //******************** voto app ********************

    public static void setVotoApp(boolean value, Context context) {
        putBoolean(context, VOTO_APP, value);
    }

    public static void putVotoAppTime(long value, Context context) {
        prefs(context).edit().putLong(VOTO_APP_TIME, value).apply();
    }

    public static int getBlockedCallsCount(Context context) {
        return prefs(context).getInt(BLOCKED_CALLS_COUNT, 0);
    }

    public static void incrementBlockedCallsCount(Context context) {
        // Reads the count and stores it plus one; going from 4 to 5 is the step that can make the
        // rating prompt due.
        prefs(context).edit().putInt(BLOCKED_CALLS_COUNT, getBlockedCallsCount(context) + 1).apply();
    }

    /**
     * The rating prompt is due: not yet rated or refused, at least 5 calls blocked, and 3 days
     * passed since it was last postponed.
     */
    public static boolean isVotoAppDaMostrare(Context context) {
        // Worked case: not yet rated, 6 blocked calls, last postponed 4 days ago, gives true. A
        // VOTO_APP_TIME never set reads 0, so the three-day test passes at once.
        return !getBoolean(context, VOTO_APP, false) && getBlockedCallsCount(context) >= 5
                && System.currentTimeMillis() - prefs(context).getLong(VOTO_APP_TIME, 0) > java.util.concurrent.TimeUnit.DAYS.toMillis(3);
    }

    //******************** speed dial ********************

    /**
     * Entries are stored one per speed-dial number as {smartDialNumber, contactId, phoneNumber,
     * lookupKey}.
     */
    public static void putSpeedDialArray(Context context, String[] speedDial) {
        // The key comes from speedDial[0], so saving again for the same smart-dial number replaces
        // that entry, and an empty array throws there. The entry {"2", id, number, key} goes under
        // "SPEED_DIAL_2".
        new TinyDB(context).putListString(SPEED_DIAL + speedDial[0], new ArrayList<>(java.util.Arrays.asList(speedDial)));
    }

    /**
     * The stored entries, in no particular order.
     */
    public static ArrayList<String[]> getSpeedDialArrays(Context context) {
        ArrayList<String[]> list = new ArrayList<>();
        TinyDB tinyDB = new TinyDB(context);
        // Scans every key of the default preferences; any key starting with the prefix counts,
        // whatever follows it.
        for (String key : prefs(context).getAll().keySet()) {
            if (key.startsWith(SPEED_DIAL))
                list.add(tinyDB.getListString(key).toArray(new String[0]));
        }
        return list;
    }

    public static void deleteSpeedDialArray(Context context, String smartDialNumber) {
        // Removes the key that putSpeedDialArray built from the same smart-dial number.
        new TinyDB(context).remove(SPEED_DIAL + smartDialNumber);
    }

    //******************** pubblicità / premium ********************

    /**
     * No ads: the ads were switched off in "my_shared_preference.xml" (ManageSpaceActivity turns
     * them back on) or a reward was granted.
     */
    public static boolean isPremium(Context context) {
        SharedPreferences ads = context.getSharedPreferences(ADS_PREFS_FILE, Context.MODE_PRIVATE);
        // Ads read as on and the reward as off in a fresh file, so a new install is not premium;
        // either flag alone is enough for premium.
        return !ads.getBoolean(ENABLE_ADS, true) || ads.getBoolean(REWARD_GRANTED, false);
    }

    public static void setRewardGranted(Context context, boolean value) {
        // Only the reward flag is written here; no method in this class writes ENABLE_ADS.
        context.getSharedPreferences(ADS_PREFS_FILE, Context.MODE_PRIVATE).edit().putBoolean(REWARD_GRANTED, value).apply();
    }

    //******************** tema ********************

    /**
     * 2 = colour the navigation bar (list preference, stored as text).
     */
    public static int getNavigationBarMode(Context context) {
        try {
            // A missing key reads "1", and stored text that is not a number also yields 1 instead
            // of throwing.
            return Integer.parseInt(prefs(context).getString(NAVIGATION_BAR_MODE, "1"));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    //******************** sfondo della schermata in chiamata ********************

    /**
     * File name of the chosen background ("sfondo.mp4" ... "sfondo8.mp4"), "null" for none.
     */
    public static String getOnCallBackground(Context context) {
        // The literal text "null", not a null reference, means no background, so callers must
        // compare strings.
        return prefs(context).getString(ON_CALL_BACKGROUND, "null");
    }

    public static void setOnCallBackground(Context context, String value) {
        // Stores the chosen file name, or "null" to clear the choice.
        putString(context, ON_CALL_BACKGROUND, value);
    }

    public static boolean isOnCallUiEnabled(Context context) {
        // The custom in-call screen reads on until it is switched off.
        return getBoolean(context, OPZ_ON_CALL_UI, true);
    }

    public static void setOnCallUiEnabled(Context context, boolean value) {
        putBoolean(context, OPZ_ON_CALL_UI, value);
    }

    //******************** schedules ********************

    public static boolean isScheduleStarted(Context context, int n) {
        // n - 1 indexes the flag array, so any n outside 1..6 throws
        // ArrayIndexOutOfBoundsException.
        return getBoolean(context, SCHEDULE_STARTED[n - 1], false);
    }

    /**
     * One of the SK_OPT_* switches of schedule n; only the blacklist starts on.
     */
    public static boolean isOnOptSchedule(Context context, int n, String skOpt) {
        // Same default rule as isOnOptMain: only SK_OPT_BLACKLIST ("14") reads true before it is
        // set.
        return getBoolean(context, scheduleKey(n, skOpt), SK_OPT_BLACKLIST.equals(skOpt));
    }

    private static String getTimeStart(Context c, int n) {
        // The default window runs from 22:00 to the 07:00 in getTimeEnd, so by default the end
        // time is earlier than the start.
        return prefs(c).getString(scheduleKey(n, SK_ORA_INIZIO), "22:00");
    }

    private static String getTimeEnd(Context c, int n) {
        // Stored and returned as "HH:mm" text with no parsing here.
        return prefs(c).getString(scheduleKey(n, SK_ORA_FINE), "07:00");
    }

    private static int getDaysOfWeek(Context c, int n) {
        // Defaults to 0x7f when unset; setters store whatever int they are given.
        return prefs(c).getInt(scheduleKey(n, SK_GIORNI), 0x7f);
    }

    private static void putDaysOfWeek(Context c, int n, int value) {
        prefs(c).edit().putInt(scheduleKey(n, SK_GIORNI), value).apply();
    }

    private static String getScheduleName(Context c, int n) {
        // An unnamed schedule reads "Schedule " plus its number, so schedule 3 reads "Schedule 3".
        return prefs(c).getString(scheduleKey(n, SK_NOME), "Schedule " + n);
    }

    /**
     * Only the first schedule is shown until more are added.
     */
    private static boolean isScheduleVisible(Context c, int n) {
        // The n == 1 default makes schedule 1 read visible and schedules 2..6 hidden until their
        // setScheduler<n>Visible stores true.
        return getBoolean(c, scheduleKey(n, SK_VISIBILE), n == 1);
    }

    private static long getLong(Context c, String key) {
        // Start and end dates both read 0 when never set.
        return prefs(c).getLong(key, 0);
    }

    private static void putLong(Context c, String key, long value) {
        prefs(c).edit().putLong(key, value).apply();
    }

    //******************** schedule 1 ********************

    public static String getTimeStartSchedule1(Context context) { return getTimeStart(context, 1); }

    /**
     * The accessors of each schedule block only fix n; the blocks differ from one another in n and
     * in the SCHEDULE_STARTED index, which is n - 1.
     */
    public static void putTimeStartSchedule1(String value, Context context) { putString(context, scheduleKey(1, SK_ORA_INIZIO), value); }

    public static String getTimeEndSchedule1(Context context) { return getTimeEnd(context, 1); }

    public static void putTimeEndSchedule1(String value, Context context) { putString(context, scheduleKey(1, SK_ORA_FINE), value); }

    public static int getDaysOfWeekSchedule1(Context context) { return getDaysOfWeek(context, 1); }

    public static void putDaysOfWeekSchedule1(int value, Context context) { putDaysOfWeek(context, 1, value); }

    /**
     * Enabled (property 04) and started (SCHEDULE_STARTED) are separate flags, both false when
     * unset.
     */
    public static boolean isSchedule1Enabled(Context context) { return getBoolean(context, scheduleKey(1, SK_ABILITATO), false); }

    public static void setScheduler1Enabled(Context context, boolean value) { putBoolean(context, scheduleKey(1, SK_ABILITATO), value); }

    public static boolean isSchedule1Started(Context context) { return isScheduleStarted(context, 1); }

    /**
     * Writes SCHEDULE_STARTED[0] directly, the same key that isSchedule1Started reads through
     * isScheduleStarted.
     */
    public static void setScheduler1Started(Context context, boolean value) { putBoolean(context, SCHEDULE_STARTED[0], value); }

    public static String getSchedule1Name(Context context) { return getScheduleName(context, 1); }

    public static void setScheduler1Name(Context context, String value) { putString(context, scheduleKey(1, SK_NOME), value); }

    public static boolean isSchedule1Visible(Context context) { return isScheduleVisible(context, 1); }

    public static void setScheduler1Visible(Context context, boolean value) { putBoolean(context, scheduleKey(1, SK_VISIBILE), value); }

    /**
     * Epoch milliseconds; 0 when unset.
     */
    public static long getDtStartInMillisSchedule1(Context context) { return getLong(context, scheduleKey(1, SK_DT_START)); }

    public static void putDtStartInMillisSchedule1(Context context, long value) { putLong(context, scheduleKey(1, SK_DT_START), value); }

    public static long getDtEndInMillisSchedule1(Context context) { return getLong(context, scheduleKey(1, SK_DT_END)); }

    public static void putDtEndInMillisSchedule1(Context context, long value) { putLong(context, scheduleKey(1, SK_DT_END), value); }

    /**
     * The six option readers share one default rule: only the blacklist option reads true when
     * unset.
     */
    public static boolean isOnOptBloccaTuttoSchedule1(Context context) { return isOnOptSchedule(context, 1, SK_OPT_BLOCCA_TUTTO); }

    public static boolean isOnOptNumeriPrivatiSchedule1(Context context) { return isOnOptSchedule(context, 1, SK_OPT_NUMERI_PRIVATI); }

    public static boolean isOnOptNumeriSconosciutiSchedule1(Context context) { return isOnOptSchedule(context, 1, SK_OPT_NUMERI_SCONOSCIUTI); }

    public static boolean isOnOptBlockInternationalSchedule1(Context context) { return isOnOptSchedule(context, 1, SK_OPT_INTERNAZIONALI); }

    public static boolean isOnOptBlacklistSchedule1(Context context) { return isOnOptSchedule(context, 1, SK_OPT_BLACKLIST); }

    public static boolean isOnOptWhitelistSchedule1(Context context) { return isOnOptSchedule(context, 1, SK_OPT_WHITELIST); }

    //******************** schedule 2 ********************

    public static String getTimeStartSchedule2(Context context) { return getTimeStart(context, 2); }

    /**
     * Writes "SK2_01", the key that getTimeStartSchedule2 reads with default 22:00.
     */
    public static void putTimeStartSchedule2(String value, Context context) { putString(context, scheduleKey(2, SK_ORA_INIZIO), value); }

    public static String getTimeEndSchedule2(Context context) { return getTimeEnd(context, 2); }

    public static void putTimeEndSchedule2(String value, Context context) { putString(context, scheduleKey(2, SK_ORA_FINE), value); }

    public static int getDaysOfWeekSchedule2(Context context) { return getDaysOfWeek(context, 2); }

    public static void putDaysOfWeekSchedule2(int value, Context context) { putDaysOfWeek(context, 2, value); }

    public static boolean isSchedule2Enabled(Context context) { return getBoolean(context, scheduleKey(2, SK_ABILITATO), false); }

    public static void setScheduler2Enabled(Context context, boolean value) { putBoolean(context, scheduleKey(2, SK_ABILITATO), value); }

    public static boolean isSchedule2Started(Context context) { return isScheduleStarted(context, 2); }

    /**
     * Writes SCHEDULE_STARTED[1], the key that isSchedule2Started reads.
     */
    public static void setScheduler2Started(Context context, boolean value) { putBoolean(context, SCHEDULE_STARTED[1], value); }

    public static String getSchedule2Name(Context context) { return getScheduleName(context, 2); }

    public static void setScheduler2Name(Context context, String value) { putString(context, scheduleKey(2, SK_NOME), value); }

    public static boolean isSchedule2Visible(Context context) { return isScheduleVisible(context, 2); }

    /**
     * Schedule 2 reads hidden until this stores true.
     */
    public static void setScheduler2Visible(Context context, boolean value) { putBoolean(context, scheduleKey(2, SK_VISIBILE), value); }

    public static long getDtStartInMillisSchedule2(Context context) { return getLong(context, scheduleKey(2, SK_DT_START)); }

    public static void putDtStartInMillisSchedule2(Context context, long value) { putLong(context, scheduleKey(2, SK_DT_START), value); }

    public static long getDtEndInMillisSchedule2(Context context) { return getLong(context, scheduleKey(2, SK_DT_END)); }

    public static void putDtEndInMillisSchedule2(Context context, long value) { putLong(context, scheduleKey(2, SK_DT_END), value); }

    public static boolean isOnOptBloccaTuttoSchedule2(Context context) { return isOnOptSchedule(context, 2, SK_OPT_BLOCCA_TUTTO); }

    public static boolean isOnOptNumeriPrivatiSchedule2(Context context) { return isOnOptSchedule(context, 2, SK_OPT_NUMERI_PRIVATI); }

    public static boolean isOnOptNumeriSconosciutiSchedule2(Context context) { return isOnOptSchedule(context, 2, SK_OPT_NUMERI_SCONOSCIUTI); }

    public static boolean isOnOptBlockInternationalSchedule2(Context context) { return isOnOptSchedule(context, 2, SK_OPT_INTERNAZIONALI); }

    public static boolean isOnOptBlacklistSchedule2(Context context) { return isOnOptSchedule(context, 2, SK_OPT_BLACKLIST); }

    public static boolean isOnOptWhitelistSchedule2(Context context) { return isOnOptSchedule(context, 2, SK_OPT_WHITELIST); }

    //******************** schedule 3 ********************

    public static String getTimeStartSchedule3(Context context) { return getTimeStart(context, 3); }

    /**
     * Writes "SK3_01"; the start time is kept as text.
     */
    public static void putTimeStartSchedule3(String value, Context context) { putString(context, scheduleKey(3, SK_ORA_INIZIO), value); }

    public static String getTimeEndSchedule3(Context context) { return getTimeEnd(context, 3); }

    public static void putTimeEndSchedule3(String value, Context context) { putString(context, scheduleKey(3, SK_ORA_FINE), value); }

    public static int getDaysOfWeekSchedule3(Context context) { return getDaysOfWeek(context, 3); }

    public static void putDaysOfWeekSchedule3(int value, Context context) { putDaysOfWeek(context, 3, value); }

    public static boolean isSchedule3Enabled(Context context) { return getBoolean(context, scheduleKey(3, SK_ABILITATO), false); }

    public static void setScheduler3Enabled(Context context, boolean value) { putBoolean(context, scheduleKey(3, SK_ABILITATO), value); }

    public static boolean isSchedule3Started(Context context) { return isScheduleStarted(context, 3); }

    /**
     * Writes SCHEDULE_STARTED[2], the last started flag that does not follow the SK scheme.
     */
    public static void setScheduler3Started(Context context, boolean value) { putBoolean(context, SCHEDULE_STARTED[2], value); }

    public static String getSchedule3Name(Context context) { return getScheduleName(context, 3); }

    public static void setScheduler3Name(Context context, String value) { putString(context, scheduleKey(3, SK_NOME), value); }

    public static boolean isSchedule3Visible(Context context) { return isScheduleVisible(context, 3); }

    public static void setScheduler3Visible(Context context, boolean value) { putBoolean(context, scheduleKey(3, SK_VISIBILE), value); }

    public static long getDtStartInMillisSchedule3(Context context) { return getLong(context, scheduleKey(3, SK_DT_START)); }

    public static void putDtStartInMillisSchedule3(Context context, long value) { putLong(context, scheduleKey(3, SK_DT_START), value); }

    public static long getDtEndInMillisSchedule3(Context context) { return getLong(context, scheduleKey(3, SK_DT_END)); }

    public static void putDtEndInMillisSchedule3(Context context, long value) { putLong(context, scheduleKey(3, SK_DT_END), value); }

    public static boolean isOnOptBloccaTuttoSchedule3(Context context) { return isOnOptSchedule(context, 3, SK_OPT_BLOCCA_TUTTO); }

    public static boolean isOnOptNumeriPrivatiSchedule3(Context context) { return isOnOptSchedule(context, 3, SK_OPT_NUMERI_PRIVATI); }

    public static boolean isOnOptNumeriSconosciutiSchedule3(Context context) { return isOnOptSchedule(context, 3, SK_OPT_NUMERI_SCONOSCIUTI); }

    public static boolean isOnOptBlockInternationalSchedule3(Context context) { return isOnOptSchedule(context, 3, SK_OPT_INTERNAZIONALI); }

    public static boolean isOnOptBlacklistSchedule3(Context context) { return isOnOptSchedule(context, 3, SK_OPT_BLACKLIST); }

    public static boolean isOnOptWhitelistSchedule3(Context context) { return isOnOptSchedule(context, 3, SK_OPT_WHITELIST); }

    //******************** schedule 4 ********************

    public static String getTimeStartSchedule4(Context context) { return getTimeStart(context, 4); }

    public static void putTimeStartSchedule4(String value, Context context) { putString(context, scheduleKey(4, SK_ORA_INIZIO), value); }

    public static String getTimeEndSchedule4(Context context) { return getTimeEnd(context, 4); }

    public static void putTimeEndSchedule4(String value, Context context) { putString(context, scheduleKey(4, SK_ORA_FINE), value); }

    public static int getDaysOfWeekSchedule4(Context context) { return getDaysOfWeek(context, 4); }

    public static void putDaysOfWeekSchedule4(int value, Context context) { putDaysOfWeek(context, 4, value); }

    public static boolean isSchedule4Enabled(Context context) { return getBoolean(context, scheduleKey(4, SK_ABILITATO), false); }

    public static void setScheduler4Enabled(Context context, boolean value) { putBoolean(context, scheduleKey(4, SK_ABILITATO), value); }

    public static boolean isSchedule4Started(Context context) { return isScheduleStarted(context, 4); }

    /**
     * From schedule 4 on, the started flag follows the SK scheme, so this writes "SK4_05".
     */
    public static void setScheduler4Started(Context context, boolean value) { putBoolean(context, SCHEDULE_STARTED[3], value); }

    public static String getSchedule4Name(Context context) { return getScheduleName(context, 4); }

    public static void setScheduler4Name(Context context, String value) { putString(context, scheduleKey(4, SK_NOME), value); }

    public static boolean isSchedule4Visible(Context context) { return isScheduleVisible(context, 4); }

    public static void setScheduler4Visible(Context context, boolean value) { putBoolean(context, scheduleKey(4, SK_VISIBILE), value); }

    public static long getDtStartInMillisSchedule4(Context context) { return getLong(context, scheduleKey(4, SK_DT_START)); }

    public static void putDtStartInMillisSchedule4(Context context, long value) { putLong(context, scheduleKey(4, SK_DT_START), value); }

    /**
     * Reads "SK4_09", 0 when unset.
     */
    public static long getDtEndInMillisSchedule4(Context context) { return getLong(context, scheduleKey(4, SK_DT_END)); }

    public static void putDtEndInMillisSchedule4(Context context, long value) { putLong(context, scheduleKey(4, SK_DT_END), value); }

    public static boolean isOnOptBloccaTuttoSchedule4(Context context) { return isOnOptSchedule(context, 4, SK_OPT_BLOCCA_TUTTO); }

    public static boolean isOnOptNumeriPrivatiSchedule4(Context context) { return isOnOptSchedule(context, 4, SK_OPT_NUMERI_PRIVATI); }

    public static boolean isOnOptNumeriSconosciutiSchedule4(Context context) { return isOnOptSchedule(context, 4, SK_OPT_NUMERI_SCONOSCIUTI); }

    public static boolean isOnOptBlockInternationalSchedule4(Context context) { return isOnOptSchedule(context, 4, SK_OPT_INTERNAZIONALI); }

    public static boolean isOnOptBlacklistSchedule4(Context context) { return isOnOptSchedule(context, 4, SK_OPT_BLACKLIST); }

    public static boolean isOnOptWhitelistSchedule4(Context context) { return isOnOptSchedule(context, 4, SK_OPT_WHITELIST); }

    //******************** schedule 5 ********************

    public static String getTimeStartSchedule5(Context context) { return getTimeStart(context, 5); }

    public static void putTimeStartSchedule5(String value, Context context) { putString(context, scheduleKey(5, SK_ORA_INIZIO), value); }

    public static String getTimeEndSchedule5(Context context) { return getTimeEnd(context, 5); }

    public static void putTimeEndSchedule5(String value, Context context) { putString(context, scheduleKey(5, SK_ORA_FINE), value); }

    public static int getDaysOfWeekSchedule5(Context context) { return getDaysOfWeek(context, 5); }

    public static void putDaysOfWeekSchedule5(int value, Context context) { putDaysOfWeek(context, 5, value); }

    public static boolean isSchedule5Enabled(Context context) { return getBoolean(context, scheduleKey(5, SK_ABILITATO), false); }

    public static void setScheduler5Enabled(Context context, boolean value) { putBoolean(context, scheduleKey(5, SK_ABILITATO), value); }

    public static boolean isSchedule5Started(Context context) { return isScheduleStarted(context, 5); }

    /**
     * Writes "SK5_05" through SCHEDULE_STARTED[4].
     */
    public static void setScheduler5Started(Context context, boolean value) { putBoolean(context, SCHEDULE_STARTED[4], value); }

    public static String getSchedule5Name(Context context) { return getScheduleName(context, 5); }

    public static void setScheduler5Name(Context context, String value) { putString(context, scheduleKey(5, SK_NOME), value); }

    public static boolean isSchedule5Visible(Context context) { return isScheduleVisible(context, 5); }

    public static void setScheduler5Visible(Context context, boolean value) { putBoolean(context, scheduleKey(5, SK_VISIBILE), value); }

    public static long getDtStartInMillisSchedule5(Context context) { return getLong(context, scheduleKey(5, SK_DT_START)); }

    public static void putDtStartInMillisSchedule5(Context context, long value) { putLong(context, scheduleKey(5, SK_DT_START), value); }

    /**
     * Reads "SK5_09", 0 when unset.
     */
    public static long getDtEndInMillisSchedule5(Context context) { return getLong(context, scheduleKey(5, SK_DT_END)); }

    public static void putDtEndInMillisSchedule5(Context context, long value) { putLong(context, scheduleKey(5, SK_DT_END), value); }

    public static boolean isOnOptBloccaTuttoSchedule5(Context context) { return isOnOptSchedule(context, 5, SK_OPT_BLOCCA_TUTTO); }

    public static boolean isOnOptNumeriPrivatiSchedule5(Context context) { return isOnOptSchedule(context, 5, SK_OPT_NUMERI_PRIVATI); }

    public static boolean isOnOptNumeriSconosciutiSchedule5(Context context) { return isOnOptSchedule(context, 5, SK_OPT_NUMERI_SCONOSCIUTI); }

    public static boolean isOnOptBlockInternationalSchedule5(Context context) { return isOnOptSchedule(context, 5, SK_OPT_INTERNAZIONALI); }

    public static boolean isOnOptBlacklistSchedule5(Context context) { return isOnOptSchedule(context, 5, SK_OPT_BLACKLIST); }

    public static boolean isOnOptWhitelistSchedule5(Context context) { return isOnOptSchedule(context, 5, SK_OPT_WHITELIST); }

    //******************** schedule 6 ********************

    public static String getTimeStartSchedule6(Context context) { return getTimeStart(context, 6); }

    public static void putTimeStartSchedule6(String value, Context context) { putString(context, scheduleKey(6, SK_ORA_INIZIO), value); }

    public static String getTimeEndSchedule6(Context context) { return getTimeEnd(context, 6); }

    public static void putTimeEndSchedule6(String value, Context context) { putString(context, scheduleKey(6, SK_ORA_FINE), value); }

    public static int getDaysOfWeekSchedule6(Context context) { return getDaysOfWeek(context, 6); }

    public static void putDaysOfWeekSchedule6(int value, Context context) { putDaysOfWeek(context, 6, value); }

    public static boolean isSchedule6Enabled(Context context) { return getBoolean(context, scheduleKey(6, SK_ABILITATO), false); }

    public static void setScheduler6Enabled(Context context, boolean value) { putBoolean(context, scheduleKey(6, SK_ABILITATO), value); }

    public static boolean isSchedule6Started(Context context) { return isScheduleStarted(context, 6); }

    /**
     * Writes "SK6_05", the last entry of SCHEDULE_STARTED.
     */
    public static void setScheduler6Started(Context context, boolean value) { putBoolean(context, SCHEDULE_STARTED[5], value); }

    public static String getSchedule6Name(Context context) { return getScheduleName(context, 6); }

    public static void setScheduler6Name(Context context, String value) { putString(context, scheduleKey(6, SK_NOME), value); }

    public static boolean isSchedule6Visible(Context context) { return isScheduleVisible(context, 6); }

    public static void setScheduler6Visible(Context context, boolean value) { putBoolean(context, scheduleKey(6, SK_VISIBILE), value); }

    public static long getDtStartInMillisSchedule6(Context context) { return getLong(context, scheduleKey(6, SK_DT_START)); }

    public static void putDtStartInMillisSchedule6(Context context, long value) { putLong(context, scheduleKey(6, SK_DT_START), value); }

    public static long getDtEndInMillisSchedule6(Context context) { return getLong(context, scheduleKey(6, SK_DT_END)); }

    public static void putDtEndInMillisSchedule6(Context context, long value) { putLong(context, scheduleKey(6, SK_DT_END), value); }

    public static boolean isOnOptBloccaTuttoSchedule6(Context context) { return isOnOptSchedule(context, 6, SK_OPT_BLOCCA_TUTTO); }

    public static boolean isOnOptNumeriPrivatiSchedule6(Context context) { return isOnOptSchedule(context, 6, SK_OPT_NUMERI_PRIVATI); }

    public static boolean isOnOptNumeriSconosciutiSchedule6(Context context) { return isOnOptSchedule(context, 6, SK_OPT_NUMERI_SCONOSCIUTI); }

    public static boolean isOnOptBlockInternationalSchedule6(Context context) { return isOnOptSchedule(context, 6, SK_OPT_INTERNAZIONALI); }

    public static boolean isOnOptBlacklistSchedule6(Context context) { return isOnOptSchedule(context, 6, SK_OPT_BLACKLIST); }

    /**
     * Reads "SK6_15", false when unset.
     */
    public static boolean isOnOptWhitelistSchedule6(Context context) { return isOnOptSchedule(context, 6, SK_OPT_WHITELIST); }

    //******************** blocco chiamate in uscita ********************

    /**
     * Outgoing-call option nn ("01".."10") of FragmentSettingsOutgCalls. Opz_out_01 (no blocking)
     * is on until another option is chosen.
     */
    public static boolean isOnOptOutgoing(Context context, String nn) {
        // The key is "Opz_out_" plus nn, so nn "03" reads "Opz_out_03" with default false. nn is
        // not checked against the 01..10 range.
        return getBoolean(context, "Opz_out_" + nn, "01".equals(nn));
    }
}
