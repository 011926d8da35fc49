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
 * Classe POJO per la gestione dell'oggetto IncomingCall.
 * Questo oggetto contiene le informazioni riguardanti i numeri delle chiamate in arrivo.
 * <p/>
 * Per poter leggere/scrivere dal DataBase viene utilizzato il Content Provider.
 * <p/>
 */
public final class IncomingCall implements Parcelable {

    /**
     * Un'identificativo unico nel DB.
     */
    private long rowId;

    /**
     * Il numero che ha cercato di effettuare una chiamata.
     */
    public String incomingNumber;

    /**
     * La data (come millisecondi Unix) a cui ha provato a contattare.
     */
    public long time;

    /* Contatore delle chiamate effettuate */
    public int counter;

    /* Memorizza data/ora in millisecondi Unix di quando sono stati inviati gli ultimi SMS
     * se vale zero , i messaggi non sono mai stati inviati.
     * */
    public long smsSentDate;

    /**
     * The column order here is what IncomingCall(Cursor) relies on, because it reads by position 0
     * to 4. Reordering or inserting a column shifts every field it reads.
     */
    private static final String[] projection = new String[] {
            "_id",
            "incomingNumber",
            "time",
            "counter",
            "sms_sent_date",
    };

    /**
     * Costruttore di IncomingCall vuoto
     */
    public IncomingCall() {
        // A rowId of -1 marks an object that has no database row yet. deleteCall and updateCall
        // return false for it, and createContentValues leaves _id out.
        this.rowId = -1;
        this.incomingNumber = "";
        this.time = 0;
        this.counter = 0;
        this.smsSentDate = 0;
    }

    /**
     * Costruttore che accetta il cursor del ContentProvider
     */
    public IncomingCall(Cursor cursor){
        // Positions assume a cursor built with projection, already moved to a valid row.
        this.rowId = cursor.getLong(0);
        this.incomingNumber = cursor.getString(1);
        this.time = cursor.getLong(2);
        this.counter = cursor.getInt(3);
        this.smsSentDate = cursor.getLong(4);
    }

    /**
     * The reads must follow exactly the order and types of writeToParcel. A mismatch silently
     * shifts the fields.
     */
    private IncomingCall(Parcel in) {
        rowId = in.readLong();
        incomingNumber = in.readString();
        time = in.readLong();
        counter = in.readInt();
        smsSentDate = in.readLong();
    }

    private static long getIdFromUri(Uri uri){
        return ContentUris.parseId(uri);
    }

    /**
     * Ritorna l'Uri del Content Provider di riferimento al DB corrente.
     * @return Ritorna CONTENT_URI_TABLE_INCOMING_CALL.;
     */
    private static Uri getTableUri(){
        return DbCostanti.CONTENT_URI_TABLE_INCOMING_CALL;
    }

    private static Uri getUriForId(long id) {
        return ContentUris.withAppendedId(DbCostanti.CONTENT_URI_TABLE_INCOMING_CALL, id);
    }

    /**
     * Torna un ContentValues da utilizzare con i metodi di inserimento/modifica al DB
     * del Content Provider.
     * @param c L'oggetto IncomingCall da convertire in ContentValues
     * @return Il ContentValues rappresentativo dell'oggetto IncomingCall passato come argomento
     */
    public static ContentValues createContentValues(IncomingCall c) {
        ContentValues values = new ContentValues(5);
        // _id is omitted for unsaved objects so that an insert lets the database assign one.
        if(c.rowId != -1){
            values.put("_id", c.rowId);
        }
        values.put("incomingNumber", c.incomingNumber);
        values.put("time", c.time);
        values.put("counter", c.counter);
        values.put("sms_sent_date", c.smsSentDate);
        return values;
    }

    /**
     * Elimina tutte le chiamate in arrivo dal DB
     * @param cr un' ContentResolver
     */
    public static void deleteAll(ContentResolver cr) {
        cr.delete(DbCostanti.CONTENT_URI_TABLE_INCOMING_CALL, null, null);
    }

    /**
     * Rimuove la chiamata in entrata dal DB.
     * @param cr InstanceContentResolver per il database di riferimento
     * @param id identificativo unico del numero da eliminare nel DB
     * @return true in caso di successo; false in caso di errore / numero non trovato.
     */
    public static boolean deleteCall(ContentResolver cr, long id) {
        if (id == -1) return false;
        // Success means exactly one row was removed. Zero rows, meaning not found, gives false.
        int deleted = cr.delete(getUriForId(id), "", null);
        return (deleted == 1);
    }

    /**
     * Trova la chiamata con l'id passato come parametro e costruisce un'oggetto IncomingCall
     * @param cr InstanceContentResolver per il database di riferimento
     * @param rowId identificativo unico della chiamata da cercare nel DB
     * @return l'oggetto IncomingCall con l'id passato, null se non esiste un oggetto IncomingCall
     *          con quell'id
     */
    public static IncomingCall getCallById(ContentResolver cr, long rowId) {
        Uri uri = getUriForId(rowId);
        Cursor c = cr.query(uri, projection, null, null, null);
        try {
            if (c == null)
                return null;
            if (c.moveToFirst())
                return new IncomingCall(c);
        } finally {
            // The finally block closes the cursor on every path, including the early return of a
            // found row.
            if (c != null)
                c.close();
        }
        return null;
    }

    /**
     * Restitusice un oggetto IncomingCall che rappresenta la chiamata passata come parametro.
     * @param cr InstanceContentResolver per il database di riferimento
     * @param incomingNumber Il numero della chiamata in arrivo
     * @return Ritorna l'oggento di tipo IncomingCall, se non è presente niente nel DB allora
     *          ritorna null.
     */
    public static IncomingCall getCallByNumber(ContentResolver cr, String incomingNumber) {
        String where = "incomingNumber=?";
        Cursor c = cr.query(getTableUri(), projection, where, new String[] {incomingNumber}, null);
        try {
            if(c == null)
                return null;
            // Only the first matching row is used. If several rows share the number, the others
            // are ignored.
            if(c.moveToFirst())
                return new IncomingCall(c);
        } finally {
            if(c != null)
                c.close();
        }
        return null;
    }

    /**
     * Ritorna un CursorLoader da utilizzare in combinazione con ListView-SimpleCursorAdapter
     * @param context Context
     * @return CursorLoader
     */
    public static CursorLoader getCallCursorLoader(Context context) {
        // The loader uses the same projection, so its rows can be turned into objects with
        // IncomingCall(Cursor).
        return new CursorLoader(
                context,
                DbCostanti.CONTENT_URI_TABLE_INCOMING_CALL,
                projection,
                null,
                null,
                null
        );
    }

    /**
     * Inserisce la chiamata nel DB.
     * L'oggetto IncomingCall viene aggiornato con l'id del DB.
     * @param cr InstanceContentResolver per il database di riferimento
     * @param call  l'oggetto di tipo IncomingCall da inserire
     * @return  il numeroIncomingCall con l'id impostato
     * @throws SQLiteConstraintException Se il numero è già presente nel DB
     */
    public static IncomingCall insertCall(ContentResolver cr, IncomingCall call)
            throws SQLiteConstraintException {
        ContentValues values = createContentValues(call);
        Uri uri = cr.insert(DbCostanti.CONTENT_URI_TABLE_INCOMING_CALL, values);
        // The provider reports a duplicate number by returning a Uri whose text is this marker,
        // not a normal row Uri.
        String strUri = uri.toString();
        if (strUri.equals("SQLiteConstraintException"))
            throw new SQLiteConstraintException("Existing key");
        // The id is taken from the last path segment of the returned Uri. The object passed in is
        // modified and then returned.
        call.rowId = getIdFromUri(uri);
        return call;
    }

    /**
     * Aggiorna la chiamata in entrata nel DB.
     * @param cr InstanceContentResolver per il database di riferimento
     * @param call oggetto di tipo IncomingCall da cercare nel DB
     * @return true in caso di successo, false in caso di errore/oggetto non trovato.
     */
    public static boolean updateCall(ContentResolver cr, IncomingCall call){
        if (call.rowId == -1) return false;
        ContentValues values = createContentValues(call);
        // The update targets the row through the id in the Uri. Since the values also carry _id,
        // the row keeps the same id.
        int modified = cr.update(getUriForId(call.rowId), values, null, null);
        return (modified == 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Confronta l'obj con le istanza di questo oggetto IncomingCall.
     *
     * @param obj l'oggetto da confrontare
     * @return true se è uguale, false al contrario
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(!(obj instanceof IncomingCall))
            return false;
        final IncomingCall other = (IncomingCall) obj;
        // Equality depends only on rowId. Two unsaved objects (both -1) are equal even when their
        // numbers differ.
        if(this.rowId != other.rowId)
            return false;
        return true;
    }

    /**
     * Torna l'hash code calcolato dall'id di questo oggetto ed il bitwise unsigned right shift
     * @return l'hash code dell'oggetto
     */
    @Override
    public int hashCode() {
        // The 64-bit id is folded into 32 bits, consistent with equals. For rowId 5 the result is
        // 5. For rowId -1 the two halves cancel out to 0.
        return (int)(this.rowId ^ (this.rowId >>> 32));
    }

    /**
     * Descrizione dell'oggetto IncomingCall.
     *
     * @return ritorna una stringa con le informazioni di descrizione della chiamata
     */
    @Override
    public String toString() {
        return "IncomingCall{" +
                "id=" + rowId +
                ", time=" + time +
                ", contatoreChiamate=" + counter +
                ", smsSentDate=" + smsSentDate +
                '}';
    }

    public static final Parcelable.Creator<IncomingCall> CREATOR = new Parcelable.Creator<IncomingCall>() {
        @Override
        public IncomingCall createFromParcel(Parcel in) {
            return new IncomingCall(in);
        }
        @Override
        public IncomingCall[] newArray(int size) {
            return new IncomingCall[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with IncomingCall(Parcel).
        dest.writeLong(rowId);
        dest.writeString(incomingNumber);
        dest.writeLong(time);
        dest.writeInt(counter);
        dest.writeLong(smsSentDate);
    }
}
