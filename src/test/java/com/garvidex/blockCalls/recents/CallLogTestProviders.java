/*
 * Serves an in-memory SQLite table named calls through a content provider, created with the
 * platform's call-log columns and their defaults, so app code under test can query, insert, update
 * and delete call-log rows through a content resolver. Every write notifies the calls URI, and
 * every returned cursor watches the call-log root URI, so the app's observers reload after each
 * change. A URI that ends in a row id narrows the operation to that row.
 */
package com.garvidex.blockCalls.recents;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog.Calls;

/**
 * Test side of the system: the call log, an SQLite table with the platform's columns and defaults.
 */
public final class CallLogTestProviders {

    public static class CallLog extends ContentProvider {
        /**
         * Set in onCreate; each provider instance owns its own helper and so its own database.
         */
        private SQLiteOpenHelper helper;

        @Override
        public boolean onCreate() {
            // A null database name makes SQLiteOpenHelper open an in-memory database, so the table
            // starts empty for each provider instance and nothing is kept on disk between tests.
            helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // NUMBER, POST_DIAL_DIGITS and VIA_NUMBER are NOT NULL with an empty-string
                    // default, so an insert that omits them still succeeds; NEW defaults to 1 and
                    // IS_READ to 0, so a fresh row counts as a new, unread call until something
                    // updates it.
                    db.execSQL("CREATE TABLE calls (" + Calls._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + Calls.NUMBER + " TEXT NOT NULL DEFAULT '', " + Calls.DATE + " INTEGER, "
                            + Calls.DURATION + " INTEGER DEFAULT 0, " + Calls.TYPE + " INTEGER, "
                            + Calls.COUNTRY_ISO + " TEXT, " + Calls.VOICEMAIL_URI + " TEXT, "
                            + Calls.GEOCODED_LOCATION + " TEXT, " + Calls.CACHED_NAME + " TEXT, "
                            + Calls.CACHED_NUMBER_TYPE + " INTEGER DEFAULT 0, " + Calls.CACHED_NUMBER_LABEL + " TEXT, "
                            + Calls.CACHED_LOOKUP_URI + " TEXT, " + Calls.CACHED_MATCHED_NUMBER + " TEXT, "
                            + Calls.CACHED_FORMATTED_NUMBER + " TEXT, " + Calls.CACHED_PHOTO_ID + " INTEGER DEFAULT 0, "
                            + Calls.CACHED_NORMALIZED_NUMBER + " TEXT, " + Calls.IS_READ + " INTEGER DEFAULT 0, "
                            + Calls.NEW + " INTEGER DEFAULT 1, " + Calls.NUMBER_PRESENTATION + " INTEGER DEFAULT 1, "
                            + Calls.PHONE_ACCOUNT_COMPONENT_NAME + " TEXT, " + Calls.PHONE_ACCOUNT_ID + " TEXT, "
                            + Calls.FEATURES + " INTEGER DEFAULT 0, " + Calls.DATA_USAGE + " INTEGER, "
                            + Calls.CACHED_PHOTO_URI + " TEXT, " + Calls.POST_DIAL_DIGITS + " TEXT NOT NULL DEFAULT '', "
                            + Calls.VIA_NUMBER + " TEXT NOT NULL DEFAULT '')");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            // The database itself is opened lazily, on the first getReadableDatabase or
            // getWritableDatabase call.
            return true;
        }

        /**
         * A URI with fewer than two path segments, such as calls, keeps the caller's selection as
         * it is; an item URI such as calls/5 adds "_id = 5", ANDed with the selection in
         * parentheses so an OR inside it cannot widen the id filter.
         */
        private static String where(Uri uri, String selection) {
            if (uri.getPathSegments().size() < 2) return selection;
            String byId = Calls._ID + " = " + ContentUris.parseId(uri);
            return selection == null ? byId : "(" + selection + ") AND " + byId;
        }

        private void notifyChange() {
            // Always notifies the collection URI, whichever URI was written and even when no row
            // changed.
            getContext().getContentResolver().notifyChange(Calls.CONTENT_URI, null);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor c = helper.getReadableDatabase().query("calls", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
            // The cursor watches the call-log root, the parent of Calls.CONTENT_URI, so
            // notifyChange on the calls URI also reaches it.
            c.setNotificationUri(getContext().getContentResolver(), android.provider.CallLog.CONTENT_URI);
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The incoming uri is not read, so an item URI inserts into the same table; the
            // returned URI is built from the new row id.
            long id = helper.getWritableDatabase().insert("calls", null, values);
            notifyChange();
            return ContentUris.withAppendedId(Calls.CONTENT_URI, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            int n = helper.getWritableDatabase().delete("calls", where(uri, selection), selectionArgs);
            notifyChange();
            return n;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            int n = helper.getWritableDatabase().update("calls", values, where(uri, selection), selectionArgs);
            notifyChange();
            return n;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Only holds the nested provider and is never instantiated.
     */
    private CallLogTestProviders() {
    }
}
