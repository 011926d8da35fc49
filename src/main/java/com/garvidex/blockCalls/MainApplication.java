/*
 * Holds process-wide state of the call blocker in static fields that screens, workers and the
 * blocking path all share. onCreate preloads the call info screen's MREC banner only when ads are
 * due. blockRulesCalculateValues reads the main protection and the six schedules from
 * SharedPrefApp and stores the outcome in BlockRules, whose getters the blocking code reads. Until
 * the first calculation, every rule reads false. After any change to the switches, options or
 * schedules, it has to be called again for BlockRules to follow. getBlacklistsToInclude feeds both
 * the blacklist rule and the choice of list types. The caches and the contact set are concurrent
 * collections because they are filled and read from different threads.
 */
package com.garvidex.blockCalls;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.preloadAds.BannerAds;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.PhoneNumberUtilSingleTon;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide state of the call blocker: the block rules in force, the in-memory number lists
 * and the contacts' numbers preloaded by ContactsUtil.
 */
public class MainApplication extends Application implements Configuration.Provider {

    private static final String MREC_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    public enum ListType {
        WHITELIST,
        BLACKLIST
    }

    /**
     * Master lists (E.164 numbers and "*" filters) used while blocking; null until loaded.
     */
    public static ArrayList<String> sArrayWhiteList;
    public static ArrayList<String> sArrayBlackList;

    /**
     * Per-number list results; cleared whenever the list table changes.
     */
    public static final Map<String, Boolean> whitelistCache = new ConcurrentHashMap<>();
    public static final Map<String, Boolean> blacklistCache = new ConcurrentHashMap<>();

    /**
     * The synchronized wrapper guards single operations only. Code that iterates the set must hold
     * the set's own lock, as with any Collections.synchronizedSet.
     */
    private static final Set<String> preloadedContactList = Collections.synchronizedSet(new HashSet<>());

    /**
     * Stays null when ads were not due at process start. getMrecBannerCallInfoActivity hands out
     * the same instance to every caller.
     */
    private BannerAds mrecBannerCallInfoActivity;

    /** WorkManager starts on demand with the default configuration (the update-contacts worker). */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Preloads the MREC banner shown by the call info screens
        if (BuildVariantImpl.mustAdsDisplayed(this)) {
            mrecBannerCallInfoActivity = new BannerAds(this, MREC_AD_UNIT_ID, AdSize.MEDIUM_RECTANGLE,
                    adView -> Logger.i(this, "MainApplication", "MREC banner loaded: " + (adView != null)));
            mrecBannerCallInfoActivity.loadAdsImpl(null);
        }
    }

    /**
     * Null when no ads are shown.
     */
    public BannerAds getMrecBannerCallInfoActivity() {
        return mrecBannerCallInfoActivity;
    }

    /**
     * ISO region of the SIM (else of the network, else of the locale), upper case, never null.
     */
    public static String getSimCountryIso(Context context) {
        // A missing TelephonyManager is tolerated, and the lookup goes straight to the locale
        // fallback.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm != null ? tm.getSimCountryIso() : null;
        // Example: SIM gives "" and the network gives "de", so "de" is kept. With both empty and a
        // default locale of en_GB, the result is "GB".
        if (TextUtils.isEmpty(iso) && tm != null)
            iso = tm.getNetworkCountryIso();
        if (TextUtils.isEmpty(iso))
            iso = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(iso))
            iso = "US";
        // Locale.ROOT keeps the upper-casing independent of the device language. For example, "it"
        // becomes "IT" even under a Turkish locale.
        return iso.toUpperCase(Locale.ROOT);
    }

    /**
     * Country calling code of the SIM region, e.g. 39 for IT.
     */
    public static int getSimCountryCode(Context context) {
        return PhoneNumberUtilSingleTon.getInstance(context).getCountryCodeForRegion(getSimCountryIso(context));
    }

    /**
     * Numbers (without separators) of all contacts, filled by ContactsUtil.preloadContactList.
     */
    public static Set<String> getPreloadedContactList() {
        // Returns the live set, not a copy, so callers see later preloads and
        // clearPreloadedContactList().
        return preloadedContactList;
    }

    public static void clearPreloadedContactList() {
        preloadedContactList.clear();
    }

    /**
     * List types (tbBlackList "type") whose entries form the active blacklist: 6 (main list) when
     * the main protection uses the blacklist or a started schedule asks for it, and 0..5 for the
     * own list of each started schedule. A new list each call (callers consume it).
     */
    public static ArrayList<Integer> getBlacklistsToInclude(Context context) {
        ArrayList<Integer> types = new ArrayList<>();
        boolean mainList = SharedPrefApp.isMainSwitchBloccoAbilitato(context)
                && SharedPrefApp.isOnOptMain(context, SharedPrefApp.OPZ_IN_BLACKLIST);
        // Schedules are numbered 1..6 in SharedPrefApp, while their list types are 0..5, hence n -
        // 1 below.
        for (int n = 1; n <= 6; n++) {
            if (SharedPrefApp.isScheduleStarted(context, n)) {
                types.add(n - 1);
                // A started schedule that blocks by blacklist pulls in the main list (type 6),
                // even when the main switch is off.
                mainList |= SharedPrefApp.isOnOptSchedule(context, n, SharedPrefApp.SK_OPT_BLACKLIST);
            }
        }
        // Type 6 is added once, after the loop, so it never appears twice. Example: main switch
        // off, schedules 2 and 5 started, only schedule 5 with its blacklist option on: the result
        // is [1, 4, 6].
        if (mainList)
            types.add(6);
        return types;
    }

    /**
     * Recomputes BlockRules: the main protection options when its switch is on, OR-ed with the
     * options of every started schedule.
     */
    public static void blockRulesCalculateValues(Context context) {
        // Each main option counts only while the main switch is on. Schedule options are then
        // OR-ed in, so the main switch never cancels an option coming from a started schedule.
        boolean main = SharedPrefApp.isMainSwitchBloccoAbilitato(context);
        boolean all = main && SharedPrefApp.isOnOptMain(context, SharedPrefApp.OPZ_IN_BLOCCA_TUTTO);
        boolean privates = main && SharedPrefApp.isOnOptMain(context, SharedPrefApp.OPZ_IN_NUMERI_PRIVATI);
        boolean unknowns = main && SharedPrefApp.isOnOptMain(context, SharedPrefApp.OPZ_IN_NUMERI_SCONOSCIUTI);
        boolean internationals = main && SharedPrefApp.isOnOptMain(context, SharedPrefApp.OPZ_IN_INTERNAZIONALI);
        boolean whitelist = main && SharedPrefApp.isOnOptMain(context, SharedPrefApp.OPZ_IN_WHITELIST);
        for (int n = 1; n <= 6; n++) {
            if (!SharedPrefApp.isScheduleStarted(context, n))
                continue;
            all |= SharedPrefApp.isOnOptSchedule(context, n, SharedPrefApp.SK_OPT_BLOCCA_TUTTO);
            privates |= SharedPrefApp.isOnOptSchedule(context, n, SharedPrefApp.SK_OPT_NUMERI_PRIVATI);
            unknowns |= SharedPrefApp.isOnOptSchedule(context, n, SharedPrefApp.SK_OPT_NUMERI_SCONOSCIUTI);
            internationals |= SharedPrefApp.isOnOptSchedule(context, n, SharedPrefApp.SK_OPT_INTERNAZIONALI);
            whitelist |= SharedPrefApp.isOnOptSchedule(context, n, SharedPrefApp.SK_OPT_WHITELIST);
        }
        // The blacklist rule is true exactly when at least one list type would be included. With
        // the main switch off and no schedule started, all six rules end up false.
        BlockRules.set(all, privates, unknowns, internationals, !getBlacklistsToInclude(context).isEmpty(), whitelist);
    }

    /**
     * Block rules in force, as last computed by blockRulesCalculateValues.
     */
    public static final class BlockRules {
        /**
         * Each flag is volatile on its own, so a thread reading the blocking rules sees the latest
         * write of that flag without a lock.
         */
        private static volatile boolean allCalls;
        private static volatile boolean privates;
        private static volatile boolean unknowns;
        private static volatile boolean internationals;
        private static volatile boolean blacklist;
        private static volatile boolean whitelist;

        private BlockRules() {
        }

        /**
         * Being private, set() can be reached only from MainApplication, which means through
         * blockRulesCalculateValues. The six flags are written one after another, not as a single
         * unit.
         */
        private static void set(boolean all, boolean priv, boolean unknown, boolean international, boolean black, boolean white) {
            allCalls = all;
            privates = priv;
            unknowns = unknown;
            internationals = international;
            blacklist = black;
            whitelist = white;
        }

        public static boolean isAllCallsEnabled() {
            return allCalls;
        }

        public static boolean isPrivatesEnabled() {
            return privates;
        }

        public static boolean isUnknownsEnabled() {
            return unknowns;
        }

        public static boolean isInternationalsEnabled() {
            return internationals;
        }

        public static boolean isBlacklistEnabled() {
            return blacklist;
        }

        public static boolean isWhitelistEnabled() {
            return whitelist;
        }
    }
}
