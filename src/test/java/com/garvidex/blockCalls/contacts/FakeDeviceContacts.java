/*
 * Backs the contacts authority with an in-memory SQLite database so tests can seed contacts, phone
 * numbers and groups and the app can read them through a ContentResolver. install() must run
 * first: it builds the tables and views and registers this provider plus the recents tests'
 * call-log provider, and every other static helper writes into the database it created. query()
 * maps each URI path onto one table or view and appends its own WHERE clauses to the caller's
 * selection. update() changes contacts and notifies the URI, which reaches observers because
 * query() sets that URI as each cursor's notification URI.
 */
package com.garvidex.blockCalls.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import com.garvidex.blockCalls.recents.CallLogTestProviders;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * The device's contacts for tests: rows in an in-memory SQLite database behind the contacts
 * authority, answering the URIs the app queries (contacts, contacts/filter, data/phones, data,
 * phone_lookup, groups, groups_summary) with the columns it asks for; the call log is the recents tests' provider.
 */
public class FakeDeviceContacts extends ContentProvider {

    /**
     * Shared by the static seeding helpers and the registered provider instance; replaced on every
     * install(), so rows never carry over from one test to the next.
     */
    static SQLiteDatabase db;

    public static void install() {
        // A null path gives a database that lives only in memory.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, display_name_alt TEXT, sort_key TEXT,"
                + " sort_key_alt TEXT, lookup TEXT, starred INTEGER DEFAULT 0, photo_id INTEGER DEFAULT 0, photo_uri TEXT,"
                + " photo_thumb_uri TEXT, custom_ringtone TEXT, has_phone_number INTEGER DEFAULT 0, carrier_presence INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER, data3 TEXT, digits TEXT)");
        // Only data rows of the phone mimetype, each joined with its contact's columns, so
        // data/phones queries can project contact fields such as display_name or starred.
        db.execSQL("CREATE VIEW phones AS SELECT d._id AS _id, d.contact_id AS contact_id, mimetype, data1, data2, data3, digits, display_name, display_name_alt, sort_key, sort_key_alt, lookup,"
                + " starred, photo_id, photo_uri, photo_thumb_uri, custom_ringtone, has_phone_number, carrier_presence FROM data d"
                + " JOIN contacts c ON c._id = d.contact_id WHERE mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'");
        // Renames columns to the phone_lookup shape; _id is the contact's id, not the data row's,
        // and number and normalized_number come from data1 and digits.
        db.execSQL("CREATE VIEW lookup AS SELECT contact_id AS _id, contact_id, display_name, data2 AS type, data3 AS label, data1 AS number,"
                + " digits AS normalized_number, photo_id, lookup, photo_uri, starred, photo_thumb_uri, custom_ringtone, has_phone_number, digits FROM phones");
        // Every data row, phones and group memberships alike, with its contact's name, lookup key
        // and has_phone_number.
        db.execSQL("CREATE VIEW data_contacts AS SELECT d.*, display_name, lookup, has_phone_number FROM data d JOIN contacts c ON c._id = d.contact_id");
        db.execSQL("CREATE TABLE groups_summary (_id INTEGER PRIMARY KEY, title TEXT, deleted INTEGER DEFAULT 0)");
        // Registers this class under the contacts authority so the app's resolver reaches it.
        Robolectric.setupContentProvider(FakeDeviceContacts.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CallLogTestProviders.CallLog.class, CallLog.AUTHORITY);
    }

    /** A contact with its phone numbers (mobile type); returns its id. */
    public static long addContact(String name, boolean starred, String... numbers) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        contact.put("display_name_alt", name);
        contact.put("sort_key", name);
        contact.put("sort_key_alt", name);
        contact.put("lookup", "lookup-" + name);
        contact.put("starred", starred ? 1 : 0);
        contact.put("has_phone_number", numbers.length > 0 ? 1 : 0);
        // The returned row id is the contact id; the first contact added after install() gets 1.
        long id = db.insert("contacts", null, contact);
        // Each number becomes its own data row, so a contact with no numbers has none and
        // has_phone_number stays 0.
        for (String number : numbers) addPhone(id, number, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        return id;
    }

    public static void addPhone(long contactId, String number, int type) {
        ContentValues phone = new ContentValues();
        phone.put("contact_id", contactId);
        phone.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        phone.put("data1", number);
        phone.put("data2", type);
        // digits holds the normalized form that phone_lookup and the filter URIs match against.
        phone.put("digits", PhoneNumberUtils.normalizeNumber(number));
        db.insert("data", null, phone);
    }

    /** The user renames the contact in the contacts app. */
    public static void rename(long contactId, String name) {
        // Only display_name changes; display_name_alt, the sort keys and the lookup key keep the
        // old name.
        db.execSQL("UPDATE contacts SET display_name = ? WHERE _id = ?", new Object[]{name, contactId});
    }

    public static void addGroup(long id, String title) {
        db.execSQL("INSERT INTO groups_summary (_id, title) VALUES (?, ?)", new Object[]{id, title});
    }

    public static void addToGroup(long contactId, long groupId) {
        ContentValues membership = new ContentValues();
        membership.put("contact_id", contactId);
        membership.put("mimetype", ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
        // A membership row keeps the group's id in data1, the column a phone row uses for its
        // number.
        membership.put("data1", groupId);
        db.insert("data", null, membership);
    }

    /** A call; from a contact (contactId > 0) the log caches that contact's lookup uri. */
    public static void addCall(Context context, String number, String cachedName, long date, int type, long contactId) {
        ContentValues call = new ContentValues();
        // The lookup key is rebuilt from cachedName as "lookup-" + name, so it matches
        // addContact's key only when cachedName is that contact's name.
        if (contactId > 0) call.put(CallLog.Calls.CACHED_LOOKUP_URI, ContactsContract.Contacts.getLookupUri(contactId, "lookup-" + cachedName).toString());
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.CACHED_NAME, cachedName);
        call.put(CallLog.Calls.DATE, date);
        call.put(CallLog.Calls.TYPE, type);
        call.put(CallLog.Calls.DURATION, 30);
        // Goes through the resolver, so it lands in whatever provider install() registered for the
        // call-log authority.
        context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
    }

    public static boolean isStarred(long contactId) {
        try (Cursor c = db.rawQuery("SELECT starred FROM contacts WHERE _id = ?", new String[]{String.valueOf(contactId)})) {
            // False both when the contact has no row and when starred is 0.
            return c.moveToFirst() && c.getInt(0) == 1;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Wraps the caller's selection in brackets so an OR inside it cannot bind to the added clause;
     * "starred = 1" with "_id = ?" gives "(starred = 1) AND _id = ?".
     */
    private static String and(String selection, String clause) {
        return selection == null ? clause : "(" + selection + ") AND " + clause;
    }

    /**
     * Appends arguments in the same order as the clauses and() appends, so each ? keeps its value.
     */
    private static String[] plus(String[] args, String... more) {
        String[] all = new String[(args == null ? 0 : args.length) + more.length];
        if (args != null) System.arraycopy(args, 0, all, 0, args.length);
        // The extra values go at the end; args {"a"} plus {"b", "c"} makes a length-3 array with
        // "b" at index 3 - 2 = 1.
        System.arraycopy(more, 0, all, all.length - more.length, more.length);
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> path = uri.getPathSegments();
        String table;
        String id = null;
        String first = path.get(0);
        // phone_lookup/<number> matches on the last seven normalized digits only: 5550101 gives
        // the pattern "%5550101", so a stored "+15550101" also matches.
        if (first.equals("phone_lookup")) {
            String digits = PhoneNumberUtils.normalizeNumber(path.get(1));
            digits = digits.substring(Math.max(0, digits.length() - 7));
            table = "lookup";
            selection = and(selection, "digits LIKE ?");
            args = plus(args, "%" + digits);
        } else if (first.equals("data")) {
            // data/phones reads the phones view and data/phones/<id> one phone row; any other data
            // path reads data_contacts.
            table = path.size() > 1 && path.get(1).equals("phones") ? "phones" : "data_contacts";
            if (path.size() > 2) id = path.get(2);
        } else if (path.size() > 2 && path.get(1).equals("filter")) {
            table = "contacts";
            String filter = path.get(2);
            String digits = PhoneNumberUtils.normalizeNumber(filter);
            // The "? <> ''" guard keeps an empty digits string from becoming the pattern "%%",
            // which would match every contact that has a data row.
            selection = and(selection, "(display_name LIKE ? OR (? <> '' AND _id IN (SELECT contact_id FROM data WHERE digits LIKE ?)))");
            args = plus(args, "%" + filter + "%", digits, "%" + digits + "%");
        } else {
            // Both groups and groups_summary paths read groups_summary; any other first segment
            // reads contacts, with the second segment taken as the row id.
            table = first.startsWith("groups") ? "groups_summary" : "contacts";
            if (path.size() > 1) id = path.get(1);
        }
        // The id clause is added after any clauses added above, and its argument goes last to keep
        // the same order.
        if (id != null) {
            selection = and(selection, "_id = ?");
            args = plus(args, id);
        }
        Cursor cursor = db.query(table, projection, selection, args, null, null, sortOrder);
        // Lets observers of the queried URI see the notifyChange that update() sends.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Every update goes to the contacts table whatever the URI, with the caller's selection
        // and arguments unchanged.
        int rows = db.update("contacts", values, selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }
}
