/*
 * Configures an androidx CursorLoader over the contacts provider. With a non-null search query it
 * filters the plain contacts table by a LIKE match on the primary display name. Otherwise the
 * filtering is done by a URI built from the phone number. The sort column comes from the user's
 * contact display preference, and the same column constants and projection serve subclasses that
 * merge or replace the query. A separate static helper runs its own synchronous query to pick one
 * phone number of a given contact.
 */
package com.garvidex.blockCalls.cursorloader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import androidx.loader.content.CursorLoader;

import com.garvidex.blockCalls.dialer.calllog.displaypreference.ContactDisplayPreferencesImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.http.util.TextUtils;

/**
 * Loads contacts filtered by phone number or, when a search query is given, by display name.
 */
public class ContactsCursorLoader extends CursorLoader {

    /**
     * Column-name aliases filled in by the static initializer below; COLUMN_TYPE and COLUMN_NUMBER
     * name Phone data columns rather than Contacts columns.
     */
    public static String
            COLUMN_ID,
            COLUMN_LOOKUP_KEY,
            COLUMN_TYPE,
            COLUMN_NAME_PRIMARY,
            COLUMN_NAME_ALTERNATIVE,
            COLUMN_THUMBNAIL,
            COLUMN_STARRED,
            COLUMN_PHOTO_ID,
            COLUMN_PHOTO_URI,
            COLUMN_NUMBER,
            COLUMN_HAS_PHONE_NUMBER;

    /**
     * Read by position in getContactMainPhoneNumber: index 0 is the number and index 1 is the
     * type, so keep this order.
     */
    private static final String[] NUMBER_TYPE_PROJECTION = new String[] {
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE
    };

    public static final String[] CONTACTS_PROJECTION_DISPLAY_NAME_PRIMARY = new String[]{
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
            ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE,
            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
            ContactsContract.Contacts.STARRED,
            ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.Contacts.PHOTO_ID,
            ContactsContract.Contacts.PHOTO_URI,
            ContactsContract.Contacts.HAS_PHONE_NUMBER
    };

    final String searchQuery;
    final String phoneNumber;


    public ContactsCursorLoader(Context context, String phoneNumber, String searchQuery) {

        // A non-null search query wins: the phone number is ignored, the plain contacts URI is
        // queried and the selection carries the filter. With a null query the URI does the
        // filtering and there is no selection, so selection args stay null because the query text
        // is inlined.
        super(
                context,
                searchQuery != null ? ContactsContract.Contacts.CONTENT_URI : buildUri(phoneNumber),
                CONTACTS_PROJECTION_DISPLAY_NAME_PRIMARY,
                searchQuery != null ? getSelectionForSearch(searchQuery) : null,
                null,
                getSortKey(context)
        );

        this.searchQuery = searchQuery;
        this.phoneNumber = phoneNumber;
    }

    static  {
        COLUMN_ID = ContactsContract.Contacts._ID;
        COLUMN_NAME_ALTERNATIVE = ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE;
        COLUMN_NAME_PRIMARY = ContactsContract.Contacts.DISPLAY_NAME_PRIMARY;
        COLUMN_THUMBNAIL = ContactsContract.Contacts.PHOTO_THUMBNAIL_URI;
        COLUMN_STARRED = ContactsContract.Contacts.STARRED;
        COLUMN_LOOKUP_KEY = ContactsContract.Contacts.LOOKUP_KEY;

        COLUMN_PHOTO_ID = ContactsContract.Contacts.PHOTO_ID;
        COLUMN_PHOTO_URI = ContactsContract.Contacts.PHOTO_URI;
        COLUMN_HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;
        COLUMN_TYPE = ContactsContract.CommonDataKinds.Phone.TYPE;
        COLUMN_NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
    }

    /**
     * The input is normalized before use, so a formatted number such as "(555) 123-4567" is
     * appended to CONTENT_FILTER_URI as its bare digits. When the normalized result is null or
     * empty, the unfiltered contacts URI is kept and every contact is returned. The
     * address-book-index parameter asks the provider to put index titles and counts in the cursor
     * extras.
     */
    public static Uri buildUri(String nameOrPhone) {
        String phone = PhoneNumberUtils.normalizeNumber(nameOrPhone);
        Uri.Builder builder = ContactsContract.Contacts.CONTENT_URI.buildUpon();

        if (phone != null && !phone.isEmpty()) {
            builder = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(phone)).buildUpon();
            builder.appendQueryParameter("strequent_phone_only", "true");
        }

        builder.appendQueryParameter("directory", String.valueOf(ContactsContract.Directory.DEFAULT));
        builder.appendQueryParameter("remove_duplicate_entries", "true");
        builder.appendQueryParameter(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX, "true");
        return builder.build();
    }

    /**
     * Runs on the calling thread. With a non-empty phoneNumber it takes the first Phone row whose
     * stored number contains it as a substring, e.g. "5551234" matches a stored "+15551234". With
     * an empty phoneNumber it takes the first row. If there are no rows, no match or a null
     * cursor, both fields keep "-1".
     */
    public static ContactMainPhoneNumber getContactMainPhoneNumber(Context context, long contactId, String phoneNumber) {

        Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                NUMBER_TYPE_PROJECTION,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{String.valueOf(contactId)}, null);

        ContactMainPhoneNumber contactMainPhoneNumber = new ContactMainPhoneNumber();

        if (phones != null && phones.getCount() > 0) {

            if(!TextUtils.isEmpty(phoneNumber)) {

                while(phones.moveToNext()) {

                    final String phone = phones.getString(0);

                    if(phone.contains(phoneNumber)) {

                        // Take the first stored number that contains the given one
                        contactMainPhoneNumber.mainPhoneNumber = phone;
                        contactMainPhoneNumber.type = phones.getString(1);

                        break;
                    }
                }

            }
            else {

                // The query has no sort order, so "first" is whatever order the provider returns.
                phones.moveToFirst();

                contactMainPhoneNumber.mainPhoneNumber = phones.getString(0);
                contactMainPhoneNumber.type = phones.getString(1);
            }

            phones.close();
            return contactMainPhoneNumber;
        }
        // Only reached for a null or empty cursor, which still needs closing when non-null.
        if(phones!=null) phones.close();
        return contactMainPhoneNumber;
    }

    /**
     * Single quotes are doubled so a name cannot end the SQL literal early, e.g. "O'Neil" gives
     * DISPLAY_NAME_PRIMARY LIKE '%O''Neil%'. A null query yields an empty string.
     */
    public static String getSelectionForSearch(String searchQuery) {

        List<String> filters = new ArrayList<>();

        // Add name selection
        if(searchQuery != null){
            filters.add(COLUMN_NAME_PRIMARY + " LIKE '%" + searchQuery.replace("'", "''") + "%'");
        }

        // Adjust filters list
        if(filters.size() == 0) return "";

        return filters.stream().collect(Collectors.joining(" AND "));
    }

    /**
     * Maps the stored sort preference to the provider's matching sort-key column; any value other
     * than the two handled ones throws AssertionError.
     */
    public static String getSortKey(Context context) {
        final ContactDisplayPreferencesImpl displayPrefs = ContactDisplayPreferencesImpl.getInstance(context);
        switch (displayPrefs.getSortOrder(context)) {
            case BY_PRIMARY:
                return ContactsContract.Contacts.SORT_KEY_PRIMARY;
            case BY_ALTERNATIVE:
                return ContactsContract.Contacts.SORT_KEY_ALTERNATIVE;
            default:
                throw new AssertionError("exhaustive switch");
        }
    }

    /**
     * Result holder whose "-1" values remain when no number was found.
     */
    public static class ContactMainPhoneNumber {

        public String
                mainPhoneNumber = "-1",
                type = "-1";
    }
}
