package com.garvidex.blockCalls.imports;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The device's contacts and call log for tests: real rows in an in-memory SQLite database behind
 * the contacts and call-log authorities, answering the queries the app makes.
 */
public class FakeDeviceProviders extends ContentProvider {

    static SQLiteDatabase db;

    /** A fresh, empty database behind both authorities. */
    public static void install() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, lookup TEXT, photo_uri TEXT, data1 TEXT, data2 INTEGER, data3 TEXT)");
        db.execSQL("CREATE TABLE groups_summary (_id INTEGER PRIMARY KEY, title TEXT, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, date INTEGER, numberlabel TEXT, geocoded_location TEXT, photo_uri TEXT, lookup_uri TEXT, type INTEGER)");
        Robolectric.setupContentProvider(FakeDeviceProviders.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(FakeDeviceProviders.class, CallLog.AUTHORITY);
    }

    public static void addPhone(long contactId, String name, String number, int type) {
        db.execSQL("INSERT INTO phones (contact_id, display_name, lookup, data1, data2) VALUES (?, ?, ?, ?, ?)",
                new Object[]{contactId, name, "lookup" + contactId, number, type});
    }

    public static void addGroup(long id, String title) {
        db.execSQL("INSERT INTO groups_summary (_id, title) VALUES (?, ?)", new Object[]{id, title});
    }

    public static void addCall(String number, String name, long date, long contactId) {
        String lookupUri = contactId < 0 ? null : "content://com.android.contacts/contacts/lookup/lookup" + contactId + "/" + contactId;
        db.execSQL("INSERT INTO calls (number, name, date, lookup_uri, type) VALUES (?, ?, ?, ?, 1)",
                new Object[]{number, name, date, lookupUri});
    }

    private static String table(Uri uri) {
        String path = uri.getPath();
        if (path.startsWith("/data/phones")) return "phones";
        if (path.startsWith("/groups_summary")) return "groups_summary";
        if (path.startsWith("/calls")) return "calls";
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        if (table == null) return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
