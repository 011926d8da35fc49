/*
 * Loads the phone numbers of starred contacts rather than the contacts themselves. The Phone table
 * is queried with the dialpad PHONE_PROJECTION and the rows are copied into an in-memory cursor. A
 * row is dropped when it repeats the previous row's contact and an equivalent number. The result
 * is null without READ_CONTACTS or when the provider returns null. The base constructor gets a
 * null phone number and query, so only its sort order is used here.
 */
package com.garvidex.blockCalls.cursorloader;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import com.garvidex.blockCalls.utility.PermissionUtils;

public class FavoritesContactsLoader extends ContactsCursorLoader {

    public FavoritesContactsLoader(Context context) {
        super(context, null, null);
    }

    /**
     * Reads positions 0 to 12 through the DialpadContactsLoader constants, which holds because the
     * query uses PHONE_PROJECTION. Every value is taken as a string, so numeric columns are copied
     * as text.
     */
    private void copyRow(Cursor cursor, MatrixCursor matrixCursor) {

        final String[] row = new String[]{
                cursor.getString(DialpadContactsLoader.ID),
                cursor.getString(DialpadContactsLoader.PHONE_TYPE),
                cursor.getString(DialpadContactsLoader.PHONE_LABEL),
                cursor.getString(DialpadContactsLoader.PHONE_NUMBER),
                cursor.getString(DialpadContactsLoader.DISPLAY_NAME),
                cursor.getString(DialpadContactsLoader.PHOTO_ID),
                cursor.getString(DialpadContactsLoader.PHOTO_URI),
                cursor.getString(DialpadContactsLoader.LOOKUP_KEY),
                cursor.getString(DialpadContactsLoader.CARRIER_PRESENCE),
                cursor.getString(DialpadContactsLoader.CONTACT_ID),
                cursor.getString(DialpadContactsLoader.SORT_KEY),
                cursor.getString(DialpadContactsLoader.SORT_ALTERNATIVE),
                cursor.getString(DialpadContactsLoader.DISPLAY_NAME_ALTERNATIVE)
        };

        matrixCursor.addRow(row);

    }

    /**
     * Phone data URI with the address-book index and duplicate-removal parameters.
     */
    private static Uri buildPhoneUri() {

        Uri.Builder builder = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon();

        builder.appendQueryParameter(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX, "true");
        builder.appendQueryParameter("remove_duplicate_entries", "true");

        return builder.build();
    }

    private Cursor queryStarredPhones() {

        if(!PermissionUtils.checkPermissionsGranted(getContext(), new String[]{Manifest.permission.READ_CONTACTS}, true)){
            return null;
        }

        // STARRED is filtered on Phone rows, so a starred contact contributes one row per number.
        final String selection = COLUMN_STARRED + " = 1";

        Cursor phonesCursor = getContext().getContentResolver().query(
                buildPhoneUri(),
                DialpadContactsLoader.PHONE_PROJECTION,
                selection,
                null,
                getSortOrder()
        );

        if(phonesCursor != null){

            // Column names come from the source cursor, so they match PHONE_PROJECTION in order.
            final MatrixCursor mergeCursor = new MatrixCursor(phonesCursor.getColumnNames());

            if(phonesCursor.moveToFirst()){

                String lastPhone = phonesCursor.getString(DialpadContactsLoader.PHONE_NUMBER);
                int
                        lastContactId = phonesCursor.getInt(DialpadContactsLoader.CONTACT_ID),
                        currentContactId;
                String currentPhone;

                copyRow(phonesCursor, mergeCursor);

                // Skip consecutive rows repeating the same number of the same contact
                while (phonesCursor.moveToNext()) {

                    currentContactId = phonesCursor.getInt(DialpadContactsLoader.CONTACT_ID);
                    currentPhone = phonesCursor.getString(DialpadContactsLoader.PHONE_NUMBER);

                    // Only adjacent rows are compared, and compare() ignores formatting. For
                    // example, rows (7, "555-1234"), (7, "5551234"), (8, "5551234") keep the first
                    // and third.
                    if(currentContactId != lastContactId) {
                        copyRow(phonesCursor, mergeCursor);
                    }
                    else if(!PhoneNumberUtils.compare(lastPhone, currentPhone)){
                        copyRow(phonesCursor, mergeCursor);
                    }

                    lastContactId = currentContactId;
                    lastPhone = currentPhone;
                }
            }

            // The provider cursor is closed after copying, and the in-memory copy is returned.
            phonesCursor.close();
            phonesCursor = mergeCursor;
        }

        return phonesCursor;
    }

    @Override
    public Cursor loadInBackground() {
        return queryStarredPhones();
    }
}
