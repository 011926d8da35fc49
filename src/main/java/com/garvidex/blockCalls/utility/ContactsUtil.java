/*
 * Reads the Android contacts provider to answer lookups by phone number, contact id, lookup key
 * and group, and builds a sorted cache of all contacts that have a display name.
 * preloadContactList streams contacts from RxContacts, then on a worker thread sorts and
 * serializes them to a private file, refills MainApplication's preloaded number set and broadcasts
 * ACTION_PRELOAD_CONTACTS_LIST_EXECUTED. deserializeList reads that file back on a new thread and
 * hands the list, or null, to an OnExecuted callback, so it only yields a list after a preload has
 * written one. Two static flags, preloadInProgress and deserializeInProgress, are shared by these
 * paths to refuse overlapping runs.
 */
package com.garvidex.blockCalls.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.dialer.calllog.utils.PermissionsUtil;
import com.garvidex.multicontactpicker.LimitColumn;
import com.garvidex.multicontactpicker.RxContacts.Contact;
import com.garvidex.multicontactpicker.RxContacts.PhoneNumber;
import com.garvidex.multicontactpicker.RxContacts.RxContacts;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Objects;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ContactsUtil
{

    public static final String THIS = "ContactsUtil";

    /**
     * Name of the file in app-private storage that preloadContactList writes and
     * readContactListFromFile reads; both must use this same name.
     */
    public static final String CONTACT_LIST_ARRAY_LIST = "ContactListArrayList";
    
    /**
     * Local broadcast action sent once the preload has finished writing the file and refilling the
     * number set, including the case where no contacts were found.
     */
    public static final String ACTION_PRELOAD_CONTACTS_LIST_EXECUTED = "ACTION_PRELOAD_CONTACTS_LIST_EXECUTED";

    /**
     * True from the first emitted contact until saveContactListAndNotify or onError ends; before
     * any contact arrives it is still false.
     */
    private static boolean preloadInProgress;
    /**
     * Set and cleared inside the class lock in readContactListFromFile, but read here without it.
     */
    private static boolean deserializeInProgress;

    /**
     * Starts a read of the cached contact list on a new thread; the listener runs on that thread,
     * not the main thread.
     */
    public static void deserializeList(final Context context, final OnExecuted listner)
    {
        // When a read is already running, this call returns and its listener is never invoked.
        if (deserializeInProgress)
        {
            return;
        }
        new Thread(() -> readContactListFromFile(context, listner)).start();
    }

    /**
     * Receives the deserialized list, or null when the file is absent or unreadable, for example
     * after a preload that found no contacts and deleted the file.
     */
    public interface OnExecuted
    {
        void onExecuted(ArrayList<Contact> contactArrayList);
    }

    private static String[] getGroupProjection() {
        return new String[] {
                ContactsContract.Groups._ID,
                ContactsContract.Groups.TITLE
        };
    }

    private static String getGroupSortOrder() {
        return ContactsContract.Groups.TITLE + " ASC";
    }

    /**
     * Returns the non-deleted contact groups in ascending title order. Groups are deduplicated by
     * title through SystemContactsGroup.equals, so two groups both titled "Family" with ids 3 and
     * 7 yield only the one the cursor returns first. An empty list is returned when the cursor is
     * null.
     */
    public static ArrayList<SystemContactsGroup> getArrayContactsGroup(ContentResolver contentResolver) {
        ArrayList<SystemContactsGroup> systemContactsGroups = new ArrayList<>();
        final Cursor cursor = contentResolver.query(getGroupSummaryUri(), getGroupProjection(),
                getGroupSelection(), null,
                getGroupSortOrder());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SystemContactsGroup systemContactsGroup = new SystemContactsGroup(cursor);
                try
                {
                    // contains calls equals on the new group, which compares titles. A row whose
                    // title is null makes equals throw, and the catch below then adds that group
                    // unconditionally.
                    if ( !systemContactsGroups.contains(systemContactsGroup) ) //Se non l'ho già inserito, lo inserisco
                    {
                        systemContactsGroups.add(systemContactsGroup);
                    }
                }
                //noinspection CatchMayIgnoreException
                catch (Exception e)
                {
                    systemContactsGroups.add(systemContactsGroup);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return systemContactsGroups;
    }

    private static Uri getGroupSummaryUri() {
        return ContactsContract.Groups.CONTENT_SUMMARY_URI;
    }

    /**
     * Restricts the query to rows not flagged as deleted, for example "deleted = 0".
     */
    private static String getGroupSelection() {
        return ContactsContract.Groups.DELETED + " = " + 0;
    }

    /**
     * One row of the groups query, holding column 0 as id and column 1 as title, in the order set
     * by getGroupProjection.
     */
    public static class SystemContactsGroup {
        public long id;
        public String title;

        SystemContactsGroup(Cursor cursor) {
            this.id = cursor.getLong(0);
            this.title = cursor.getString(1);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SystemContactsGroup that = (SystemContactsGroup) o;
            // Only the title takes part in equality, so groups with the same title and different
            // ids count as equal.
            return title.equals(that.title);
        }
    }

    /**
     * Looks up the number through the PhoneLookup filter URI and returns the _ID of the first
     * matching row. It returns -1 for a null or empty number, for no match, or when the query
     * throws.
     */
    public static long getContactIDbyNumber(final Context context, String phoneNumber) {
        final Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = null;
        long idContact = -1;
        // This check runs after the URI has already been built from the number.
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return -1;
        }

        try {
            cursor = context.getContentResolver().query(uri, new String[]
                    {
                            PhoneLookup._ID
                    }, null, null, null);
        } catch (Exception exception) {

            Logger.error(context, "getContactIDbyNumber()", "getContactIDbyNumber() -> Errore", exception, false);
            return -1;
        }
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            idContact = cursor.getLong(0);
            cursor.close(); // Close after reading data
            return idContact; // Return the ID of the first contact found
        }
        if (cursor != null) {
            cursor.close();
        }

        return -1;
    }

    /**
     * Mutable holder filled by the lookup methods. Strings default to empty, idContact defaults to
     * -1 and isSavedContact defaults to false, so a lookup that finds nothing still returns usable
     * empty values.
     */
    public static class ContactData {
        public String phone = "";
        public String name = "";
        public String photoUri = "";
        public String label = "";
        public String lookupKey = "";
        public long idContact = -1;
        public boolean isSavedContact;


        ContactData() {}

        public ContactData(String nameContact, long idContact, String lookupKey) {
            this.name = nameContact;
            this.idContact = idContact;
            this.lookupKey = lookupKey;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            ContactData that = (ContactData) obj;
            // Equality and hashCode use only phone, so two entries with the same formatted number
            // are equal whatever their names or ids. Entries built by getGroupContactList all keep
            // an empty phone and so are all equal to each other.
            return this.phone.equals(that.phone);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.phone);
        }
    }

    /**
     * Queries every phone row of the contact id. Each row overwrites the fields, so for a contact
     * with several numbers the last row's number, photo and label win. idContact is not filled and
     * stays -1. With no rows, the empty defaults are returned.
     */
    public static ContactData getContactInfoById(Context context, String id) {
        ContactData contactData = new ContactData();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI, ContactsContract.CommonDataKinds.Phone.LABEL,
                ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY
        };
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
        String[] selectionArgs = {id};
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, selectionArgs, null
        );

        if (cursor != null) {
            while (cursor.moveToNext()) {
                contactData.name = cursor.getString(0);
                contactData.lookupKey = cursor.getString(5);
                // The stored number is reformatted using the SIM country ISO, so phone may differ
                // in form from the provider's raw value.
                contactData.phone = PhoneNumberParserUtils.getFormattedPhoneNumber(context, cursor.getString(1), MainApplication.getSimCountryIso(context));
                contactData.photoUri = cursor.getString(2);
                if (contactData.photoUri == null) {
                    contactData.photoUri = "";
                }
                // getTypeLabel uses the custom LABEL text when TYPE is the custom type, otherwise
                // the localized name of TYPE.
                contactData.label = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), cursor.getInt(4), cursor.getString(3));
            }
            cursor.close();
        }
        return contactData;
    }

    /**
     * Same row walk as getContactInfoById, but it matches by lookup key and only phone-type data
     * rows, with the provider asked to drop duplicate entries. The last row still overwrites
     * earlier ones, and lookupKey is set to the given argument.
     */
    public static ContactData getContactInfoByLookupKey(Context context, String lookup) {
        ContactData contactData = new ContactData();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI, ContactsContract.CommonDataKinds.Phone.LABEL, ContactsContract.CommonDataKinds.Phone.TYPE
        };
        // The lookup key is bound as an argument, while the MIME type constant is written as a
        // quoted literal into the SQL.
        String selection = ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + " = ? "
                + "AND " + ContactsContract.CommonDataKinds.Phone.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";
        String[] selectionArgs = {lookup};
        Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon()
                .appendQueryParameter("remove_duplicate_entries", "true")
                .build();
        Cursor cursor = context.getContentResolver().query(
                contactUri, projection, selection, selectionArgs, null
        );

        if (cursor != null) {
            while (cursor.moveToNext()) {
                contactData.name = cursor.getString(0);
                contactData.lookupKey = lookup;
                contactData.phone = PhoneNumberParserUtils.getFormattedPhoneNumber(context, cursor.getString(1), MainApplication.getSimCountryIso(context));
                contactData.photoUri = cursor.getString(2);
                if (contactData.photoUri == null) {
                    contactData.photoUri = "";
                }
                contactData.label = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), cursor.getInt(4), cursor.getString(3));
            }
            cursor.close();
        }
        return contactData;
    }

    /**
     * Returns null for a null or empty number. A null cursor gives the empty defaults. No match
     * gives a ContactData whose phone and name are both the raw input, with isSavedContact false.
     * A match fills it from the last matching row, with a formatted phone and isSavedContact true.
     */
    public static ContactData getContactInfoByNumber(Context context, String phoneNumber) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return null;
        }

        ContactData contactData = new ContactData();
        String[] projection = {
                PhoneLookup.DISPLAY_NAME,
                PhoneLookup.NUMBER,
                PhoneLookup.PHOTO_THUMBNAIL_URI,
                PhoneLookup.LABEL,
                PhoneLookup.TYPE,
                PhoneLookup.LOOKUP_KEY,
                PhoneLookup._ID
        };
        final Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        // Use null for selection and selectionArgs
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            // An unsaved number uses the number itself as the display name, so callers can show it
            // without a separate check.
            if (cursor.getCount() == 0) {
                contactData.phone = phoneNumber;
                contactData.name = phoneNumber;
                contactData.isSavedContact = false;
            } else {
                while (cursor.moveToNext()) {
                    contactData.name = cursor.getString(0);
                    contactData.lookupKey = cursor.getString(5);
                    contactData.idContact = cursor.getLong(6);
                    contactData.isSavedContact = true;
                    contactData.phone = PhoneNumberParserUtils.getFormattedPhoneNumber(
                            context,
                            cursor.getString(1),
                            MainApplication.getSimCountryIso(context)
                    );
                    contactData.photoUri = cursor.getString(2);
                    if (contactData.photoUri == null) {
                        contactData.photoUri = "";
                    }
                    contactData.label = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                            context.getResources(),
                            cursor.getInt(4),
                            cursor.getString(3)
                    );
                }
            }
            cursor.close();
        }
        return contactData;
    }


    /**
     * Builds one ContactData per distinct phone number of the contact with the given lookup key; a
     * null key yields an empty list. Numbers are deduplicated with PhoneNumberUtils.compare, so
     * two rows whose formatted numbers differ only in separators, such as "333-123-4567" and
     * "3331234567", give one entry.
     */
    public static ArrayList<ContactData> getContactListNumberByLookupKey(Context context, String lookup) {
        ArrayList<ContactData> contactDataList = new ArrayList<>();

        if (lookup == null) return contactDataList;

        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                ContactsContract.CommonDataKinds.Phone.LABEL,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
        };
        String selection = ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + " = ? "
                + "AND " + ContactsContract.CommonDataKinds.Phone.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";
        String[] selectionArgs = {lookup};

        Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon()
                .appendQueryParameter("remove_duplicate_entries", "true")
                .build();

        Cursor cursor = context.getContentResolver().query(contactUri, projection, selection, selectionArgs, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactData contactData = new ContactData();
                contactData.name = cursor.getString(0);
                contactData.phone = PhoneNumberParserUtils.getFormattedPhoneNumber(context, cursor.getString(1), MainApplication.getSimCountryIso(context));
                contactData.photoUri = cursor.getString(2);
                if (contactData.photoUri == null) {
                    contactData.photoUri = "";
                }
                contactData.lookupKey = lookup;
                // Column 5 is CONTACT_ID, the last entry of the projection above.
                contactData.idContact = cursor.getLong(5);
                contactData.label = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), cursor.getInt(4), cursor.getString(3));
                try {
                    boolean alreadyInserted = false;
                    // Linear scan over the entries kept so far, so cost grows with the square of
                    // the number count. This is small for one contact.
                    for (ContactData thisContactData : contactDataList) {
                        if (PhoneNumberUtils.compare(thisContactData.phone, contactData.phone)) {
                            alreadyInserted = true;
                            break;
                        }
                    }
                    if (!alreadyInserted) contactDataList.add(contactData);
                } catch (Exception exception) {
                    // If the comparison throws, the entry is kept anyway rather than dropped.
                    try {
                        contactDataList.add(contactData);
                    } catch (Exception ignored) {

                    }
                }
            }
            cursor.close();
        }

        return contactDataList;
    }

    /**
     * Same lookup as getContactIDbyNumber but returns the LOOKUP_KEY of the first match. It
     * returns null for a null or empty number, for no match, or for a failed query.
     */
    public static String getContactLookupKeyByNumber(Context context, String contactNumber) {
        final Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(contactNumber));
        Cursor cursor = null;

        if (contactNumber == null || contactNumber.isEmpty()) {
            return null;
        }

        try {
            cursor = context.getContentResolver().query(uri, new String[]
                    {
                            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY
                    }, null, null, null);
        } catch (Exception exception) {

            Logger.error(context, "getContactIDbyNumber()", "getContactIDbyNumber() -> Errore", exception, false);
            return null;
        }
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            String lookupKey = cursor.getString(0);
            cursor.close(); // Close after reading data
            return lookupKey; // Return the LOOKUP_KEY of the first contact found
        }
        if (cursor != null) {
            cursor.close();
        }

        return null;
    }

    /**
     * Returns null for a null or empty group name, but an empty list when no group matches. All
     * non-deleted groups with that exact title are collected first, then for each group id the
     * group-membership data rows of contacts with a phone number. A contact in two same-titled
     * groups appears twice. phone, photoUri and label stay at their empty defaults.
     */
    public static ArrayList<ContactData> getGroupContactList(Context context, String groupName) {
        final ArrayList<Long> groupIds = new ArrayList<>();

        if (groupName == null || groupName.isEmpty()) {
            return null;
        }

        final Uri groupURI = ContactsContract.Groups.CONTENT_URI;
        String[] groupProjection = new String[]{ContactsContract.Groups._ID};
        String groupSelection;

        // The title is written into a quoted SQL literal, so each single quote is doubled. For
        // example, "Bob's" becomes TITLE='Bob''s' AND deleted= 0.
        if (groupName.contains("'")) {
            groupSelection = ContactsContract.Groups.TITLE + "='" + groupName.replace("'", "''") + "' AND "
                    + ContactsContract.Groups.DELETED + "= 0";
        } else {
            groupSelection = ContactsContract.Groups.TITLE + "='" + groupName + "' AND "
                    + ContactsContract.Groups.DELETED + "= 0";
        }

        Cursor cursor = context.getContentResolver().query(groupURI, groupProjection, groupSelection, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                groupIds.add(cursor.getLong(0));
            }
        }
        if (cursor != null) cursor.close();

        ArrayList<ContactData> contactDataList = new ArrayList<>();
        for (long groupId : groupIds) {
            // The "contact_id" and "lookup" column names give idContact and lookupKey below, by
            // position 1 and 2.
            String[] projection = new String[]{ContactsContract.Data.DISPLAY_NAME, "contact_id", "lookup"};
            String selection = ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
                    + "=" + groupId + " AND "
                    + ContactsContract.Data.HAS_PHONE_NUMBER + " = 1" + " AND "
                    + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'";

            Cursor thisCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection, null, null);
            if (thisCursor != null) {
                while (thisCursor.moveToNext()) {
                    ContactData contactData = new ContactData();
                    contactData.name = thisCursor.getString(0);
                    contactData.idContact = thisCursor.getLong(1);
                    contactData.lookupKey = thisCursor.getString(2);
                    contactData.isSavedContact = true;
                    contactDataList.add(contactData);
                }
                thisCursor.close();
            }
        }
        return contactDataList;
    }

    /**
     * Returns null without contacts read permission or when no group has that id; otherwise
     * returns the title of the first matching row.
     */
    public static String getGroupName(Context context, String groupId) {
        if (!PermissionsUtil.hasContactsReadPermissions(context)) {
            return null;
        }
        Uri groupURI = ContactsContract.Groups.CONTENT_URI;
        String[] groupProjection = new String[]{ContactsContract.Groups.TITLE};
        String groupSelection = ContactsContract.Groups._ID + "=?";
        String[] groupSelectionArgs = new String[]{String.valueOf(groupId)};
        Cursor cursor = context.getContentResolver().query(groupURI, groupProjection, groupSelection, groupSelectionArgs, null);
        String groupName = null;
        if (cursor != null && cursor.moveToFirst()) {
            groupName = cursor.getString(0);
        }
        if (cursor != null) cursor.close();
        return groupName;
    }

    /**
     * Returns the thumbnail URI of the first contact matching the number, or null when there is no
     * match or no photo. Query exceptions are not caught here and reach the caller, but the cursor
     * is closed by the finally block either way.
     */
    public static String getImageUriByNumber(Context context, String phoneNumber) {
        String uriFoto = null;
        final Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor phoneCursor = null;

        try {
            phoneCursor = context.getContentResolver().query(uri,
                    new String[]{PhoneLookup.PHOTO_THUMBNAIL_URI}, null, null, null);
            if (phoneCursor != null && phoneCursor.getCount() > 0) {
                phoneCursor.moveToFirst();
                if (phoneCursor.getString(0) != null) {
                    uriFoto = phoneCursor.getString(0);
                }
            }
        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
        return uriFoto;
    }

    public interface NumberListReadyListner {
        void onReady(ArrayList<ContactData> numberList);
    }

    /**
     * Runs getContactListNumberByLookupKey off the main thread and delivers the result on the main
     * looper. Each call creates its own single-thread executor. shutdown right after submit lets
     * the submitted task finish and then ends the thread.
     */
    public static void getListNumberByLookupKeyAsync(
            final Context appContext,
            final String lookupKey,
            final NumberListReadyListner listener
    ) {
        ExecutorService executor = Executors.newSingleThreadExecutor();

        // Handler per il post sul thread principale
        Handler handler = new Handler(Looper.getMainLooper());

        // 1) Esegui la query sul background executor
        executor.submit(() -> loadNumberListAndNotify(appContext, lookupKey, handler, listener));
        executor.shutdown();
    }

// 2) Esegui la query su un thread secondario
    private static void loadNumberListAndNotify(Context appContext,
                                                String lookupKey,
                                                Handler mainHandler,
                                                NumberListReadyListner listener) {
        // Esegui la query
        ArrayList<ContactData> numberList = getContactListNumberByLookupKey(appContext, lookupKey);

        // 3) Riporta il risultato sul main thread
        mainHandler.post(() -> notifyNumberListReady(listener, numberList));
    }

// 4) Notifica al main thread il risultato ottenuto
    private static void notifyNumberListReady(NumberListReadyListner listener,
                                              ArrayList<ContactData> numberList) {
        // With a null listener the query still runs, but its result is dropped.
        if (listener != null) {
            listener.onReady(numberList);
        }
    }

    /**
     * Returns the display name of the first contact matching the number, or null on no match. Any
     * exception during the lookup is swallowed and also gives null.
     */
    public static String getNameByNumber(Context context, String phoneNumber) {
        String name = null;
        try {
            final Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            Cursor cursor = context.getContentResolver().query(uri, new String[]
                    {
                            PhoneLookup.DISPLAY_NAME
                    }, null, null, null);

            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                name = cursor.getString(0);
            }
            if (cursor != null) {
                cursor.close(); // Close after reading data
            }
        } catch (Exception exception) {
        }
        return name;
    }

    public static boolean isPreloadContactListInExecution() {
        return preloadInProgress;
    }

    /**
     * Used as the stream filter so contacts without a display name never reach addContact, which
     * keeps compareByDisplayName free of null names.
     */
    private static boolean hasDisplayName(Contact contact) {
        return contact.getDisplayName() != null;
    }

    /**
     * The synchronized lock covers only the flag check and setting up the subscription. Fetching
     * runs on a new thread, each contact is handled on the main thread, and the method returns
     * before any of this finishes.
     */
    public static synchronized void preloadContactList(final Context context) {
        if (preloadInProgress) {
            return;
        }
        final ArrayList<Contact> contactArrayList = new ArrayList<>();
        final HashSet<String> phoneNumbers = new HashSet<>();

        RxContacts.fetch(LimitColumn.PHONE, context)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(ContactsUtil::hasDisplayName)
                .subscribe(new Observer()
                {
                    /**
                     * Adds the contact to the list and its numbers to the set.
                     *
                     * @param contact the contact object
                     */
                    public void addContact(Contact contact) {
                        // Set on every contact, so the first emission is what turns the flag on.
                        // When the fetch emits nothing, it is never set.
                        preloadInProgress = true;
                        for (PhoneNumber p : contact.getPhoneNumbers()) {
                            // stripSeparators drops formatting characters, so "333 123-4567" is
                            // stored as "3331234567"; MainApplication's set therefore holds
                            // numbers in that stripped form.
                            phoneNumbers.add(PhoneNumberUtils.stripSeparators(p.getNumber()));
                        }

                        contactArrayList.add(contact);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        addContact((Contact) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the collected contacts are discarded. No file is written, the
                        // number set is left as it was and no broadcast is sent.
                        preloadInProgress = false;
                        Logger.i(context, THIS, "preloadContactList() -> Error -> " + e.getMessage());
                    }

                    /**
                     * Compares two contacts by display name, ignoring case.
                     *
                     * @param con1 contact1 object
                     * @param con2 contact2 object
                     * @return an integer that compare the display name string between contact1 and contact2
                     */
                    private int compareByDisplayName(Contact con1, Contact con2) {
                        return con1.getDisplayName().compareToIgnoreCase(con2.getDisplayName());
                    }

                    @Override
                    public void onComplete() {
                        // Sorting and file writing are moved off the main thread, where onComplete
                        // is observed, onto a one-shot executor.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.submit(() -> saveContactListAndNotify(contactArrayList, context, phoneNumbers));
                        executor.shutdown();
                    }

                    private void saveContactListAndNotify(
                            final ArrayList<Contact> contactArrayList,
                            final Context context,
                            final HashSet<String> phoneNumbers
                    ) {
                        // An empty result deletes the cache file, so a later deserializeList gets
                        // a read error and delivers null instead of an old list.
                        if (contactArrayList.size() != 0){
                            //Ordino la lista
                            Collections.sort(contactArrayList, (con1, con2) -> compareByDisplayName(con1, con2));
                            //E la serializzo
                            try {
                                // MODE_PRIVATE replaces any earlier file. Any failure while
                                // writing is only logged, and the number set and broadcast below
                                // still go ahead.
                                FileOutputStream fos = context.openFileOutput(CONTACT_LIST_ARRAY_LIST, Context.MODE_PRIVATE);
                                ObjectOutputStream oos = new ObjectOutputStream(fos);
                                oos.writeObject(contactArrayList);
                                oos.close();
                            } catch (Exception exception) {
                                Logger.i(context, THIS, "preloadContacList() -> Error -> " + exception.getMessage(), false);
                            }
                        }else {
                            context.deleteFile(CONTACT_LIST_ARRAY_LIST);
                        }
                        // The set is cleared in both branches, so numbers of deleted contacts do
                        // not linger. It is refilled only when numbers were collected.
                        if (!phoneNumbers.isEmpty()) {
                            MainApplication.clearPreloadedContactList();
                            MainApplication.getPreloadedContactList().addAll(phoneNumbers);
                        } else {
                            MainApplication.clearPreloadedContactList();
                        }
                        Logger.i(context, THIS, "preloadContactList() => list created successfully => items size: " + phoneNumbers.size(), false);
                        // Sent after the file and the number set are updated, so receivers see the
                        // new data; it is sent even if serialization failed.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_PRELOAD_CONTACTS_LIST_EXECUTED));
                        preloadInProgress = false;
                    }
                });
    }

    /**
     * Returns true for a null number or when the PhoneLookup query finds no row, and false when a
     * row matches. If the query throws, the catch falls through to the final return, so a failed
     * lookup counts as a known number.
     */
    public static boolean isUnknownPhoneNumber(String number, Context context) {
        Cursor phones = null;
        if (number == null) {
            return true;
        }
        try {
            final Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            phones = context.getContentResolver().query(uri, new String[]
                    {
                            PhoneLookup.DISPLAY_NAME
                    }, null, null, null);


            if (phones != null && phones.getCount() != 0) {
                phones.close();
                return false;
            }
            if (phones != null) {
                phones.close();
            }
            return true;
        } catch (Exception ignored) {

        } finally {
            if (phones != null) {
                phones.close();
            }
        }
        return false;
    }

    /**
     * Runs on the thread started by deserializeList and holds the ContactsUtil class monitor, the
     * same lock as preloadContactList's entry, while it reads. The listener is called inside this
     * lock on this worker thread, either with the list or with null after any failure such as a
     * missing file.
     */
    private static void readContactListFromFile(final Context context, final OnExecuted listner) {
        ArrayList<Contact> contactArrayList;

        synchronized (ContactsUtil.class) {
            deserializeInProgress = true;
            try {
                Logger.i(context, THIS, "deserializeList() -> List deserialize START!!", false);
                FileInputStream fis = context.openFileInput(CONTACT_LIST_ARRAY_LIST);
                ObjectInputStream ois = new ObjectInputStream(fis);
                // The file holds whatever preloadContactList wrote, a sorted ArrayList of Contact,
                // so the unchecked cast matches that writer.
                contactArrayList = (ArrayList<Contact>) ois.readObject();

                listner.onExecuted(contactArrayList);

                Logger.i(context, THIS, "deserializeList() -> List deserialized successful!!", false);

                // Closing objects
                ois.close();
                fis.close();
            } catch (Exception exception) {
                Logger.i(context, THIS, "deserializeList() -> Error -> " + exception.getMessage(), false);

                listner.onExecuted(null);
            }
            // Cleared only after the listener has returned, so a deserializeList call made from
            // inside the listener is ignored.
            deserializeInProgress = false;
        }
    }


}
