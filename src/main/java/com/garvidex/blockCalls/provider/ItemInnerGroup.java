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

import androidx.loader.content.CursorLoader;

import com.garvidex.blockCalls.dataBase.DbCostanti;

/**
 * A group with an id and a name; the name is stored in the "numero" column. Equality and hash use
 * the id only.
 */
public final class ItemInnerGroup implements Parcelable {

    /**
     * -1 marks a group not yet stored in the database.
     */
    public long id = -1;
    public String name = null;


    public ItemInnerGroup() { }

    /**
     * Expects _id at position 0 and numero at position 1, as in QUERY_COLUMNS.
     */
    public ItemInnerGroup(final Cursor c) {
        this.id = c.getLong(0);
        this.name = c.getString(1);
    }

    private ItemInnerGroup(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    public static final Parcelable.Creator<ItemInnerGroup> CREATOR = new Parcelable.Creator<ItemInnerGroup>() {
        @Override
        public ItemInnerGroup createFromParcel(Parcel in) {
            return new ItemInnerGroup(in);
        }

        @Override
        public ItemInnerGroup[] newArray(int size) {
            return new ItemInnerGroup[size];
        }
    };

    /**
     * This order is what the cursor constructor reads by position, so reordering breaks it.
     */
    private static final String[] QUERY_COLUMNS =
            {
                    "_id",
                    "numero"
            };

    private static long parseIdFromUri(Uri uri) {
        return ContentUris.parseId(uri);
    }

    private static Uri buildUriForId(long id) {
        return ContentUris.withAppendedId(DbCostanti.CONTENT_URI_TABLE_GRUPPI, id);
    }

    /**
     * Genera un contentValue da un oggetto ItemInnerGroup per poi inserirlo o aggiornarlo nel DB
     *
     * @param callsLogItem Oggetto da cui estrarre il content value
     * @return ContentValues da cui è possibile estrarre il contentValue
     */
    public static ContentValues createContentValues(ItemInnerGroup callsLogItem) {
        // An unset id (-1) is left out so the database assigns one.
        final ContentValues values = new ContentValues(2);

        // An unset id (-1) is left out so the database assigns one
        if(callsLogItem.id != -1)
            values.put("_id", callsLogItem.id);

        values.put("numero", callsLogItem.name);

        return values;
    }

    /**
     * Inserisce un nuovo gruppo nel ContentProvider
     *
     * @param contentResolver oggetto contentProvider
     * @param innerGroupItem Gruppo da inserire nel database
     * @return L'item appena inserito con l'id inserito
     */
    public static ItemInnerGroup insert(ContentResolver contentResolver, ItemInnerGroup innerGroupItem) throws SQLiteConstraintException {
        final ContentValues values = createContentValues(innerGroupItem);

        final Uri theItemUri = contentResolver.insert(DbCostanti.CONTENT_URI_TABLE_GRUPPI, values);

        // The provider reports a duplicate key by returning a uri whose text is
        // "SQLiteConstraintException". That uri is turned back into the exception here.
        if(theItemUri.toString().equals("SQLiteConstraintException")) {
            throw new SQLiteConstraintException("Chiave esistente");
        } else {
            // Updates the passed item in place with the new id and returns that same instance.
            innerGroupItem.id = parseIdFromUri(theItemUri);
            return innerGroupItem;
        }
    }

    /**
     * Aggiorna l'elemento
     *
     * @param contentResolver oggetto ContentResolver
     * @param callsLogItem item da aggiornare
     * @return true se nel database è stato aggiornato un elemento
     */
    public static boolean update(ContentResolver contentResolver, ItemInnerGroup callsLogItem) {
        if (callsLogItem.id == -1)
            return false;

        final ContentValues values = createContentValues(callsLogItem);

        // Addresses one row by id, so success means exactly one row changed.
        final long rows = contentResolver.update(buildUriForId(callsLogItem.id), values, null, null);

        return rows == 1;
    }

    /**
     * Elimina il gruppo selezionato
     *
     * @param cr ContentResolver
     * @param id id del gruppo da eliminare
     * @return true se è stato eliminato correttamente
     */
    public static boolean delete(ContentResolver cr, long id) {
        if (id == -1) {
            return false;
        }

        // Deletes by id uri. Any result other than exactly one row counts as failure.
        final int rows = cr.delete(buildUriForId(id), "", null);
        return rows == 1;
    }

    /**
     * Elimina tutti i gruppi
     *
     * @param cr ContentResolver
     */
    @SuppressWarnings("unused")
    public static void deleteAll(ContentResolver cr) {
        cr.delete(DbCostanti.CONTENT_URI_TABLE_GRUPPI, null, null);
    }

    /**
     * Ritorna un particolare item dell'elenco rappresentato dall'id
     *
     * @param cr ContentResolver
     * @param id id del gruppo da leggere
     * @return record con l'id indicato OPPURE null se non trovato
     */
    public static ItemInnerGroup getById(ContentResolver cr, long id) {
        // Returns null when the cursor is null or no group has this id.
        final Cursor cursor = cr.query(buildUriForId(id), QUERY_COLUMNS, null, null, null);

        if (cursor == null) {
            return null;
        }

        try {
            if (cursor.moveToFirst()) {
                return new ItemInnerGroup(cursor);
            } else {
                return null;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Restituisce un CursorLoader per il richiamo dei dati da Database
     *
     * @param ctx context
     * @return cursoreLoader
     */
    public static CursorLoader getCursorLoader(Context ctx)  {
        // Uses QUERY_COLUMNS so loaded rows can be read by the cursor constructor.
        return new CursorLoader(ctx, DbCostanti.CONTENT_URI_TABLE_GRUPPI, QUERY_COLUMNS, null, null, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the order read by the Parcel constructor: id first, then name.
        dest.writeLong(id);
        dest.writeString(name);
    }

    @Override
    public boolean equals(Object obj) {
        // The name is ignored, and two unsaved groups (both id -1) are equal.
        if (!(obj instanceof ItemInnerGroup)) {
            return false;
        }

        final ItemInnerGroup entry = (ItemInnerGroup) obj;
        return (this.id == entry.id);
    }

    @Override
    public int hashCode() {
        int result = 17;

        // Folds the 64-bit id into an int, consistent with equals. For example, id 5 gives 17*31+5
        // = 532.
        result = result * 31 + (int) (this.id ^ (this.id >>> 32));

        return result;
    }

    @Override
    public String toString() {
        return "CallsLog{" +
                "id=" + id +
                ", name=" + name +
                '}';
    }
}
