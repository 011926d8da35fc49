/*
 * Runs one phone-table query per subscription, folds its rows into one Contact per contact id, and
 * then emits the contacts. Observable.create defers the work, so each subscriber queries again on
 * the thread it subscribes on.
 */
package com.garvidex.multicontactpicker.RxContacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.garvidex.multicontactpicker.LimitColumn;

import java.util.LinkedHashMap;

import io.reactivex.rxjava3.core.Observable;

/**
 * Reads the device contacts. With LimitColumn.PHONE only contacts with a phone number are read,
 * each with all its numbers.
 */
public class RxContacts {

    /**
     * fetch reads columns by position, so its indexes follow this order: id 0, name 1, lookup key
     * 2, photo 3, number 4, type 5, label 6.
     */
    private static final String[] PHONE_PROJECTION = {
            Phone.CONTACT_ID,
            Phone.DISPLAY_NAME_PRIMARY,
            Phone.LOOKUP_KEY,
            Phone.PHOTO_URI,
            Phone.NUMBER,
            Phone.TYPE,
            Phone.LABEL
    };

    /**
     * Emits each contact once, in display name order, then completes. A failing query (e.g. no
     * READ_CONTACTS permission) ends the stream with onError.
     */
    public static Observable<Contact> fetch(LimitColumn limitColumn, Context context) {
        final Context appContext = context.getApplicationContext();
        return Observable.create(emitter -> {
            // Insertion order is the query's name order. A contact with three numbers gives three
            // rows but only one entry.
            LinkedHashMap<Long, Contact> contacts = new LinkedHashMap<>();
            try (Cursor cursor = appContext.getContentResolver().query(Phone.CONTENT_URI, PHONE_PROJECTION,
                    null, null, Phone.DISPLAY_NAME_PRIMARY + " ASC")) {
                // A null cursor skips the loop, and the stream completes empty.
                while (cursor != null && cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    Contact contact = contacts.get(id);
                    if (contact == null) {
                        // Name, lookup key and photo come from the contact's first row only.
                        contact = new Contact(id, cursor.getString(1), cursor.getString(2), cursor.getString(3));
                        contacts.put(id, contact);
                    }
                    String label = Phone.getTypeLabel(appContext.getResources(), cursor.getInt(5), cursor.getString(6)).toString();
                    contact.getPhoneNumbers().add(new PhoneNumber(cursor.getString(4), label));
                }
            }
            for (Contact contact : contacts.values()) {
                // Stops emitting once the subscriber disposes, and then sends no completion.
                if (emitter.isDisposed()) return;
                emitter.onNext(contact);
            }
            emitter.onComplete();
        });
    }
}
