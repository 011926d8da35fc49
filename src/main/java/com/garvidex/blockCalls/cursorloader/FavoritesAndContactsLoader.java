/*
 * Makes a load return one MergeCursor: starred contacts first when includeFavorites is set, then
 * the base class's contacts query. The merged cursor's extras carry the address-book index titles
 * and counts taken from the contacts cursor, plus FAVORITES_COUNT, so a list can offset the index
 * by the favorite rows placed ahead of it. If the contacts query throws one of the caught
 * exceptions or returns null, the whole load yields null.
 */
package com.garvidex.blockCalls.cursorloader;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import androidx.annotation.Nullable;

import com.garvidex.blockCalls.utility.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoritesAndContactsLoader extends ContactsCursorLoader {

    public static final String FAVORITES_COUNT = "favorites_count";
    private final boolean includeFavorites;

    public FavoritesAndContactsLoader(Context context, String phoneNumber, String searchQuery, boolean includeFavorites) {
        super(context,phoneNumber,searchQuery);
        this.includeFavorites = includeFavorites;
    }

    /**
     * Unfiltered contacts URI with the index extras and duplicate removal, but without the
     * directory parameter used by buildUri.
     */
    private static Uri buildContactsUri(){

        Uri.Builder builder = ContactsContract.Contacts.CONTENT_URI.buildUpon();

        builder.appendQueryParameter(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX, "true");
        builder.appendQueryParameter("remove_duplicate_entries", "true");

        return builder.build();
    }


    /**
     * Turns NullPointerException, SQLiteException and SecurityException (e.g. contacts permission
     * missing) into a null result instead of a crash.
     */
    private Cursor loadContactsSafely() {

        Cursor cursor = null;

        try {
            cursor = super.loadInBackground();
        } catch (NullPointerException | SQLiteException | SecurityException e) {
            return null;
        }

        return  cursor;
    }

    private Cursor queryStarredContacts() {

        // Without READ_CONTACTS no favorites are queried, and the merged cursor holds only
        // contacts.
        if(!PermissionUtils.checkPermissionsGranted(getContext(), new String[]{Manifest.permission.READ_CONTACTS}, true)){
            return null;
        }

        final String selection = COLUMN_STARRED + " = 1";

        // Reuses the loader's projection and sort order so favorite rows have the same columns as
        // contact rows; the search selection is not applied here.
        return getContext().getContentResolver()
                .query(
                        buildContactsUri(),
                        getProjection(),
                        selection,
                        null,
                        getSortOrder()
                );
    }

    @Nullable
    public MergeCursor getContactsMergedCursor(){

        Cursor contactsCursor = loadContactsSafely();

        if(contactsCursor != null) {

            // The index extras describe only the contacts cursor, so they must be read before
            // merging. For example, with 3 favorites and an index count of 5 for "A", the "A" rows
            // sit at merged positions 3 to 7.
            final Bundle extras = contactsCursor.getExtras();
            final  String[] titles = extras.getStringArray(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX_TITLES);
            final int[] counts = extras.getIntArray(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX_COUNTS);

            List<Cursor> cursors = new ArrayList<>();

            int favoritesCount = 0;

            Cursor favoritesCursor = this.includeFavorites ? queryStarredContacts() : null;

            if(favoritesCursor != null && this.includeFavorites){

                favoritesCount = favoritesCursor.getCount();

                cursors.add(favoritesCursor);
            }

            cursors.add(contactsCursor);

            final int finalFavoritesCount = favoritesCount;

            return new MergeCursor(cursors.toArray(new Cursor[0])){
                @Override
                public Bundle getExtras() {
                    // A fresh Bundle is built on each call from the captured arrays and count.
                    final Bundle bundle = new Bundle();
                    bundle.putStringArray(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX_TITLES, titles);
                    bundle.putIntArray(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX_COUNTS, counts);
                    bundle.putInt(FAVORITES_COUNT, finalFavoritesCount);
                    return bundle;
                }
            };
        }

        return null;
    }

    @Override
    public Cursor loadInBackground() {
        return getContactsMergedCursor();
    }
}
