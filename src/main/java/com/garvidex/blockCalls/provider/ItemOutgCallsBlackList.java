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
import androidx.loader.content.CursorLoader;

import com.garvidex.blockCalls.dataBase.DbCostanti;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;

import java.util.ArrayList;

/**
 * Entry of the outgoing calls black list table. The static helpers read and write it through the
 * content provider. innerGroupId (idGruppoInterno) links entries that belong to the same group,
 * and the selections below treat -1 there as "not in a group".
 */
public class ItemOutgCallsBlackList extends AbstractItemList {

    public static final String[] QUERY_COLUMNS = {
            "_id", "_idContatto", "persona", "photo_uri", "_idGruppo", "numeroContatto", "idGruppoInterno", "lookup_key"
    };

    /**
     * Position of lookup_key in QUERY_COLUMNS. The cursor constructor reads this column by
     * position, so cursors passed to it need the same column order.
     */
    public static final int LOOKUP_KEY_INDEX = 7;

    /**
     * Fields are read in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later field.
     */
    private ItemOutgCallsBlackList(Parcel in) {
        id = in.readLong();
        contactId = in.readLong();
        contactName = in.readString();
        photoUri = in.readString();
        groupId = in.readLong();
        number = in.readString();
        this.innerGroupId = in.readLong();
        lookupKey = in.readString();
    }

    public static final Creator<ItemOutgCallsBlackList> CREATOR = new Creator<ItemOutgCallsBlackList>() {
        @Override
        public ItemOutgCallsBlackList createFromParcel(Parcel in) {
            return new ItemOutgCallsBlackList(in);
        }

        @Override
        public ItemOutgCallsBlackList[] newArray(int size) {
            return new ItemOutgCallsBlackList[size];
        }
    };

    public ItemOutgCallsBlackList() {
        super();
    }

    public ItemOutgCallsBlackList(ItemOutgCallsBlackList item) {
        super(item);
    }

    /**
     * Construct a <code>ItemOutgCallsBlackList</code> object with data from a database
     * cursor.
     *
     * @param mDbCursor The cursor to read from.
     */
    public ItemOutgCallsBlackList(Cursor mDbCursor) {
        super(mDbCursor);
        // This reads by position, not by name, so the cursor's eighth column must be lookup_key.
        this.lookupKey = mDbCursor.getString(LOOKUP_KEY_INDEX);
    }

    /**
     * Builds the values for insert and update. An id of -1 leaves _id out, so on insert the
     * provider assigns one. Any AbstractItemList is accepted, and its innerGroupId is always
     * written.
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
        values.put("idGruppoInterno", item.innerGroupId);
        values.put("lookup_key", item.lookupKey);
        return values;
    }

    /**
     * Mass delete of entries from the outgoing calls black list table.
     *
     * @param ctx         The application context.
     * @param groupsItems An array list of items to be deleted
     */
    public static void batchDelete(Context ctx, ArrayList<AbstractItemList> groupsItems) {
        ArrayList<ContentProviderOperation> operations =
                new ArrayList<>();

        for (AbstractItemList item : groupsItems) {
            // For each item, its own row is deleted first. When groupId is -1234 (the custom group
            // case), the group row and then every black list row sharing its innerGroupId are
            // deleted after it.
            operations.add(ContentProviderOperation.newDelete(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_BLACKLIST)
                    .withSelection("_id = ?", new String[]{String.valueOf(item.id)})
                    .build());

            /* If the group is a custom one, we must delete it as well, to keep the consistency of the database */
            if (item.groupId == ID_INNER_GROUP) {
                operations.add(ContentProviderOperation.newDelete(DbCostanti.CONTENT_URI_TABLE_GRUPPI)
                        .withSelection("_id = ?", new String[]{String.valueOf(item.innerGroupId)})
                        .build());

                /* To finish, we delete the entries of the custom group from the black list table */
                operations.add(ContentProviderOperation.newDelete(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_BLACKLIST)
                        .withSelection("idGruppoInterno = ?",
                                new String[]{String.valueOf(item.innerGroupId)})
                        .build());
            }
        }
        // Exceptions from the batch are caught here, so the method returns normally whether or not
        // any row was deleted.
        try {
            // This authority string must match the one the provider is registered under, or the
            // batch cannot be routed.
            ctx.getContentResolver().applyBatch("com.garvidex.blockCalls.ContProvBlockCalls", operations);
        } catch (Exception e) {
        }
    }

    /**
     * Mass add of entries to the outgoing calls black list table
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
                .bulkInsert(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_BLACKLIST, valuesList.toArray(new ContentValues[0]));
    }

    /**
     * Delete entry of blackList
     *
     * @param cr   The app content resolver
     * @param item The ItemOutgCallsBlackList to be deleted
     * @return true if exactly one row has been deleted, false otherwise
     */
    public static boolean delete(ContentResolver cr, ItemOutgCallsBlackList item) {

        // An id of -1 means the item was never stored, so nothing is sent to the provider.
        if (item.id == -1L) {
            return false;
        }
        // The row is addressed by its id appended to the table uri, not by the selection.
        int numDeleted = cr.delete(getUri(item.id), "", null);

        // The custom group is removed even when numDeleted is 0. Rows deleted with the group do
        // not count toward the returned result.
        if (item.groupId == ID_INNER_GROUP) {
            deleteGroup(cr, item.innerGroupId);
        }

        return numDeleted == 1;
    }

    private static Uri getUri(long id) {
        return ContentUris
                .withAppendedId(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_BLACKLIST, id);
    }

    /**
     * Delete a group and all the entries linked to it.
     *
     * @param cr           The app content resolver
     * @param groupInnerId The group id to be deleted
     * @return the number of entries deleted from the black list table
     */
    private static int deleteGroup(ContentResolver cr, long groupInnerId) {
        // The group row goes first, then its linked entries. Only the second count is returned.
        Uri uri = ContentUris.withAppendedId(DbCostanti.CONTENT_URI_TABLE_GRUPPI,
                groupInnerId);
        cr.delete(uri, null, null);

        String where = "idGruppoInterno = " + groupInnerId;
        return cr.delete(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_BLACKLIST, where, null);
    }

    /**
     * Add a new element to the black list table
     *
     * @param cr   Content resolver
     * @param item Item to be added
     * @return the added item, with the id assigned by the provider
     */
    public static ItemOutgCallsBlackList insert(ContentResolver cr, ItemOutgCallsBlackList item) {
        // The returned object is the same instance as item, with its id replaced by the one taken
        // from the uri the provider returns.
        ContentValues values = createContentValues(item);

        Uri uri = cr.insert(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_BLACKLIST, values);
        item.id = getId(uri);
        return item;
    }

    /**
     * Check whether the black list table is empty
     *
     * @param cr The app content resolver
     * @return false if the table is not empty, else true
     */
    public static boolean isEmpty(ContentResolver cr) {
        // Every row is loaded just to test for emptiness. A null cursor also yields true.
        return getAllRecords(cr, null).isEmpty();
    }

    /**
     * Update the BlackList table
     *
     * @param cr   The app content resolver
     * @param item The ItemOutgCallsBlackList object to be updated
     * @return true if the item has been updated, false otherwise
     */
    public static boolean update(ContentResolver cr, ItemOutgCallsBlackList item) {
        // Unsaved items (id -1) are refused without a provider call.
        if (item.id == -1L) {
            return false;
        }
        ContentValues values = createContentValues(item);
        int rowsUpdated = cr.update(getUri(item.id), values, null, null);
        return rowsUpdated == 1;
    }

    /**
     * This updates every row of the contact, not a single entry. _id is removed so that each row
     * keeps its own key. It returns 0 without touching the provider when contactId is -1.
     */
    public static int update(ContentResolver cr, AbstractItemList item) {

        if (item.contactId == -1L) {
            return 0;
        }
        ContentValues values = createContentValues(item);
        values.remove("_id");
        String where = "_idContatto" + "=" + item.contactId;
        return cr.update(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_BLACKLIST, values, where, null);
    }

    /**
     * Return a CursorLoader with the table BlackList
     *
     * @param ctx The application context.
     * @return CursorLoader object with the entries not in a group and the custom groups
     */
    public static CursorLoader getCursorLoader(Context ctx) {

        // Top level list: entries outside any group, plus the entries of custom groups (_idGruppo
        // -1234). Entries of other groups appear only through getCursorLoaderGroup.
        String where = "idGruppoInterno = -1 OR (idGruppoInterno != -1 AND _idGruppo = -1234)";
        return new CursorLoader(ctx, DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_BLACKLIST,
                null, where, null, SharedPrefApp.getOrderByIncomBlacklist(ctx));
    }

    /**
     * Get entries of BlackList table for a particular group
     *
     * @param ctx     The application context.
     * @param groupId The group id of the group for get the entry list
     * @return CursorLoader object with the entries of the group
     */
    public static CursorLoader getCursorLoaderGroup(Context ctx, long groupId) {

        // Entries of one group, excluding custom group rows. This is the counterpart of the top
        // level selection.
        String where = "idGruppoInterno=" + groupId
                + " AND _idGruppo != -1234";
        return new CursorLoader(ctx, DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_BLACKLIST,
                null, where, null, SharedPrefApp.getOrderByIncomBlacklist(ctx));
    }

    /**
     * Retrieve a specific blocked number given the record id.
     *
     * @param cr          The app content resolver
     * @param BlackListId record id
     * @return the item with the given id, or null if not found
     */
    public static ItemOutgCallsBlackList getItem(ContentResolver cr, long BlackListId) {
        // Returns null when the provider gives no cursor or no matching row. The cursor is closed
        // on every path.
        Cursor cursor = cr.query(
                ContentUris.withAppendedId(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_BLACKLIST,
                        BlackListId), null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {

            if (cursor.moveToFirst()) {
                return new ItemOutgCallsBlackList(cursor);
            } else {
                /* Could not find the requested number */
                return null;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Retrieve a specific BlackList item given the record uri.
     *
     * @param cr    The app content resolver
     * @param dbUri BlackListUri: the item uri
     * @return BlackList object with the info of the contact proper to identify him
     */
    public static ItemOutgCallsBlackList getItem(ContentResolver cr, Uri dbUri) {
        // Only the id of dbUri is used. The query always targets the black list table, whatever
        // table dbUri names.
        long BlackListId = getId(dbUri);
        Cursor cursor = cr.query(
                ContentUris.withAppendedId(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_BLACKLIST,
                        BlackListId), null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {

            if (cursor.moveToFirst()) {
                return new ItemOutgCallsBlackList(cursor);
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
     * @return list of BlackList list with the selection
     */
    public static ArrayList<AbstractItemList> getAllRecords(ContentResolver cr,
                                                            String selection, String... extraStrings) {
        // A null selection returns every row. A null cursor gives an empty list rather than null.
        Cursor cursor = cr.query(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_BLACKLIST, null, selection,
                extraStrings, null);

        ArrayList<AbstractItemList> outgCalls = new ArrayList<>();

        if (cursor == null) {
            return outgCalls;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    outgCalls.add(new ItemOutgCallsBlackList(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return outgCalls;
    }

    public static void deleteWhereContactId(ContentResolver cr, String idCont) {
        // idCont is put into the selection text unquoted and compared with _idContatto.
        String inCallSelection = "_idContatto" +
                "=" + idCont;
        cr.delete(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_BLACKLIST,
                inCallSelection, null);
    }

    public static ArrayList<AbstractItemList> getAllContactsNotInGroup(ContentResolver cr) {
        // Only rows whose idGruppoInterno is -1, that is, entries outside any group.
        Cursor cursor = cr.query(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_BLACKLIST, null, "idGruppoInterno = -1 ",
                null, null);

        ArrayList<AbstractItemList> outgCalls = new ArrayList<>();

        if (cursor == null) {
            return outgCalls;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    outgCalls.add(new ItemOutgCallsBlackList(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return outgCalls;
    }

    /**
     * Get the number of elements of the outgoing calls black list table
     */
    public static int getCount(ContentResolver cr) {
        int totElements = 0;
        // A single column is projected because only the row count is read. Returns 0 when the
        // provider gives no cursor.
        Cursor crimesCursor = cr.query(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_BLACKLIST,
                new String[]{"numeroContatto"}, null, null, null);
        if (crimesCursor != null) {
            totElements = crimesCursor.getCount();
            crimesCursor.close();
        }
        return totElements;
    }

    public static ArrayList<AbstractItemList> getAllContactsInGroup(ContentResolver cr,
                                                                    long groupInnerId) {
        // Custom group rows are included here, unlike in getCursorLoaderGroup.
        String where = "idGruppoInterno = " + groupInnerId;

        Cursor cursor = cr.query(DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_BLACKLIST, null, where, null, null);

        ArrayList<AbstractItemList> outgCalls = new ArrayList<>();

        if (cursor == null) {
            return outgCalls;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    outgCalls.add(new ItemOutgCallsBlackList(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return outgCalls;
    }

    public long getIdGruppoInterno() {
        return innerGroupId;
    }

    public void setIdGruppoInterno(long mIdGruppoInterno) {
        this.innerGroupId = mIdGruppoInterno;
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
        dest.writeLong(this.innerGroupId);
        dest.writeString(this.lookupKey);
    }

    @Override
    public @NonNull String toString() {
        return "ItemOutgCallsBlackList{" +
                "mId=" + id +
                ", mIdContatto=" + contactId +
                ", mLookupKey='" + lookupKey + '\'' +
                ", mNomeContatto='" + contactName + '\'' +
                ", mUriFoto='" + photoUri + '\'' +
                ", mIdGruppo=" + groupId +
                ", mNumero='" + number + '\'' +
                ", mIdInnerGroup=" + innerGroupId +
                '}';
    }
}
