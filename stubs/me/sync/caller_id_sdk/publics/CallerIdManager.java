/*
 * Stand-in for the caller-ID SDK (me.sync.caller_id_sdk), a private SDK that no registry serves and
 * whose remote service cannot be reached. A small working replacement that answers from a local
 * store only: the SQLite file "caller_id_cache.db" with the SDK's cache table cachedCallerId
 * (normalizedPhoneNumber, fetchedTime, contactName, isBigSpammer, contactPhotoThumbnailUrl,
 * contactPhotoUrl). Without that file the user counts as not registered. Entries older than seven
 * days are stale, as in the SDK's cache. Nothing is fetched or invented.
 */
package me.sync.caller_id_sdk.publics;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.concurrent.TimeUnit;

import me.sync.caller_id_sdk.publics.results.CallerIdResult;

public final class CallerIdManager {

    public static final CallerIdManager INSTANCE = new CallerIdManager();

    private static final String STORE_NAME = "caller_id_cache.db";
    private static final long MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(7);

    private CallerIdManager() {
    }

    /** True only when the local store exists. */
    public boolean isRegistered(Context context) {
        return context.getDatabasePath(STORE_NAME).exists();
    }

    /**
     * Looks up an E.164 number in the local store. Runs on the caller's thread; a store that cannot
     * be read throws, as the SDK's lookups may.
     */
    public CallerIdResult getCallerId(Context context, String e164Number, CallerIdActionTrigger trigger) {
        File store = context.getDatabasePath(STORE_NAME);
        if (!store.exists()) {
            return CallerIdResult.ErrorNotRegisteredYet.INSTANCE;
        }
        long oldest = System.currentTimeMillis() - MAX_AGE_MILLIS;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(store.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.query("cachedCallerId",
                     new String[]{"contactName", "isBigSpammer", "contactPhotoThumbnailUrl", "contactPhotoUrl"},
                     "normalizedPhoneNumber = ? AND fetchedTime >= ?",
                     new String[]{e164Number, String.valueOf(oldest)}, null, null, null)) {
            if (c.moveToFirst()) {
                return new CallerIdResult.CallerIdInfo(c.getString(0), c.getInt(1) != 0, c.getString(2), c.getString(3));
            }
        }
        return CallerIdResult.NotFound.INSTANCE;
    }
}
