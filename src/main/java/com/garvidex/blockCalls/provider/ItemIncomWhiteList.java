package com.garvidex.blockCalls.provider;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.garvidex.blockCalls.dataBase.DbCostanti;
import com.garvidex.blockCalls.dataBase.DbHelper;

import java.util.ArrayList;

/**
 * One row of the incoming-call white list (table tbWhiteList), passed between components as a
 * Parcelable and written through the content provider.
 */
public class ItemIncomWhiteList extends AbstractItemList {


    /**
     * The column index for the lookup key column.
     */
    public static final int LOOKUP_KEY_INDEX = 8;


    /**
     * Column names in table order. The cursor constructor reads lookup_key by position, so it must
     * stay ninth (index 8, matching LOOKUP_KEY_INDEX).
     */
    public static final String[] QUERY_COLUMNS = {
                "_id",
                "_idContatto",
                "persona",
                "photo_uri",
                "_idGruppo",
                "numeroContatto",
                "idGruppoInterno",
                "type",
                "lookup_key"
        };

    public ItemIncomWhiteList() {
        super();
    }

    /**
     * The cursor must be positioned on a row whose column 8 is lookup_key. The queries here pass a
     * null projection, so the table's own column order decides this.
     */
    public ItemIncomWhiteList(final Cursor c) {
        super(c);
        this.lookupKey = c.getString(LOOKUP_KEY_INDEX);
    }

    public ItemIncomWhiteList(final ItemIncomWhiteList abstractItemList) {
        super(abstractItemList);
    }

    @Override
    @NonNull
    public String toString() {
        return "ItemIncomWhiteList{" +
                "mId=" + id +
                ", mIdContatto=" + contactId +
                ", mLookupKey='" + lookupKey + '\'' +
                ", mNomeContatto='" + contactName + '\'' +
                ", mUriFoto='" + photoUri + '\'' +
                ", mIdGruppo=" + groupId +
                ", mNumero='" + number + '\'' +
                ", mIdInnerGroup=" + innerGroupId +
                ", mType=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly, field by field,
        // or every later field is read from the wrong offset.
        dest.writeLong(id);
        dest.writeLong(contactId);
        dest.writeString(contactName);
        dest.writeString(photoUri);
        dest.writeLong(groupId);
        dest.writeString(number);
        dest.writeLong(innerGroupId);
        dest.writeInt(type);
        dest.writeString(lookupKey);
    }



    /**
     * Reads fields in the same order writeToParcel wrote them.
     */
    private ItemIncomWhiteList(Parcel in) {
        id = in.readLong();
        contactId = in.readLong();
        contactName = in.readString();
        photoUri = in.readString();
        groupId = in.readLong();
        number = in.readString();
        innerGroupId = in.readLong();
        type = in.readInt();
        lookupKey = in.readString();
    }

    public static final Parcelable.Creator<ItemIncomWhiteList> CREATOR = new Parcelable.Creator<ItemIncomWhiteList>() {
        @Override
        public ItemIncomWhiteList createFromParcel(Parcel in) {
            return new ItemIncomWhiteList(in);
        }

        @Override
        public ItemIncomWhiteList[] newArray(int size) {
            return new ItemIncomWhiteList[size];
        }
    };



    /**
     * Genera un contentValue da un oggetto AbstractItemList per poi inserirlo o aggiornarlo nel DB
     *
     * @param item Oggetto da cui estrarre il content value
     * @return ContentValues da cui è possibile estrarre il contentValue
     */
    public static ContentValues createContentValues(AbstractItemList item) {
        // The capacity of 9 covers the nine columns of QUERY_COLUMNS.
        final ContentValues values = new ContentValues(9);

        // An unset id (-1) is left out so the database assigns one
        if(item.id != -1L)
            values.put("_id", item.id);
        values.put("_idContatto", item.contactId);
        values.put("persona", item.contactName);
        values.put("photo_uri", item.photoUri);
        values.put("_idGruppo", item.groupId);
        values.put("numeroContatto", item.number);
        values.put("idGruppoInterno", item.innerGroupId);
        values.put("type", item.type);
        values.put("lookup_key", item.lookupKey);
        return values;
    }

    /**
     * Controlla se c'è qualche record
     *
     * @param contentResolver content resolver
     * @return true se non ci sono record, false altrimenti
     *
     */
    public static boolean isTbEmpty(final ContentResolver contentResolver) {
        // Loads and builds every row just to test for emptiness. isEmpty answers the same question
        // with a count only.
        return getAllRecords(contentResolver, null).isEmpty();
    }

    /**
     * Seleziona tutti gli elementi del database
     *
     * @param contentResolver content resolver
     * @param filter filtro
     * @param args argomenti
     * @return lista di ItemIncomWhiteList
     *
     */
    public static ArrayList<AbstractItemList> getAllRecords(final ContentResolver contentResolver, final String filter, final String ... args) {
        // A null projection returns all columns in table order, which the cursor constructor
        // relies on. A null filter returns every row.
        final Cursor cursor = contentResolver.query(
                DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_WHITELIST, null, filter, args, null);
        final ArrayList<AbstractItemList> data = new ArrayList<>();

        // A null cursor is treated as no rows, giving an empty list rather than null.
        if (cursor == null) {
            return data;
        }

        try {
            if (cursor.moveToFirst()) {
                do {
                    data.add(new ItemIncomWhiteList(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return data;
    }

    /**
     * Check rapidamente se la tabella tbWhiteList è vuota utilizzando la funzione
     * queryNumEntries che è ottimizzata per fare il count delle righe
     *
     * @param cr ContentResolver
     * @return true se è vuota
     */
    public static boolean isEmpty(final ContentResolver cr) {
        // The shared helper may not exist yet. Without it the count goes through the provider
        // instead of the database directly.
        final SQLiteOpenHelper helper = DbHelper.sInstance;
        if (helper == null) {
            // Fallback through the content provider
            final Cursor cursor = cr.query(
                    DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_WHITELIST, null, null, null, null);
            boolean empty = true;
            if (cursor != null) {
                empty = cursor.getCount() == 0;
                cursor.close();
            }
            return empty;
        }

        // Counts rows on the database directly, bypassing the content provider, and builds no
        // items.
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(),
                "tbWhiteList") == 0L;
    }


    /**
     * Deletes each item by its _id in one batch. Any exception from the batch is swallowed, so the
     * caller cannot tell how many rows were removed.
     */
    public static void batchDelete(Context c, ArrayList<AbstractItemList> items) {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for(AbstractItemList currItem : items) {
            operations.add(ContentProviderOperation.newDelete(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_WHITELIST)
                    .withSelection("_id = ?", new String[]{String.valueOf(currItem.id)})
                    .build());
        }
        try {
            // The authority string must match the provider's registered authority, or the batch is
            // rejected and the error is swallowed above.
            c.getContentResolver().applyBatch("com.garvidex.blockCalls.ContProvBlockCalls", operations);
        } catch (Exception ignored) {
        }
    }

    public static void deleteAllsItems(final Context c) {
        c.getContentResolver().delete(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_WHITELIST, null, null);
    }

    /**
     * Items with id -1 get database-assigned ids, but those ids are not written back into the
     * items.
     */
    public static void bulkInsert(final Context c, final ArrayList<AbstractItemList> items) {
        final ArrayList<ContentValues> values = new ArrayList<>(items.size());
        for (AbstractItemList currItem : items) {
            values.add(createContentValues(currItem));
        }
        c.getContentResolver().bulkInsert(
                DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_WHITELIST, values.toArray(new ContentValues[0]));
    }

    /**
     * Controlla se il numero è nella white list, cioè se è gestito dall'applicazione per permettere
     * la chiamata
     *
     * @param c Context
     * @param number Numero da cercare
     * @return true se è presente nella white list
     */
    public static boolean containNumber(Context c, String number) {
        // Reads tbWhiteList through its own DbHelper rather than the content provider.
        SQLiteDatabase db = new DbHelper(c).getReadableDatabase();
        // LIKE with no added wildcards matches the whole number, but any '%' or '_' inside number
        // acts as a wildcard. ASCII letters also compare case-insensitively.
        final String selection = "numeroContatto LIKE ?";
        Cursor cursor = db.query(
                "tbWhiteList",  // The table to query
                new String[] {"_id"},   // The columns to return
                selection,                   // The columns for the WHERE clause
                new String[] {number},  // The values for the WHERE clause
                null,               // don't group the rows
                null,                // don't filter by row groups
                null               // The sort order
        );

        if (cursor != null) {
            boolean result = cursor.getCount() > 0;
            cursor.close();
            return result;
        } else {
            return false;
        }

    }

    /**
     * Elimina l'elemento selezionato
     *
     * @param context context
     * @param item item da eliminare
     * @return true se è stato eliminato correttamente
     */
    public static boolean delete(final Context context, final ItemIncomWhiteList item) {
        // An id of -1 means the item was never stored, so there is no row to delete.
        if (item.id == -1)
            return false;

        final ContentResolver cr = context.getContentResolver();
        final int rows = cr.delete(
                getUri(item.id), "", null);

        // Succeeds only when exactly one row went, since the uri addresses a single id.
        return rows == 1;
    }

    /**
     * Aggiorna l'elemento
     *
     * @param context context
     * @param blItem item da aggiornare
     * @return true se nel database è stato aggiornato un elemento
     */
    public static boolean update(final Context context, final ItemIncomWhiteList blItem) {
        // An item that was never stored (id -1) cannot be updated.
        if (blItem.id == -1)
            return false;

        final ContentValues values = createContentValues(blItem);

        final ContentResolver cr = context.getContentResolver();
        final long rows = cr.update(getUri(blItem.id), values, null, null);

        return rows == 1;
    }

    /**
     * Inserisce un nuovo elemento nel database
     *
     * @param item white list item object
     * @return object with correct id
     */
    public static ItemIncomWhiteList insert(Context context, ItemIncomWhiteList item) {
        final ContentValues values = createContentValues(item);
        final ContentResolver cr = context.getContentResolver();
        final Uri uri = cr.insert(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_WHITELIST, values);

        // Sets the id parsed from the returned uri and returns the same instance it was given.
        item.id = getId(uri);
        return item;
    }

    /**
     * Aggiorna tutti i record con uguale id contatto con i dati passati all'interno di
     * item
     *
     * @param context context
     * @param item   item
     * @return the number of update row
     */
    public static int updateTbWithIdContatto(final Context context, final AbstractItemList item) {
        // A contactId of -1 means no contact link, so nothing is queried and 0 is returned.
        if (item.contactId == -1)
            return 0;

        ContentValues values = createContentValues(item);

        // _id is dropped so each matching row keeps its own id. Otherwise every row would be given
        // this item's id.
        values.remove("_id");

        // The numeric id goes in unquoted. For example, contactId 42 gives "_idContatto=42".
        String selection = "_idContatto" + "=" + item.contactId ;

        final ContentResolver cr = context.getContentResolver();
        return cr.update(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_WHITELIST,
                values,
                selection, null);
    }

    /**
     * Elimina tutti i contatti con un particolare id contatto
     *
     * @param context context
     * @param id numero id
     */
    public static void deleteWhereContactId(Context context, @NonNull String id) {
        // id is inserted as-is into the where clause. For example, "7" gives "_idContatto=7".
        String where = "_idContatto" + "=" + id;
        final ContentResolver mResolver = context.getContentResolver();
        mResolver.delete(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_WHITELIST, where, null);
    }

    /**
     * Ritorna un item dell'elenco
     *
     * @param contentResolver content resolver
     * @param id id of item
     * @return item
     */
    @SuppressWarnings("unused")
    public static ItemIncomWhiteList getItem(final ContentResolver contentResolver, final long id) {
        // Returns null when the cursor is null or no row has this id.
        final Cursor cursor = contentResolver.query(
                ContentUris.withAppendedId(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_WHITELIST, id), null, null, null, null);

        if (cursor == null) {
            return null;
        }

        try {
            if (cursor.moveToFirst()) {
                return new ItemIncomWhiteList(cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Ritorna un item dell'elenco
     *
     * @param contentResolver content resolver
     * @param uri uri
     * @return item
     */
    public static ItemIncomWhiteList getItem(final ContentResolver contentResolver, final Uri uri) {
        return getItem(contentResolver, getId(uri));
    }

    /**
     * Ritorna l'uri di contenuto di un dato id
     *
     * @param id id of item
     * @return uri
     */
    public static Uri getUri(long id) {
        return ContentUris.withAppendedId(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_WHITELIST, id);
    }
}
