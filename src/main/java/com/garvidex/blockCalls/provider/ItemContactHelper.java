/*
 * Maps one row of the contact helper table, reached through a ContentResolver, to a Parcelable
 * value holding a row id, a contact id, a lookup key and two phone-account strings. Static methods
 * build ContentValues from an instance and use them to insert or update by row-id URI. Others
 * delete one row, delete every row, or load the first row that matches a lookup key. The private
 * rowId stays -1 until a cursor, a parcel or a successful insert sets it, and update and delete do
 * nothing while it is -1.
 */
package com.garvidex.blockCalls.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvidex.blockCalls.dataBase.DbCostanti;

import java.util.Objects;

public final class ItemContactHelper implements Parcelable {
    public static final Creator<ItemContactHelper> CREATOR = new Creator<>() {
        @Override
        public ItemContactHelper createFromParcel(Parcel in) {
            return new ItemContactHelper(in);
        }

        @Override
        public ItemContactHelper[] newArray(int size) {
            return new ItemContactHelper[size];
        }
    };
    /**
     * The cursor constructor reads these columns by position: 0 _id, 1 contact_id, 2
     * phone_account_id, 3 phone_account_component_name, 4 contact_lookup_key. If you reorder them
     * here, change that constructor too.
     */
    private static final String[] projection = {
            "_id",
            "contact_id",
            "phone_account_id",
            "phone_account_component_name",
            "contact_lookup_key"
    };
    /**
     * Row id in the provider table. -1 means the item is not stored yet, so createContentValues
     * leaves out _id and update returns false.
     */
    private long rowId;
    public long contactId;
    public String lookupKey;
    public String phoneAccountId;
    public String phoneAccountComponentName;

    /**
     * Sets sentinels: both ids become -1 and both phone-account strings become "-1", the text form
     * of -1L.
     */
    public ItemContactHelper() {
        rowId = -1;
        contactId = -1;
        lookupKey = String.valueOf("");
        phoneAccountId = String.valueOf(-1L);
        phoneAccountComponentName = String.valueOf(-1L);
    }

    /**
     * Expects a cursor already positioned on a row and built with the projection above, because
     * columns are read by index, not by name.
     */
    public ItemContactHelper(Cursor c) {
        rowId = c.getLong(0);
        contactId = c.getLong(1);
        lookupKey = c.getString(4);
        phoneAccountId = c.getString(2);
        phoneAccountComponentName = c.getString(3);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other scrambles the values.
     */
    private ItemContactHelper(Parcel in) {
        rowId = in.readLong();
        contactId = in.readLong();
        phoneAccountId = in.readString();
        phoneAccountComponentName = in.readString();
        lookupKey = in.readString();
    }

    private static long parseRowId(Uri content) {
        return ContentUris.parseId(content);
    }

    private static Uri getContentUri() {
        return DbCostanti.CONTENT_URI_TABLE_CONTACT_HELPER;
    }

    private static Uri getContentUriForId(long rowId) {
        return ContentUris.withAppendedId(getContentUri(), rowId);
    }

    /**
     * _id is put only when the row id is known, so inserting a fresh item lets the database assign
     * the id.
     */
    public static ContentValues createContentValues(ItemContactHelper itemContactHelper) {
        ContentValues values = new ContentValues(5);

        if (itemContactHelper.rowId != -1)
            values.put("_id", itemContactHelper.rowId);
        values.put("contact_id", itemContactHelper.contactId);
        values.put("phone_account_id", itemContactHelper.phoneAccountId);
        values.put("phone_account_component_name", itemContactHelper.phoneAccountComponentName);
        values.put("contact_lookup_key", itemContactHelper.lookupKey);

        return values;
    }

    public static boolean delete(ContentResolver contentResolver, long rowId) {
        if (rowId == -1) {
            return false;
        }
        // Targets the single row through its id URI, so the result is true only when exactly one
        // row was removed.
        int deletedRows = contentResolver.delete(getContentUriForId(rowId), "", null);
        return deletedRows == 1;
    }

    public static void deleteAll(final ContentResolver contentResolver) {
        contentResolver.delete(getContentUri(), null, null);
    }

    public static ItemContactHelper getByLookupKey(ContentResolver contentResolver, String lookupKey) {
        String where = "contact_lookup_key=?";
        // Only the first matching row is returned. String.valueOf turns a null key into the text
        // null instead of failing.
        Cursor cursor = contentResolver.query(getContentUri(), projection, where,
                new String[]{String.valueOf(lookupKey)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return new ItemContactHelper(cursor);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Inserisce un {@link ItemContactHelper} nel ContentProvider.
     *
     * @param contentResolver Mi serve per fare la chiamata.
     * @return {@link ItemContactHelper} la riga in cui è stato inserito.
     */
    public static ItemContactHelper insert(ContentResolver contentResolver, ItemContactHelper item) throws SQLiteConstraintException {
        ContentValues cv = createContentValues(item);
        Uri uriRiga = contentResolver.insert(getContentUri(), cv);
        // A null URI, or one whose text is exactly SQLiteConstraintException, is treated as a key
        // clash and thrown as that exception. Otherwise the new id is parsed from the URI and
        // stored on the same item, which is then returned.
        if (uriRiga != null && !uriRiga.toString().equals("SQLiteConstraintException")) {
            item.rowId = parseRowId(uriRiga);
            return item;
        } else {
            throw new SQLiteConstraintException("Existing key");
        }
    }

    public static boolean update(ContentResolver cResolver, ItemContactHelper itemContactHelper) {
        if (itemContactHelper.rowId == -1) {
            return false;
        }

        ContentValues cv = createContentValues(itemContactHelper);

        // The values also carry _id here, since rowId is known at this point.
        int rowsUpdated = cResolver.update(getContentUriForId(itemContactHelper.rowId), cv, null, null);
        return rowsUpdated == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ItemContactHelper)) {
            return false;
        }
        ItemContactHelper i = (ItemContactHelper) obj;
        // Equality and hashCode use only rowId, so two unsaved items, both at -1, compare equal
        // whatever their other fields hold.
        return (this.rowId == i.rowId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(rowId);
    }

    @Override
    public String toString() {
        return "ItemContactHelper{" +
                "id=" + rowId +
                ", contactId=" + contactId +
                ", mLookupKey='" + lookupKey + '\'' +
                ", phoneAccountDefault='" + phoneAccountId + '\'' +
                ", phoneAccountComponentName='" + phoneAccountComponentName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes rowId, contactId, phoneAccountId, phoneAccountComponentName, lookupKey, the same
        // order the parcel constructor reads.
        dest.writeLong(rowId);
        dest.writeLong(contactId);
        dest.writeString(phoneAccountId);
        dest.writeString(phoneAccountComponentName);
        dest.writeString(lookupKey);
    }
}
