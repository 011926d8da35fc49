package com.garvidex.blockCalls.provider;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import androidx.annotation.NonNull;

import com.garvidex.blockCalls.dataBase.DbCostanti;

import java.util.ArrayList;

/**
 * White list counterpart of ItemOutgCallsBlackList. The table has an idGruppoInterno column, but
 * this class never writes it and deletes never cascade to groups.
 */
public class ItemOutgCallsWhiteList extends AbstractItemList {

    public static final String[] QUERY_COLUMNS = {
            "_id", "_idContatto", "persona", "photo_uri", "_idGruppo", "numeroContatto", "lookup_key"
    };

    public static final int LOOKUP_KEY_INDEX = 7;

    /**
     * Fields are read in the order writeToParcel writes them. innerGroupId is not part of this
     * layout.
     */
    private ItemOutgCallsWhiteList(Parcel in) {
        id = in.readLong();
        contactId = in.readLong();
        contactName = in.readString();
        photoUri = in.readString();
        groupId = in.readLong();
        number = in.readString();
        lookupKey = in.readString();
    }

    public static final Creator<ItemOutgCallsWhiteList> CREATOR = new Creator<ItemOutgCallsWhiteList>() {
        @Override
        public ItemOutgCallsWhiteList createFromParcel(Parcel in) {
            return new ItemOutgCallsWhiteList(in);
        }

        @Override
        public ItemOutgCallsWhiteList[] newArray(int size) {
            return new ItemOutgCallsWhiteList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ItemOutgCallsWhiteList() {}

    public ItemOutgCallsWhiteList(ItemOutgCallsWhiteList item) {
        super(item);
    }

    /**
     * Construct a <code>ItemOutgCallsWhiteList</code> object with data from a database
     * cursor.
     *
     * @param mDbCursor The cursor to read from.
     */
    public ItemOutgCallsWhiteList(Cursor mDbCursor) {
        super(mDbCursor);
        this.lookupKey = mDbCursor.getString(LOOKUP_KEY_INDEX);
    }

    /**
     * Same as the black list values, minus idGruppoInterno. An id of -1 leaves _id for the
     * provider to assign.
     */
    public static ContentValues createContentValues(AbstractItemList item) {
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues(8);
        if (item.id != -1L) {
            values.put("_id", item.id);
        }
        values.put("_idContatto", item.contactId);
        values.put("persona", item.contactName);
        values.put("photo_uri", item.photoUri);
        values.put("_idGruppo", item.groupId);
        values.put("numeroContatto", item.number);
        values.put("lookup_key", item.lookupKey);
        return values;
    }

    /**
     * Remove all items from the WhiteList table
     *
     * @param cr The app content resolver
     */
    public static void deleteAllsItems(ContentResolver cr) {
        // A null selection removes every row of the table.
        cr.delete(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_WHITELIST,
                null, null);
    }

    /**
     * Mass add of entries to the table WhiteList
     *
     * @param ctx       The application context.
     * @param outGCalls An array list of items to be added
     */
    public static void bulkInsert(Context ctx, ArrayList<AbstractItemList> outGCalls) {
        // An empty list still reaches the provider, as an empty array.
        ArrayList<ContentValues> valuesList = new ArrayList<>(outGCalls.size());

        for (AbstractItemList item : outGCalls) {
            ContentValues contValue = createContentValues(item);
            valuesList.add(contValue);
        }

        ctx.getContentResolver()
                .bulkInsert(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_WHITELIST, valuesList.toArray(new ContentValues[0]));
    }

    /**
     * Mass delete of entries from the outgoing calls white list table.
     *
     * @param ctx         The application context.
     * @param groupsItems An array list of items to be deleted
     */
    public static void batchDelete(Context ctx, ArrayList<AbstractItemList> groupsItems) {


        // One delete per item, matched by _id. There is no group handling here.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for (AbstractItemList item : groupsItems) {
            operations.add(ContentProviderOperation.newDelete(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_WHITELIST)
                    .withSelection("_id = ?", new String[]{String.valueOf(item.id)})
                    .build());
        }
        // Exceptions from the batch are caught here, so the method returns normally whatever was
        // deleted.
        try {
            ctx.getContentResolver().applyBatch("com.garvidex.blockCalls.ContProvBlockCalls", operations);
        } catch (Exception e) {
        }
    }

    /**
     * Delete entry of whiteList
     *
     * @param cr   The app content resolver
     * @param item The ItemOutgCallsWhiteList to be deleted
     * @return true if exactly one row has been deleted, false otherwise
     */
    public static boolean delete(ContentResolver cr, ItemOutgCallsWhiteList item) {

        // An id of -1 means the item was never stored, so nothing is sent to the provider.
        if (item.id == -1L) {
            return false;
        }
        // The row is addressed by its id appended to the table uri.
        int numDeleted = cr.delete(getUri(item.id), "", null);

        return numDeleted == 1;
    }

    /**
     * Get the count for whiteList table
     *
     * @param cr The application content resolver
     * @return count of whitetable
     */
    public static int getCount(ContentResolver cr) {
        int totElements = 0;
        // A single column is projected because only the row count is read. Returns 0 when the
        // provider gives no cursor.
        Cursor crimesCursor = cr.query(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_WHITELIST,
                new String[]{"numeroContatto"}, null, null, null);
        if (crimesCursor != null) {
            totElements = crimesCursor.getCount();
            crimesCursor.close();
        }
        return totElements;
    }

    public static Uri getUri(long id) {
        return ContentUris
                .withAppendedId(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_WHITELIST, id);
    }

    /**
     * Add a new element to the white list table
     *
     * @param cr   Content resolver
     * @param item Item to be added
     * @return the added item
     */
    public static ItemOutgCallsWhiteList putNewItem(ContentResolver cr, ItemOutgCallsWhiteList item) {
        // The returned object is item itself, with its id replaced from the uri the provider
        // returns.
        ContentValues values = createContentValues(item);

        Uri uri = cr.insert(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_WHITELIST, values);
        item.id = getId(uri);
        return item;
    }

    /**
     * Check whether the white list table is empty
     *
     * @param cr The app content resolver
     * @return false if the table is not empty, else true
     */
    public static boolean isTbEmpty(ContentResolver cr) {
        // Every row is loaded just to test for emptiness. A null cursor also yields true.
        return getAllRecords(cr, null).isEmpty();
    }

    /**
     * Update the WhiteList table
     *
     * @param cr   The app content resolver
     * @param item The ItemOutgCallsWhiteList object to be updated
     * @return true if the item has been updated, false otherwise
     */
    public static boolean update(ContentResolver cr, ItemOutgCallsWhiteList item) {
        if (item.id == -1L) {
            return false;
        }
        ContentValues values = createContentValues(item);
        int rowsUpdated = cr.update(getUri(item.id), values, null, null);
        return rowsUpdated == 1;
    }

    /**
     * This updates every row of the contact. _id is removed so that each row keeps its own key. It
     * returns 0 without a provider call when contactId is -1.
     */
    public static int updateTbWithIdContatto(ContentResolver cr, AbstractItemList item) {

        if (item.contactId == -1L) {
            return 0;
        }
        ContentValues values = createContentValues(item);
        values.remove("_id");
        String where = "_idContatto" + "=" + item.contactId;

        return cr.update(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_WHITELIST, values, where, null);
    }

    /**
     * Retrieve a specific whiteList item given the record id.
     *
     * @param cr The app content resolver
     * @param id WhiteListId: record id
     * @return the item with the given id, or null if not found
     */
    public static ItemOutgCallsWhiteList getItem(ContentResolver cr, long id) {
        // Returns null when there is no cursor or no row. The cursor is closed on every path.
        Cursor cursor = cr.query(
                ContentUris.withAppendedId(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_WHITELIST,
                        id), null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {

            if (cursor.moveToFirst()) {
                return new ItemOutgCallsWhiteList(cursor);
            } else {
                /* Could not find the requested number */
                return null;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Retrieve a specific WhiteList item given the record uri.
     *
     * @param cr    The app content resolver
     * @param dbUri WhiteListUri: the item uri
     * @return WhiteList object with the info of the contact proper to identify him
     */
    public static ItemOutgCallsWhiteList getItem(ContentResolver cr, Uri dbUri) {

        // Only the id of dbUri is used. The query always targets the white list table.
        Cursor cursor = cr.query(
                ContentUris.withAppendedId(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_WHITELIST,
                        getId(dbUri)), null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {

            if (cursor.moveToFirst()) {
                return new ItemOutgCallsWhiteList(cursor);
            } else {
                /* Could not find the requested number */
                return null;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Get All records with the specific selection. Null is to get all.
     *
     * @param cr        The app content resolver
     * @param selection SQLite where clause
     * @return list of WhiteList items with the selection
     */
    public static ArrayList<AbstractItemList> getAllRecords(ContentResolver cr,
                                                            String selection, String... extraStrings) {
        // A null selection returns every row. A null cursor gives an empty list rather than null.
        Cursor cursor = cr.query(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_WHITELIST, null, selection,
                extraStrings, null);

        ArrayList<AbstractItemList> outgCallsInLists = new ArrayList<>();

        if (cursor == null) {
            return outgCallsInLists;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    outgCallsInLists.add(new ItemOutgCallsWhiteList(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return outgCallsInLists;
    }

    public static void deleteWhereContactId(ContentResolver cr, String idCont) {
        // idCont is put into the selection text unquoted and compared with _idContatto.
        String inCallSelection = "_idContatto" +
                "=" + idCont;
        cr.delete(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_WHITELIST,
                inCallSelection, null);
    }


    @NonNull
    @Override
    public String toString() {
        return "ItemOutgCallsWhiteList{" +
                "mId=" + id +
                ", mIdContatto=" + contactId +
                ", mLookupKey='" + lookupKey + '\'' +
                ", mNomeContatto='" + contactName + '\'' +
                ", mUriFoto='" + photoUri + '\'' +
                ", mIdGruppo=" + groupId +
                ", numero='" + number + '\'' +
                '}';
    }

    /**
     * This order must match the Parcel constructor field by field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.contactId);
        dest.writeString(this.contactName);
        dest.writeString(this.photoUri);
        dest.writeLong(this.groupId);
        dest.writeString(this.number);
        dest.writeString(this.lookupKey);
    }
}
