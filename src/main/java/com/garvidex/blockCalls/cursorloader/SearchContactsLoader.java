/*
 * Loads search results for a number or name in the background: contacts through the superclass
 * query, then call-log rows through a RecentCallsCursorLoader built in the constructor. Both go
 * into one MergeCursor whose extras report each part's row count, so a caller can tell where the
 * contacts end and the calls begin. A part whose query fails is treated as empty, so the result is
 * always a cursor.
 */
package com.garvidex.blockCalls.cursorloader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;

/**
 * Search everywhere: the contacts matching the name (or the number), followed by the calls of the
 * call log matching the same name or number. The merged cursor keeps each part's own columns
 * (contacts by name, calls by index) and gives the size of each part in its extras under
 * "contacts_count" and "recents_count".
 */
public class SearchContactsLoader extends ContactsCursorLoader {

    public static final String CONTACTS_COUNT = "contacts_count";
    public static final String RECENTS_COUNT = "recents_count";

    /**
     * Built here, on the caller's (main) thread: a CursorLoader needs a Looper when it is made.
     */
    private final RecentCallsCursorLoader recentsLoader;

    public SearchContactsLoader(Context context, String phoneNumber, String contactName) {
        super(context, phoneNumber, contactName);
        recentsLoader = new RecentCallsCursorLoader(context, phoneNumber, contactName, false);
    }

    /**
     * A part that cannot be read (no permission, no provider) counts as empty.
     */
    private Cursor loadRecents() {
        try {
            return recentsLoader.loadInBackground();
        } catch (NullPointerException | SQLiteException | SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private Cursor loadContacts() {
        try {
            return super.loadInBackground();
        } catch (NullPointerException | SQLiteException | SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public Cursor loadInBackground() {
        Cursor contacts = loadContacts();
        if (contacts == null) {
            // An empty cursor with the contacts projection keeps contacts non-null, so getCount
            // below is safe and the contacts part counts 0.
            contacts = new MatrixCursor(CONTACTS_PROJECTION_DISPLAY_NAME_PRIMARY);
        }
        Cursor recents = loadRecents();

        final int contactsCount = contacts.getCount();
        // Both counts are read here, before merging, and captured as finals, so getExtras always
        // reports the sizes at load time.
        final int recentsCount = recents == null ? 0 : recents.getCount();

        // Contacts come first: with 3 contacts and 5 calls, positions 0 to 2 are contacts and 3 to
        // 7 are calls.
        return new MergeCursor(new Cursor[]{contacts, recents}) {
            @Override
            public Bundle getExtras() {
                // Each call builds a new Bundle, so a caller that changes it does not affect later
                // calls.
                final Bundle bundle = new Bundle();
                bundle.putInt(CONTACTS_COUNT, contactsCount);
                bundle.putInt(RECENTS_COUNT, recentsCount);
                return bundle;
            }
        };
    }
}
