/*
 * Thin wrappers turn a contact id or number into an intent for the contacts app, all routed
 * through start so that a missing app only shows a toast. setContactIsFavorite writes the provider
 * directly and swallows failures. getContact decides whether its input is a number or a name and
 * funnels both paths into ContactInfoHelper.lookupNumber, always returning a non-null ContactInfo.
 */
package com.garvidex.blockCalls.dialer.calllog.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.dialer.calllog.ContactInfo;
import com.garvidex.blockCalls.dialer.calllog.ContactInfoHelper;
import com.garvidex.blockCalls.utility.Logger;

/**
 * Opens the system contacts app on a contact, edits its favourite flag and finds a contact by
 * name or number.
 */
public class ContactUtils {

    /**
     * Builds contacts/<id> under the contacts content uri, the target of both view and edit.
     */
    private static Uri contactUri(long contactId) {
        return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId));
    }

    /**
     * Starts the contacts app, or tells the user that none is installed.
     */
    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.string_no_contact_app_available, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openContactToEdit(Context context, long contactId) {
        Intent intent = new Intent(Intent.ACTION_EDIT, contactUri(contactId));
        // Extra for the contacts editor, asking it to close once the edit is saved.
        intent.putExtra("finishActivityOnSaveCompleted", true);
        start(context, intent);
    }

    public static void openContact(Context context, long contactId) {
        start(context, new Intent(Intent.ACTION_VIEW, contactUri(contactId)));
    }

    /**
     * New-contact screen of the contacts app with the number filled in.
     */
    public static void openAddContact(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        // Only the phone field is prefilled; the user supplies the rest.
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        start(context, intent);
    }

    /**
     * Sets or clears the contact's star (needs WRITE_CONTACTS).
     */
    public static void setContactIsFavorite(Context context, String contactId, boolean starred) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.STARRED, starred ? 1 : 0);
        try {
            // Matches on _ID, so a contactId that matches no row updates nothing and raises no
            // error.
            context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
                    ContactsContract.Contacts._ID + " = ?", new String[]{contactId});
        } catch (Exception e) {
            // Failures, such as a missing write permission, are logged and not reported to the
            // caller.
            Logger.error(context, ContactUtils.class.getSimpleName(), "setContactIsFavorite", e, false);
        }
    }

    /**
     * Finds the contact of a number, or of a display name when nameOrNumber is not a number. Never
     * null: with no match the ContactInfo holds no name. countryIso defaults to the SIM country.
     */
    @NonNull
    public static ContactInfo getContact(Context context, String nameOrNumber, @Nullable String countryIso) {
        if (TextUtils.isEmpty(countryIso)) {
            countryIso = MainApplication.getSimCountryIso(context);
        }
        ContactInfo info = null;
        // Separators are stripped first, so "+1 (555) 010-0100" counts as a number and takes the
        // PhoneLookup path, while "Anna" takes the name path.
        if (!TextUtils.isEmpty(nameOrNumber) && PhoneNumberUtils.isGlobalPhoneNumber(PhoneNumberUtils.stripSeparators(nameOrNumber))) {
            info = new ContactInfoHelper(context, countryIso).lookupNumber(nameOrNumber, countryIso);
        } else if (!TextUtils.isEmpty(nameOrNumber)) {
            info = lookupName(context, nameOrNumber, countryIso);
        }
        // Empty input, a failed lookup or a name with no match all end here as an empty
        // ContactInfo.
        return info != null ? info : new ContactInfo();
    }

    /**
     * First contact with exactly this display name that has a number, looked up by that number.
     */
    @Nullable
    private static ContactInfo lookupName(Context context, String name, String countryIso) {
        // Exact equality on the display name; when several contacts match, the provider's first
        // row is used.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ?", new String[]{name}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the number is read here; the full record comes from a second lookup by that
                // number.
                return new ContactInfoHelper(context, countryIso).lookupNumber(cursor.getString(0), countryIso);
            }
        } catch (Exception e) {
            Logger.error(context, ContactUtils.class.getSimpleName(), "lookupName", e, false);
        }
        return null;
    }
}
