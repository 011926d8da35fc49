/*
 * Represents one incoming-call blacklist entry: the base fields held by AbstractItemList plus an
 * SMS block flag, an auto-reply flag and the reply text. Entries are converted to and from cursor
 * rows, parcels and ContentValues. Static helpers work on the blacklist table through a
 * ContentResolver, building selections from type codes, inner group ids and sms_block, and turn
 * each returned row into an item. Deleting an entry whose groupId equals ID_INNER_GROUP also
 * removes the group row and every blacklist row with the same innerGroupId. Two CursorLoader
 * factories feed lists sorted by the order stored in SharedPrefApp.
 */
package com.garvidex.blockCalls.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.loader.content.CursorLoader;

import com.garvidex.blockCalls.dataBase.DbCostanti;
import com.garvidex.blockCalls.dataBase.DbHelper;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ItemIncomBlackList extends AbstractItemList {
    public static final Parcelable.Creator<ItemIncomBlackList> CREATOR = new Parcelable.Creator<>() {
        @Override
        public ItemIncomBlackList createFromParcel(Parcel source) {
            return new ItemIncomBlackList(source);
        }

        @Override
        public ItemIncomBlackList[] newArray(int size) {
            return new ItemIncomBlackList[size];
        }
    };
    /**
     * Cursor positions of the extra columns, matching their places in QUERY_COLUMNS; the cursor
     * constructor reads them by these indices.
     */
    public static final int SMS_BLOCK_INDEX = 8;
    public static final int SMS_SEND_INDEX = 9;
    public static final int SMS_SEND_TEXT_INDEX = 10;
    public static final int LOOKUP_KEY_INDEX = 11;
    /**
     * Column names in positional order. The queries here pass a null projection, so the read
     * indices assume the table returns its columns in this order.
     */
    public static final String[] QUERY_COLUMNS = new String[]{
            "_id",
            "_idContatto",
            "persona",
            "photo_uri",
            "_idGruppo",
            "numeroContatto",
            "idGruppoInterno",
            "type",
            "sms_block",
            "inviaSms",
            "testoSms",
            "lookup_key"
    };
    /**
     * Indica se gli sms devono essere bloccati.
     */
    private boolean smsBlock;
    /**
     * Indica se inviare l'sms automatico con il testo {@link #smsSendText}
     */
    private boolean smsSend;
    /**
     * Testo dell'sms automatico
     */
    private String smsSendText;

    /**
     * Costruisce un {@link ItemIncomBlackList} con valori di default.
     */
    public ItemIncomBlackList() {
        // Only smsBlock gets a default here; smsSend stays false and smsSendText stays null.
        smsBlock = true;
    }

    /**
     * Costruisce un {@link ItemIncomBlackList} sulla base del cursore databaseItem che riceve come parametro.
     *
     * @param c Cursore database da cui costruire l'elemento.
     */
    public ItemIncomBlackList(Cursor c) {
        // The base constructor reads the shared columns first. The SMS flags are then decoded from
        // ints, where 1 means true and any other value means false.
        super(c);
        smsBlock = c.getInt(SMS_BLOCK_INDEX) == 1;
        smsSend = c.getInt(SMS_SEND_INDEX) == 1;
        smsSendText = c.getString(SMS_SEND_TEXT_INDEX);
        lookupKey = c.getString(LOOKUP_KEY_INDEX);
    }

    /**
     * Reads in the same order writeToParcel writes; the two SMS flags travel as the ints 1 or 0.
     */
    private ItemIncomBlackList(Parcel in) {
        id = in.readLong();
        contactId = in.readLong();
        contactName = in.readString();
        photoUri = in.readString();
        groupId = in.readLong();
        number = in.readString();
        innerGroupId = in.readLong();
        type = in.readInt();

        smsBlock = in.readInt() == 1;
        smsSend = in.readInt() == 1;
        smsSendText = in.readString();
        lookupKey = in.readString();
    }

    /**
     * Costruisce un {@link ItemIncomBlackList} copiando i dati di base e il blocco sms di quello che riceve
     * come parametro in input
     *
     * @param copy il {@link ItemIncomBlackList} da copiare
     */
    public ItemIncomBlackList(ItemIncomBlackList copy) {
        // smsSend and smsSendText are not copied, so they start as false and null.
        super(copy);
        this.smsBlock = copy.smsBlock;
    }

    /**
     * Effettua una delete batch di tutti i numeri nell'arraylist che riceve.
     *
     * @param context Context.
     * @param contactsToDelete ArrayList contenente i contatti da eliminare.
     * @return Un array con i risultati delle operazioni, vuoto in caso di errore.
     */
    public static ContentProviderResult[] batchDelete(Context context, ArrayList<AbstractItemList> contactsToDelete) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (AbstractItemList item : contactsToDelete) {
            // Null entries are skipped; every other entry adds a delete by _id to the batch.
            if (item == null) continue;
            ops.add(ContentProviderOperation
                    .newDelete(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST)
                    .withSelection("_id = ?", new String[]{String.valueOf(item.id)})
                    .build());
            // An inner-group entry queues two more deletes: the group row and every blacklist row
            // linked to it through idGruppoInterno. Example: an item with innerGroupId 7 yields
            // three operations, for the row itself, for group 7, and for all rows with
            // idGruppoInterno = 7.
            if (item.groupId == ID_INNER_GROUP) {
                ops.add(ContentProviderOperation
                        .newDelete(DbCostanti.CONTENT_URI_TABLE_GRUPPI)
                        .withSelection("_id = ?", new String[]{String.valueOf(item.innerGroupId)})
                        .build());
                ops.add(ContentProviderOperation
                        .newDelete(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST)
                        .withSelection("idGruppoInterno = ?", new String[]{String.valueOf(item.innerGroupId)})
                        .build());
            }
        }

        // All operations go to the provider authority in one applyBatch call. Any exception is
        // caught and reported as an empty result array, so callers cannot tell which step failed.
        try {
            return context.getContentResolver().applyBatch("com.garvidex.blockCalls.ContProvBlockCalls", ops);
        } catch (Exception e) {
            return new ContentProviderResult[0];
        }
    }

    /**
     * Inserisce più elementi nella tabella della blacklist.
     *
     * @param context  Context.
     * @param contacts ArrayList contenente i contatti da aggiungere.
     * @return Numero di righe inserite.
     */
    public static int bulkInsert(Context context, ArrayList<AbstractItemList> contacts) {
        // Each item goes through createContentValues, so every element must be an
        // ItemIncomBlackList or the cast there throws. The return value is the count reported by
        // the provider.
        ArrayList<ContentValues> values = new ArrayList<>(contacts.size());
        for (AbstractItemList item : contacts) {
            ContentValues cv = createContentValues(item);
            values.add(cv);
        }
        return context.getContentResolver().bulkInsert(
                DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST,
                values.toArray(new ContentValues[0]));
    }

    /**
     * Cancella un gruppo ed i suoi contatti.
     *
     * @param contentResolver Mi serve per fare la delete.
     * @param innerGroupId    Id del gruppo da cancellare.
     */
    private static void deleteGroupById(ContentResolver contentResolver, long innerGroupId) {
        // Deletes the group row by its id URI first, then every blacklist row pointing at that
        // group, whatever its type. The id is a long joined into the selection text.
        contentResolver.delete(ContentUris.withAppendedId(DbCostanti.CONTENT_URI_TABLE_GRUPPI, innerGroupId), null, null);
        String where = "idGruppoInterno" + " = " + innerGroupId;
        contentResolver.delete(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST, where, null);
    }

    /**
     * Crea un {@link ContentValues} partendo da un {@link ItemIncomBlackList}, ovvero dal database di
     * BlackList
     *
     * @param item Item databaseItem da utilizzare per creare i content values.
     */
    public static ContentValues createContentValues(AbstractItemList item) {
        ContentValues values = new ContentValues(12);
        // -1 marks an unsaved item, so _id is left out and the database picks one on insert.
        if (item.id != -1) {
            values.put("_id", item.id);
        }
        values.put("_idContatto", item.contactId);
        values.put("persona", item.contactName);
        values.put("photo_uri", item.photoUri);
        values.put("_idGruppo", item.groupId);
        values.put("numeroContatto", item.number);
        values.put("idGruppoInterno", item.innerGroupId);
        values.put("type", item.type);

        // These casts mean the method accepts only ItemIncomBlackList instances despite the
        // AbstractItemList parameter; any other subclass throws ClassCastException.
        values.put("sms_block", ((ItemIncomBlackList) item).smsBlock);
        values.put("inviaSms", ((ItemIncomBlackList) item).smsSend);
        values.put("testoSms", ((ItemIncomBlackList) item).smsSendText);
        values.put("lookup_key", item.lookupKey);
        return values;
    }

    /**
     * Cancella un contatto nella Blacklist.
     *
     * @param context        Context per fare la chiamata.
     * @param contattoDaCanc Contatto da cancellare.
     */
    public static boolean delete(Context context, ItemIncomBlackList contattoDaCanc) {
        if (contattoDaCanc.id == -1) {
            return false;
        }
        // Removes the row through its id URI. The group cleanup below runs even if this delete
        // affected no rows, and the return value reflects only this first delete.
        final int deletedRows = context.getContentResolver().delete(getUri(contattoDaCanc.id), "", null);

        // cancello gruppi e contatti facenti parti dal gruppo
        if (contattoDaCanc.groupId == ID_INNER_GROUP) {
            deleteGroupById(context.getContentResolver(), contattoDaCanc.innerGroupId);
        }
        return deletedRows == 1;
    }

    public static void deleteAllByType(Context context, int type) {
        // Loads every entry of the given type, then deletes them one at a time with a separate
        // provider call each, repeating the group cleanup for inner-group entries.
        ArrayList<AbstractItemList> numToDel = getAllItemsByType(context.getContentResolver(), new ArrayList<Integer>(Collections.singletonList(type)));
        for (AbstractItemList item : numToDel) {
            context.getContentResolver().delete(getUri(item.id), "", null);

            // cancello gruppi e contatti facenti parti dal gruppo
            if (item.groupId == ID_INNER_GROUP) {
                deleteGroupById(context.getContentResolver(), item.innerGroupId);
            }
        }
    }

    public static ArrayList<AbstractItemList> getAllItemsByType(ContentResolver cResolver, int type) {
        // Wraps the single type in a new list because the list overload removes that list's first
        // element.
        return getAllItemsByType(cResolver, new ArrayList<Integer>(Collections.singleton(type)));
    }

    public static ArrayList<AbstractItemList> getAllItemsByType(ContentResolver cResolver, ArrayList<Integer> type) {
        ArrayList<AbstractItemList> norial = new ArrayList<>();
        if (type.isEmpty()) return norial;

        // Builds an OR chain from the type codes. Example: [2, 5] gives type=2 OR type=5. Removing
        // element 0 changes the caller's list, which is one element shorter afterwards.
        StringBuilder where = new StringBuilder("type" + "=" + type.get(0));
        type.remove(0);
        if (type.size() >= 1) {
            for (Integer item : type) {
                where.append(" OR ")
                        .append("type")
                        .append("=").append(item);
            }
        }
        // A null projection returns all columns; a null cursor yields an empty list.
        Cursor cursor = cResolver.query(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST, null, where.toString(), null, null);
        if (cursor == null) {
            return norial;
        }
        norial = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            norial.add(new ItemIncomBlackList(cursor));
        }
        cursor.close();
        return norial;
    }

    public static ArrayList<AbstractItemList> getAllItemsByTypeForSms(ContentResolver cResolver, ArrayList<Integer> type) {
        ArrayList<AbstractItemList> norial = new ArrayList<>();
        if (type.isEmpty())
            return norial;

        // Builds the same OR chain as getAllItemsByType, then restricts it to blocked SMS.
        // Example: [2, 5] becomes (type=2 OR type=5) AND sms_block=1. The caller's list also loses
        // its first element here.
        StringBuilder where = new StringBuilder("type" + "=" + type.get(0));
        type.remove(0); // Rimuovo elemento 0
        if (!type.isEmpty()) { // dopo rimozione 0 se vuoto non ci sono altri elementi
            for (Integer item : type) {
                where.append(" OR ")
                        .append("type")
                        .append("=").append(item);
            }
        }
        // Le condizioni sul tipo vanno raggruppate perché AND ha precedenza su OR
        where.insert(0, "(").append(")");
        where.append(" AND ")
                .append("sms_block")
                .append("=").append(1);
        Cursor cursor = cResolver.query(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST, null, where.toString(), null, null);
        if (cursor == null) {
            return norial;
        }
        norial = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            norial.add(new ItemIncomBlackList(cursor));
        }
        cursor.close();
        return norial;
    }

    public static ArrayList<AbstractItemList> getAllRecords(ContentResolver cResToUse) {
        // Reads every row of the blacklist table with no filter; the finally block closes the
        // cursor even if building an item throws.
        Cursor d = cResToUse.query(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST, null, null, null, null);
        ArrayList<AbstractItemList> result = new ArrayList<>();
        if (d == null) {
            return result;
        }

        try {
            if (d.moveToFirst()) {
                do {
                    result.add(new ItemIncomBlackList(d));
                } while (d.moveToNext());
            }
        } finally {
            d.close();
        }
        return result;
    }

    /**
     * Seleziona tutti i contatti appartenenti a un determinato gruppo.
     *
     * @param cResToUse  ContentResolver.
     * @param groupId    Id del gruppo.
     * @param numberType tipologia di numero
     */
    public static ArrayList<AbstractItemList> getAllsContactsInGroup(ContentResolver cResToUse, long groupId, int numberType) {
        // Locale.ENGLISH keeps the %d digits in ASCII, so the SQL stays valid under locales with
        // other digit forms.
        String whereString = String.format(Locale.ENGLISH, "%s = %d AND %s = %d",
                "idGruppoInterno", groupId,
                "type", numberType);
        Cursor d = cResToUse.query(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST, null, whereString, null, null);
        ArrayList<AbstractItemList> result = new ArrayList<>();
        if (d == null) {
            return result;
        }

        try {
            if (d.moveToFirst()) {
                do {
                    result.add(new ItemIncomBlackList(d));
                } while (d.moveToNext());
            }
        } finally {
            d.close();
        }
        return result;
    }

    /**
     * Seleziona tutti i contatti che non appartengono a nessun gruppo.
     *
     * @param cResToUse  ContentResolver.
     * @param numberType tipologia di numero
     * @return Lista dei contatti che non appartengono a nessun gruppo.
     */
    public static ArrayList<AbstractItemList> getAllsContactsNotInGroup(ContentResolver cResToUse, int numberType) {
        // An idGruppoInterno of -1 marks an entry that belongs to no group.
        String whereString = String.format(Locale.ENGLISH, "%s = -1 AND %s = %d",
                "idGruppoInterno",
                "type", numberType);
        Cursor d = cResToUse.query(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST, null, whereString, null, null);
        ArrayList<AbstractItemList> result = new ArrayList<>();
        if (d == null) {
            return result;
        }

        try {
            if (d.moveToFirst()) {
                do {
                    result.add(new ItemIncomBlackList(d));
                } while (d.moveToNext());
            }
        } finally {
            d.close();
        }
        return result;
    }

    public static CursorLoader getCursorLoader(Context context, int numberType) {
        // Keeps entries of the requested type that either have no inner group (-1), or have one
        // and have _idGruppo equal to ID_INNER_GROUP. Group members with any other _idGruppo are
        // left to getCursorLoaderGroup.
        String whereString = String.format(Locale.ENGLISH, "(%s = -1 OR (%s != -1 AND %s = %d)) AND %s = %d",
                "idGruppoInterno",
                "idGruppoInterno",
                "_idGruppo",
                ID_INNER_GROUP,
                "type", numberType);
        return new CursorLoader(context,
                DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST, null, whereString, null,
                SharedPrefApp.getOrderByIncomBlacklist(context));
    }

    public static CursorLoader getCursorLoaderGroup(Context context, long groupId, int numberType) {
        // Complements getCursorLoader: it returns rows in the given inner group whose _idGruppo is
        // not ID_INNER_GROUP, filtered by type.
        String whereString = String.format(Locale.ENGLISH, "%s = %d AND %s != %d AND %s = %d",
                "idGruppoInterno", groupId,
                "_idGruppo", ID_INNER_GROUP,
                "type", numberType);
        return new CursorLoader(context, DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST, null, whereString,
                null, SharedPrefApp.getOrderByIncomBlacklist(context));
    }

    public static ItemIncomBlackList getItem(ContentResolver cResToUse, long rowId) {
        // Queries the id URI directly and returns only the first row, or null when there is no row
        // or the cursor is null.
        Cursor d = cResToUse.query(
                ContentUris.withAppendedId(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST, rowId),
                null, null, null, null);
        ItemIncomBlackList result = null;

        if (d == null) {
            return null;
        }
        try {
            if (d.moveToFirst()) {
                result = new ItemIncomBlackList(d);
            }
        } finally {
            d.close();
        }
        return result;
    }

    public static ItemIncomBlackList getItem(ContentResolver cResToUse, Uri uri) {
        // Only the id taken from the given URI is used; it is applied to the blacklist table URI,
        // whatever table the input URI pointed at.
        Cursor d = cResToUse.query(
                ContentUris.withAppendedId(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST,
                        AbstractItemList.getId(uri)),
                null, null, null, null);
        ItemIncomBlackList result = null;

        if (d == null) {
            return null;
        }
        try {
            if (d.moveToFirst()) {
                result = new ItemIncomBlackList(d);
            }
        } finally {
            d.close();
        }
        return result;
    }

    public static ItemIncomBlackList getItemByNumber(ContentResolver cResolver, String number) {
        String where = "numeroContatto=?";
        // Exact text match on the stored number; if several rows share it, only the first row the
        // provider returns is kept.
        Cursor d = cResolver.query(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST, null, where,
                new String[]{String.valueOf(number)}, null);
        ItemIncomBlackList result = null;

        if (d == null) {
            return null;
        }
        try {
            if (d.moveToFirst()) {
                result = new ItemIncomBlackList(d);
            }
        } finally {
            d.close();
        }
        return result;
    }

    private static Uri getUri(long id) {
        return ContentUris.withAppendedId(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST, id);
    }

    /**
     * Inserisce un {@link ItemIncomBlackList} nel database.
     *
     * @param context   Context per la query.
     * @param nuovoItem Riga da inserire nel database
     * @return {@link ItemIncomBlackList} l'elemento della riga inserito.
     */
    public static ItemIncomBlackList insert(Context context, ItemIncomBlackList nuovoItem) {
        ContentValues values = createContentValues(nuovoItem);
        Uri uriRiga = context.getContentResolver().insert(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST, values);
        // The new id is written back into the same object that was passed in, and that object is
        // returned.
        nuovoItem.id = AbstractItemList.getId(uriRiga);
        return nuovoItem;
    }

    public static boolean isEmpty(ContentResolver cResToUse, ArrayList<Integer> type) {
        if (type.isEmpty()) return true;

        // Builds the same OR chain as the list queries, and again removes the first element of the
        // caller's list.
        StringBuilder where = new StringBuilder("type" + "=" + type.get(0));
        type.remove(0); // Rimuovo elemento 0
        if (!type.isEmpty()) {
            for (Integer item : type) {
                where.append(" OR ")
                        .append("type")
                        .append("=").append(item);
            }
        }
        // When the DbHelper singleton exists, the count runs directly on table tbBlackList through
        // DatabaseUtils.queryNumEntries and skips the provider. Otherwise the provider is queried
        // and its cursor row count used, with a null cursor counted as empty.
        SQLiteOpenHelper dbHelper = DbHelper.sInstance;
        if (dbHelper == null) {
            Cursor cursor = cResToUse.query(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST, null, where.toString(), null, null);
            boolean isEmpty = true;
            if (cursor != null) {
                isEmpty = cursor.getCount() == 0;
                cursor.close();
            }
            return isEmpty;
        } else {
            return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "tbBlackList", where.toString()) == 0;
        }
    }

    public static boolean update(Context context, ItemIncomBlackList itemToUpdate) {
        return update(context, itemToUpdate, false);
    }

    /**
     * Aggiorna l'elemento; se noChangeNotify è true l'aggiornamento non notifica le modifiche.
     */
    public static boolean update(Context context, ItemIncomBlackList itemToUpdate, boolean noChangeNotify) {
        if (itemToUpdate.id == -1) {
            return false;
        }
        ContentValues cv = createContentValues(itemToUpdate);
        // The flag travels as an extra dont_notify_changes entry inside the ContentValues sent to
        // the provider, next to the real column values.
        if (noChangeNotify) {
            cv.put("dont_notify_changes", true);
        }

        // True only when exactly one row was updated; an item whose id is -1 is refused before any
        // call.
        final int rowsUpdated = context.getContentResolver().update(getUri(itemToUpdate.id), cv, null, null);
        return rowsUpdated == 1;
    }

    public String getSmsSendText() {
        return smsSendText;
    }

    public boolean isSmsBlock() {
        return smsBlock;
    }

    public boolean isSmsSend() {
        return smsSend;
    }

    public void setSmsBlock(boolean smsBlock) {
        this.smsBlock = smsBlock;
    }

    public void setSmsSend(boolean smsSend) {
        this.smsSend = smsSend;
    }

    public void setSmsSendText(String smsSendText) {
        this.smsSendText = smsSendText;
    }

    @NonNull
    @Override
    public String toString() {
        return "ItemIncomBlackList{" +
                "mSmsBlock=" + smsBlock +
                ", mId=" + id +
                ", mIdContatto=" + contactId +
                ", mLookupKey='" + lookupKey + '\'' +
                ", mNomeContatto='" + contactName + '\'' +
                ", mUriFoto='" + photoUri + '\'' +
                ", mIdGruppo=" + groupId +
                ", mNumero='" + number + '\'' +
                ", mType=" + type +
                ", mIdInnerGroup=" + innerGroupId +
                ", mSmsSend=" + smsSend +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the parcel constructor: base fields, then smsBlock and
        // smsSend as 1 or 0, then smsSendText and lookupKey.
        dest.writeLong(id);
        dest.writeLong(contactId);
        dest.writeString(contactName);
        dest.writeString(photoUri);
        dest.writeLong(groupId);
        dest.writeString(number);
        dest.writeLong(innerGroupId);
        dest.writeInt(type);

        dest.writeInt(smsBlock ? 1 : 0);
        dest.writeInt(smsSend ? 1 : 0);
        dest.writeString(smsSendText);
        dest.writeString(lookupKey);
    }
}
