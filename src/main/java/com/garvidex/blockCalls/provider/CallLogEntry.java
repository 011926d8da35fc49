/*
 * Represents one row of the app's own call log table at CallLogContract.CONTENT_URI. Each row can
 * be built from a cursor, a Parcel, a call group or a system log item, and turned back into
 * ContentValues for storage. Static helpers query, insert and delete rows by blocked type or id.
 * logCallWithAccount is the write path: ContactLookup gathers name, photo and location, the entry
 * is inserted, far-future rows are purged, and Utils is notified. The column order in projection,
 * the Cursor constructor and toContentValues must agree, and the call type is stored as the text
 * of a CallType ordinal.
 */
package com.garvidex.blockCalls.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.CallLog;
import android.provider.ContactsContract.PhoneLookup;

import com.garvidex.blockCalls.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import contract.CallLogContract;

import lookup.NumberLookup;

import utils.Utils;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class CallLogEntry implements Parcelable {
    // Column order here fixes the indices 0..7 that the Cursor constructor reads, so queryByType
    // depends on this array and that constructor staying in step.
    private final static String[] projection = {
            "_id",
            "numero",
            "millisChiamata",
            "nome",
            "info",
            "imageUrl",
            "type",
            "phone_account_id"
    };
    public static final Creator<CallLogEntry> CREATOR = new Creator<CallLogEntry>() {
        @Override
        public CallLogEntry createFromParcel(Parcel in) {
            return new CallLogEntry(in);
        }

        @Override
        public CallLogEntry[] newArray(int size) {
            return new CallLogEntry[size];
        }
    };
    /**
     * Database row id
     */
    public long rowId;
    /**
     * The phone number.
     */
    public String number;
    /**
     * The date the call occurred, in milliseconds since January 1, 1970
     */
    public long callMillis;
    /**
     * The call type, stored as the ordinal of {@link CallType}
     */
    public String type;
    /**
     * The contact name (if PhoneLookup finds a name at the time the call is logged)
     */
    public String contactName;
    public String info;
    public String imageUrl;
    public String phoneAccountId;

    // A rowId of -1 marks an entry that is not yet stored; toContentValues and deleteById both
    // test for it.
    public CallLogEntry() {
        this.rowId = -1;
        this.number = null;
        this.callMillis = 0;
        this.contactName = null;
        this.info = null;
        this.imageUrl = null;
        this.type = null;
        this.phoneAccountId = null;
    }

    // Reads by position, so the cursor must use the projection order; a cursor with another column
    // order would put values into the wrong fields.
    public CallLogEntry(Cursor c) {
        this.rowId = c.getLong(0);
        this.number = c.getString(1);
        this.callMillis = c.getLong(2);
        this.contactName = c.getString(3);
        this.info = c.getString(4);
        this.imageUrl = c.getString(5);
        this.type = c.getString(6);
        this.phoneAccountId = c.getString(7);
    }

    // Reads fields in exactly the order writeToParcel writes them, so adding a field means
    // changing both methods.
    private CallLogEntry(Parcel in) {
        this.rowId = in.readLong();
        this.number = in.readString();
        this.callMillis = in.readLong();
        this.contactName = in.readString();
        this.info = in.readString();
        this.imageUrl = in.readString();
        this.type = in.readString();
        this.phoneAccountId = in.readString();
    }

    // Takes the time of the last item in the group's list, so the group must hold at least one
    // item; type and phoneAccountId stay null.
    public CallLogEntry(CallLogGroup y) {
        this.rowId = y.groupId;
        this.number = y.number;
        this.callMillis = y.items.get(y.items.size() - 1).date.getTime();
        this.contactName = y.contactName;
        this.info = y.info;
        this.imageUrl = y.imageUrl;
    }

    // The type becomes its ordinal as text, e.g. BLOCKED_OUTGOING gives "2"; the item's phone
    // account id is not copied, so phoneAccountId stays null.
    public CallLogEntry(SystemItemCallLog a, CallType type) {
        this.rowId = a.getRowId();
        this.number = a.getNumber();
        this.callMillis = a.getDate().getTime();
        this.contactName = a.getName();
        this.info = a.getInfo();
        this.imageUrl = a.getImageUrl();
        this.type = String.valueOf(type.ordinal());
    }

    // When rowId is -1, _id is left out so the provider assigns a new id on insert.
    public static ContentValues toContentValues(CallLogEntry entry) {
        ContentValues cv = new ContentValues(8);

        //Solo se presente un id lo inserisco
        if (entry.rowId != -1) {
            cv.put("_id", entry.rowId);
        }
        cv.put("numero", entry.number);
        cv.put("millisChiamata", entry.callMillis);
        cv.put("nome", entry.contactName);
        cv.put("info", entry.info);
        cv.put("imageUrl", entry.imageUrl);
        cv.put("type", entry.type);
        cv.put("phone_account_id", entry.phoneAccountId);
        return cv;
    }

    public static void deleteBlockedIncoming(ContentResolver resolver) {
        // The type column holds ordinal text, so this selection reads "type=0" for blocked
        // incoming rows.
        String selection = "type=" + CallLogEntry.CallType.BLOCKED_INCOMING.ordinal();
        resolver.delete(CallLogContract.CONTENT_URI, selection, null);
    }

    public static void deleteBlockedOutgoing(ContentResolver resolver) {
        String selection = "type=" + CallLogEntry.CallType.BLOCKED_OUTGOING.ordinal();
        resolver.delete(CallLogContract.CONTENT_URI, selection, null);
    }

    public static boolean deleteById(ContentResolver resolver, long rowId) {
        if (rowId == -1) return false;
        // Returns true only when exactly one row was removed; an id of -1 returns false without
        // calling the provider.
        return resolver.delete(toUri(rowId), "", null) == 1;
    }

    // Each item is deleted on its own and the results are ignored, so a row that fails to delete
    // is not reported.
    public static void deleteAll(ContentResolver resolver, ArrayList<CallLogGroup.CallLogGroupItem> itemsSelected) {
        for (CallLogGroup.CallLogGroupItem item : itemsSelected) {
            deleteById(resolver, item.rowId);
        }
    }

    private static void deleteFutureEntries(Context context) {
        // 1000 * 24 * 60 * 60 * 360 is 31,104,000,000 ms, or 360 days, so only rows dated more
        // than 360 days after now are removed.
        long daysFromNow = System.currentTimeMillis() + 1000L * 24L * 60L * 60L * 360L;
        String whereString = "millisChiamata > " + daysFromNow;
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(CallLogContract.CONTENT_URI, whereString, null);
    }

    public static List<CallLogEntry> queryByType(ContentResolver resolver, CallType type) {
        // Any type other than BLOCKED_INCOMING, including INCOMING and OUTGOING, selects blocked
        // outgoing rows; the ordinal is quoted, giving type='2'.
        String selection;
        if (type == CallType.BLOCKED_INCOMING) {
            selection = "type" + '=' + '\'' + CallType.BLOCKED_INCOMING.ordinal() + '\'';
        } else {
            selection = "type" + '=' + '\'' + CallType.BLOCKED_OUTGOING.ordinal() + '\'';
        }
        String orderBy = "millisChiamata DESC";
        Cursor c = resolver.query(CallLogContract.CONTENT_URI, projection, selection, null, orderBy);
        List<CallLogEntry> entries = new LinkedList<>();
        // A null cursor yields an empty list; otherwise the finally block closes the cursor even
        // if building an entry throws.
        if (c == null) return entries;
        try {
            if (c.moveToFirst())
                do {
                    CallLogEntry entry = new CallLogEntry(c);
                    entries.add(entry);
                } while (c.moveToNext());
        } finally {
            c.close();
        }
        return entries;
    }

    private static long getIdFromUri(Uri blockedNumberUri) {
        return ContentUris.parseId(blockedNumberUri);
    }

    private static Uri toUri(long rowId) {
        return ContentUris.withAppendedId(CallLogContract.CONTENT_URI, rowId);
    }

    public static void logCall(Context context, String number, CallLogEntry.CallType type) {
        logCallWithAccount(context, number, type, null);
    }

    public static void logCallWithAccount(Context context, String number, CallLogEntry.CallType type, String phoneAccountId) {
        // lookup() must run before the getters are read; a null number comes back as "-9999" with
        // every other field null.
        ContactLookup contactLookup = new ContactLookup(context, number).lookup();
        String num = contactLookup.getNumber();
        String blackListName = contactLookup.getName();
        String phoneBookName = contactLookup.getDisplayName();
        String photoUri = contactLookup.getPhotoUri();
        String geocodeLocation = contactLookup.getGeocodedLocation();
        CallLogEntry entry = new CallLogEntry();
        // For the "-9999" case the stored number is a localized resource string, while contactName
        // keeps "-9999".
        entry.number = num.equals("-9999") ? context.getString(R.string.string_sconosciuto) : num;
        entry.callMillis = System.currentTimeMillis();
        entry.contactName = num.equals("-9999") ? "-9999" : phoneBookName;
        // The info text is "<location> - <name>", or whichever part is available
        String location = geocodeLocation != null && !geocodeLocation.isEmpty() ? geocodeLocation : "";
        // A name equal to the location, ignoring case, is dropped. Example: location "North" and
        // name "Shop" give "North - Shop"; no location gives "Shop"; no name gives "North" or an
        // empty string.
        if (blackListName != null && !blackListName.isEmpty() && !blackListName.equalsIgnoreCase(geocodeLocation)) {
            blackListName = location.isEmpty() ? blackListName : location + " - " + blackListName;
        } else {
            blackListName = location;
        }
        entry.info = blackListName;
        entry.imageUrl = photoUri;
        entry.type = String.valueOf(type.ordinal());
        entry.phoneAccountId = phoneAccountId;
        // Insert comes first; if it throws SQLiteConstraintException, neither the purge nor
        // Utils.onCallLogged runs.
        insertEntry(context.getContentResolver(), entry);
        deleteFutureEntries(context);
        Utils.onCallLogged(context);
    }

    public static CallLogEntry insertEntry(ContentResolver resolver, CallLogEntry entry)
            throws SQLiteConstraintException {
        ContentValues cv = CallLogEntry.toContentValues(entry);
        Uri retUri = resolver.insert(CallLogContract.CONTENT_URI, cv);
        // The provider reports a duplicate key by returning a URI whose text is
        // "SQLiteConstraintException"; this turns it into an exception instead of parsing it as an
        // id.
        if (retUri != null && retUri.toString().equals("SQLiteConstraintException"))
            throw new SQLiteConstraintException("Chiave esistente");
        // The id from the URI's last path segment is written into the caller's entry, and that
        // same object is returned.
        long newId = CallLogEntry.getIdFromUri(retUri);
        entry.rowId = newId;
        return entry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CallLogEntry entry = (CallLogEntry) o;

        // Identity rests on rowId alone, so two unsaved entries, both -1, compare equal.
        return rowId == entry.rowId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit rowId into 32 bits the way Long.hashCode does: rowId 5 gives 5, and -1
        // gives 0.
        return (int) (this.rowId ^ (this.rowId >>> 32));
    }

    // The int argument widens to the long field, so ids above the int range cannot be set here.
    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    @Override
    public String toString() {
        return "CallsLog{" + "id=" + rowId + ", numero='" + number + '\'' + ", millisChiamata=" +
                this.callMillis + ", name=" + contactName + ", info=" + info + ", imageUrl='" + imageUrl + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order.
        dest.writeLong(this.rowId);
        dest.writeString(this.number);
        dest.writeLong(this.callMillis);
        dest.writeString(this.contactName);
        dest.writeString(this.info);
        dest.writeString(this.imageUrl);
        dest.writeString(this.type);
        dest.writeString(this.phoneAccountId);
    }

    // The ordinal is what gets stored, so reordering or inserting constants changes the meaning of
    // rows already saved.
    public enum CallType {
        BLOCKED_INCOMING,
        INCOMING,
        BLOCKED_OUTGOING,
        OUTGOING
    }

    // Collects caller details from the phone book, the system call log and NumberLookup. Each
    // getter returns a field filled by lookup().
    private static class ContactLookup {
        private final Context context;
        private String number;
        private String name;
        private String displayName;
        private String photoUri;
        private String geocodedLocation;

        ContactLookup(Context context, String number) {
            this.context = context;
            this.number = number;
        }

        String getPhotoUri() {
            return photoUri;
        }

        String getNumber() {
            return number;
        }

        String getName() {
            return name;
        }

        String getGeocodedLocation() {
            return geocodedLocation;
        }

        String getDisplayName() { return displayName; }

        ContactLookup lookup() {
            // Resetting first keeps a repeated lookup from returning values left over from an
            // earlier call.
            name = null;
            displayName = null;
            photoUri = null;
            geocodedLocation = null;

            if (number != null) {
                // The first matching contact supplies the display name and thumbnail; any
                // exception is swallowed, leaving both null.
                try {
                    Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                    Cursor c = context.getContentResolver().query(lookupUri, new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_THUMBNAIL_URI}, null, null, null);
                    if (c != null) {
                        if (c.getCount() > 0) {
                            c.moveToFirst();
                            displayName = c.getString(0);
                            photoUri = c.getString(1);
                        }
                        c.close();
                    }
                } catch (Exception ignored) {
                }

                // System call log rows for this number are read newest first, and the first
                // non-empty geocoded_location is kept.
                try {
                    String[] projection = new String[]{"geocoded_location"};
                    Uri uri = Uri.withAppendedPath(CallLog.Calls.CONTENT_FILTER_URI, Uri.encode(number));
                    String order = CallLog.Calls.DATE + " DESC";
                    Cursor c = context.getContentResolver().query(uri, projection, null, null, order);
                    if (c != null) {
                        while (c.moveToNext()) {
                            if (!c.getString(0).isEmpty()) {
                                geocodedLocation = c.getString(0);
                                break;
                            }
                        }
                        c.close();
                    }
                } catch (Exception ignored) {
                }

                // NumberLookup always supplies the name, but it supplies the location only when
                // the system call log gave none.
                name = NumberLookup.findName(context, number);
                if (geocodedLocation == null || geocodedLocation.isEmpty()) {
                    geocodedLocation = NumberLookup.findLocation(context, number);
                }
            } else {
                number = "-9999";
            }
            return this;
        }
    }

    // Collects calls shown together, with a group id and shared display fields; equals compares
    // groupId only.
    public static class CallLogGroup {
        public final ArrayList<CallLogGroupItem> items = new ArrayList<>(1);
        /**
         * Stays -1 when the no-argument constructor is used.
         */
        public int type = -1;
        public int flags;
        public int count;
        public long groupId;
        public String number;
        public String contactName;
        public String info;
        public String imageUrl;

        public CallLogGroup() {
        }

        public CallLogGroup(int type) {
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (!(o instanceof CallLogGroup)) {
                return false;
            }

            CallLogGroup other = (CallLogGroup) o;
            return other.groupId == this.groupId;
        }

        @Override
        public int hashCode() {
            return number.hashCode();
        }

        public static class CallLogGroupItem {
            public final Date date;
            public final String number;
            public final String info;
            public final long rowId;
            public CallLogGroupItem(long rowId, Date date, String number, String info) {
                this.rowId = rowId;
                this.date = date;
                this.number = number;
                this.info = info;
            }
        }
    }
}
