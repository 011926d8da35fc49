/*
 * configureQuery stores the digits, then the loader framework calls loadInBackground on a worker
 * thread. That method scans every phone row of the contacts provider and copies the matching ones
 * into an in-memory cursor. deliverResult, onStartLoading, onCanceled and onReset share mCursor,
 * the last delivered result. It is redelivered on restart and closed once it is replaced,
 * cancelled or reset.
 */
package com.garvidex.blockCalls.dialer.calllog.dialpad.smartdial;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.garvidex.blockCalls.dialer.calllog.utils.PermissionsUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the phone numbers of the contacts that match the digits typed on the dialpad: the digits
 * spell the start of a word of the name or the initials on the dialpad keys, or the number holds
 * them.
 */
public class SmartDialCursorLoader extends AsyncTaskLoader<Cursor> {

    public static final String[] PROJECTION = new String[]{
            Phone._ID,
            Phone.TYPE,
            Phone.LABEL,
            Phone.NUMBER,
            Phone.DISPLAY_NAME,
            Phone.PHOTO_ID,
            Phone.PHOTO_THUMBNAIL_URI,
            Phone.LOOKUP_KEY,
            Phone.CARRIER_PRESENCE,
            Phone.CONTACT_ID,
            Phone.SORT_KEY_PRIMARY,
            Phone.SORT_KEY_ALTERNATIVE,
            Phone.DISPLAY_NAME_ALTERNATIVE
    };
    /**
     * Indexes into PROJECTION; they must follow its order.
     */
    private static final int NUMBER = 3, DISPLAY_NAME = 4, CONTACT_ID = 9, DISPLAY_NAME_ALTERNATIVE = 12;

    /**
     * Normalized digits read by loadInBackground, so a new query takes effect only with a new
     * load.
     */
    private String mQuery;
    private Cursor mCursor;

    public SmartDialCursorLoader(Context context) {
        super(context);
    }

    /**
     * Keeps only the dial characters of the query, so a formatted number matches as well.
     */
    public void configureQuery(String query) {
        // For example "555-0100" becomes "5550100". The characters *, # and + stay, though they
        // can only match numbers, never name letters.
        mQuery = query == null ? "" : SmartDialNameMatcher.normalizeNumber(query);
    }

    /**
     * Null without READ_CONTACTS or without a query.
     */
    @Override
    public Cursor loadInBackground() {
        if (TextUtils.isEmpty(mQuery) || !PermissionsUtil.hasContactsReadPermissions(getContext())) {
            return null;
        }
        // Every phone row is read and filtered in memory; the primary sort key order carries over
        // to the result rows.
        Cursor phones = getContext().getContentResolver().query(Phone.CONTENT_URI, PROJECTION,
                null, null, Phone.SORT_KEY_PRIMARY);
        if (phones == null) {
            return null;
        }
        MatrixCursor result = new MatrixCursor(PROJECTION);
        Set<String> seen = new HashSet<>();
        try {
            while (phones.moveToNext()) {
                String number = phones.getString(NUMBER);
                if (!matches(phones.getString(DISPLAY_NAME), number)
                        && !matches(phones.getString(DISPLAY_NAME_ALTERNATIVE), number)) {
                    continue;
                }
                // One row per number of a contact.
                if (!seen.add(phones.getLong(CONTACT_ID) + ":" + SmartDialNameMatcher.normalizeNumber(String.valueOf(number)))) {
                    continue;
                }
                Object[] row = new Object[PROJECTION.length];
                // Copies by column type: integers as long, nulls left null, every other type
                // through getString.
                for (int i = 0; i < PROJECTION.length; i++) {
                    switch (phones.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row[i] = phones.getLong(i);
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            break;
                        default:
                            row[i] = phones.getString(i);
                    }
                }
                result.addRow(row);
            }
        } finally {
            phones.close();
        }
        // The provider cursor is always closed; the caller owns the returned one.
        return result;
    }

    /**
     * Word start, then initials, then digits of the number, stopping at the first hit.
     */
    private boolean matches(String name, String number) {
        return SmartDialNameMatcher.matchesWordStart(mQuery, name) != -1
                || SmartDialNameMatcher.matchesInitials(mQuery, name)
                || SmartDialNameMatcher.matchesNumber(mQuery, number);
    }

    @Override
    public void deliverResult(Cursor cursor) {
        // A result arriving after reset is closed at once, since nothing will read it.
        if (isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        Cursor oldCursor = mCursor;
        mCursor = cursor;
        // While stopped, the cursor is only kept in mCursor and handed out on the next start.
        if (isStarted()) {
            super.deliverResult(cursor);
        }
        // The old cursor is closed only after the new one is delivered, so the consumer never
        // holds a closed cursor; a redelivered cursor is left open.
        if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (mCursor != null) {
            deliverResult(mCursor);
        }
        // A cached result is shown at once, then reloaded when the content changed since the last
        // load or when nothing is cached yet.
        if (takeContentChanged() || mCursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Stopping cancels a running load; its result goes to onCanceled.
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor cursor) {
        // A cancelled result is never delivered, so it is closed here.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Reset cancels any load, then closes and forgets the cached cursor, so the next start
        // loads afresh.
        onStopLoading();
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }
}
