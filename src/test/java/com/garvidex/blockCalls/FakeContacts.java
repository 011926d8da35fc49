package com.garvidex.blockCalls;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import org.robolectric.Robolectric;

/**
 * The device's contacts for the tests: one contact with one number, found by phone lookup, by
 * contact id or by lookup key. Tests change its name as the user would in the contacts app.
 */
public class FakeContacts extends ContentProvider {
    public static final long ID = 7;
    public static final String LOOKUP = "lk7";
    public static final String NUMBER = "2025550143";
    public static String name;

    public static void install() {
        name = "Anna";
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        boolean match = uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString())
                ? PhoneNumberUtils.compare(uri.getLastPathSegment(), NUMBER)
                : args != null && args.length > 0 && (args[0].equals(String.valueOf(ID)) || args[0].equals(LOOKUP));
        MatrixCursor cursor = new MatrixCursor(projection);
        if (match) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) row[i] = value(projection[i]);
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object value(String column) {
        switch (column) {
            case "_id": case "contact_id": return ID;
            case "lookup": return LOOKUP;
            case "display_name": return name;
            case "number": case "data1": return NUMBER;
            case "type": case "data2": return 2;
            default: return null;
        }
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
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
