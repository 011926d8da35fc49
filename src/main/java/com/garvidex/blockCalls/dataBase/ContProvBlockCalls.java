/*
 * Serves the app's SQLite tables through one content provider. A static UriMatcher built from
 * TABLES maps each list uri and row uri to a code; tableOf and isRowUri turn the code back into a
 * table, and where and whereArgs add the row's _id to the selection on row uris. Every successful
 * write calls changed, which notifies at once or, inside applyBatch, collects the table uri in a
 * thread-local set that is notified after the transaction. notifyTable then notifies content
 * observers and, for the incoming blacklist and whitelist, sends a broadcast to the matching
 * receiver class.
 */
package com.garvidex.blockCalls.dataBase;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Content provider delle tabelle del database (authority {@link DbCostanti#AUTHORITY}). Ogni tabella
 * risponde a "content://AUTHORITY/tabella" e alla riga "content://AUTHORITY/tabella/#". Dopo ogni
 * modifica notifica l'uri della tabella, che i CursorLoader osservano; le modifiche alla blacklist
 * e alla whitelist in entrata sono segnalate anche ai loro receiver (BlacklistTableChangesListner,
 * WhitelistTableChangesListner), che ricaricano le liste in memoria usate per il blocco.
 */
public class ContProvBlockCalls extends ContentProvider {

    /**
     * Chiave che un update può mettere nei ContentValues per non notificare la modifica
     * (ItemIncomBlackList.update con noChangeNotify). Non viene scritta nella tabella.
     */
    private static final String DONT_NOTIFY_CHANGES = "dont_notify_changes";

    /**
     * Marker returned by insert when a unique column already holds the value. The item classes
     * compare the returned Uri's text with it and throw SQLiteConstraintException.
     */
    private static final Uri CONSTRAINT_VIOLATION = Uri.parse("SQLiteConstraintException");

    /**
     * The broadcast is addressed by class name, so these strings must match the receiver classes'
     * fully qualified names, or the broadcast reaches no receiver.
     */
    private static final String BLACKLIST_RECEIVER = "com.garvidex.blockCalls.broadCast.BlacklistTableChangesListner";
    private static final String WHITELIST_RECEIVER = "com.garvidex.blockCalls.broadCast.WhitelistTableChangesListner";

    /** A table the provider serves, under its list uri and its row uri ("/#"). */
    private static final class Table {
        /**
         * match is the list code and match + ROW the row code; getType returns dirType for the
         * list uri and itemType for the row uri.
         */
        final String name;
        final int match;
        final Uri uri;
        final String dirType;
        final String itemType;

        Table(String name, int match, Uri uri, String dirType, String itemType) {
            this.name = name;
            this.match = match;
            this.uri = uri;
            this.dirType = dirType;
            this.itemType = itemType;
        }
    }

    /**
     * The codes must all be distinct, and no table's list code may equal another table's code plus
     * ROW; otherwise tableOf and isRowUri pick the wrong table.
     */
    private static final Table[] TABLES = {
            new Table(DbCostanti.TABLE_INCOM_CALLS_BLACKLIST, DbCostanti.MATCH_INCOM_CALLS_BLACKLIST, DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST, DbCostanti.BLACKLIST_INCOM_CALLS_CONTENT_TYPE, DbCostanti.BLACKLIST_INCOM_CALLS_CONTENT_ITEM_TYPE),
            new Table(DbCostanti.TABLE_INCOM_CALLS_WHITELIST, DbCostanti.MATCH_INCOM_CALLS_WHITELIST, DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_WHITELIST, DbCostanti.WHITELIST_INCOM_CALLS_CONTENT_TYPE, DbCostanti.WHITELIST_INCOM_CALLS_CONTENT_ITEM_TYPE),
            new Table(DbCostanti.TABLE_OUTG_CALLS_BLACKLIST, DbCostanti.MATCH_OUTG_CALLS_BLACKLIST, DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_BLACKLIST, DbCostanti.BLACKLIST_OUTG_CALLS_CONTENT_TYPE, DbCostanti.BLACKLIST_OUTG_CALLS_CONTENT_ITEM_TYPE),
            new Table(DbCostanti.TABLE_OUTG_CALLS_WHITELIST, DbCostanti.MATCH_OUTG_CALLS_WHITELIST, DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_WHITELIST, DbCostanti.WHITELIST_OUTG_CALLS_CONTENT_TYPE, DbCostanti.WHITELIST_OUTG_CALLS_CONTENT_ITEM_TYPE),
            new Table(DbCostanti.TABLE_CHIAMATE, DbCostanti.MATCH_CHIAMATE, DbCostanti.CONTENT_URI_TABLE_CHIAMATE, DbCostanti.CHIAMATE_CONTENT_TYPE, DbCostanti.CHIAMATE_CONTENT_ITEM_TYPE),
            new Table(DbCostanti.TABLE_GRUPPO_INTERNO, DbCostanti.MATCH_GRUPPI, DbCostanti.CONTENT_URI_TABLE_GRUPPI, DbCostanti.GRUPPI_CONTENT_TYPE, DbCostanti.GRUPPI_CONTENT_ITEM_TYPE),
            new Table(DbCostanti.TABLE_INCOMING_CALL, DbCostanti.MATCH_INCOMING_CALL, DbCostanti.CONTENT_URI_TABLE_INCOMING_CALL, DbCostanti.INCOMING_CALL_CONTENT_TYPE, DbCostanti.INCOMING_CALL_CONTENT_ITEM_TYPE),
            new Table(DbCostanti.TABLE_TOP_SPAMMERS_BLACKLIST, DbCostanti.MATCH_TOP_SPAMMERS_BLACKLIST, DbCostanti.CONTENT_URI_TABLE_TOP_SPAMMERS_BLACKLIST, DbCostanti.TOP_SPAMMERS_BLACKLIST_CONTENT_TYPE, DbCostanti.TOP_SPAMMERS_BLACKLIST_CONTENT_ITEM_TYPE),
            new Table(DbCostanti.TABLE_CONTACT_HELPER, DbCostanti.MATCH_CONTACT_HELPER, DbCostanti.CONTENT_URI_TABLE_CONTACT_HELPER, DbCostanti.CONTACT_HELPER_CONTENT_TYPE, DbCostanti.CONTACT_HELPER_CONTENT_ITEM_TYPE),
    };

    /** The row uri of a table matches its list code plus 10 (see DbCostanti). */
    private static final int ROW = 10;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Example: a table with code m answers "tabella" with m and "tabella/5" with m + 10; "/#"
        // only matches a numeric segment, so "tabella/abc" gets no match.
        for (Table table : TABLES) {
            uriMatcher.addURI(DbCostanti.AUTHORITY, table.name, table.match);
            uriMatcher.addURI(DbCostanti.AUTHORITY, table.name + "/#", table.match + ROW);
        }
    }

    private DbHelper dbHelper;

    /** Not null while applyBatch runs: the changed table uris, notified once at its end. */
    private final ThreadLocal<Set<Uri>> batchChanges = new ThreadLocal<>();

    @Override
    public boolean onCreate() {
        dbHelper = new DbHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // An unknown uri throws from tableOf instead of returning null.
        int match = uriMatcher.match(uri);
        Table table = tableOf(match);
        return isRowUri(match) ? table.itemType : table.dirType;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        int match = uriMatcher.match(uri);
        Table table = tableOf(match);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // On a row uri such as ".../tabella/7" with selection "a = ?" and args {"x"}, the query
        // runs "_id = ? AND (a = ?)" with {"7", "x"}.
        Cursor cursor = db.query(table.name, projection, where(match, selection),
                whereArgs(uri, match, selectionArgs), null, null, sortOrder);
        // The table uri is used even for a row uri, and changed always notifies the table uri, so
        // a change to any row reloads every cursor on that table.
        cursor.setNotificationUri(getContext().getContentResolver(), table.uri);
        return cursor;
    }

    /**
     * Only table uris take inserts. A value that breaks a unique column (incomingNumber,
     * call_number, contact_id) gives the "SQLiteConstraintException" marker uri, not an exception.
     */
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        int match = uriMatcher.match(uri);
        Table table = tableOf(match);
        // A row uri is rejected because the new row's id comes from the insert itself.
        if (isRowUri(match)) {
            throw new IllegalArgumentException("Insert needs a table uri: " + uri);
        }
        long id;
        try {
            // insertOrThrow turns a unique-column conflict into an exception, which is caught and
            // returned as the marker; other SQL errors propagate.
            id = dbHelper.getWritableDatabase().insertOrThrow(table.name, null, values);
        } catch (SQLiteConstraintException e) {
            return CONSTRAINT_VIOLATION;
        }
        changed(table);
        return ContentUris.withAppendedId(table.uri, id);
    }

    /**
     * All rows go in one transaction. A row that breaks a unique column is skipped; the result
     * counts the rows inserted.
     */
    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        int match = uriMatcher.match(uri);
        Table table = tableOf(match);
        if (isRowUri(match)) {
            throw new IllegalArgumentException("Insert needs a table uri: " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int inserted = 0;
        db.beginTransaction();
        try {
            for (ContentValues cv : values) {
                // SQLiteDatabase.insert returns -1 on any failure, so a failing row is skipped and
                // left out of the count whatever the cause.
                if (db.insert(table.name, null, cv) != -1) inserted++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // No notification when nothing was inserted; when rows were inserted, one notification
        // covers them all, after the commit.
        if (inserted > 0) changed(table);
        return inserted;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        Table table = tableOf(match);
        // The copy lets the flag be removed without changing the caller's ContentValues.
        ContentValues cv = new ContentValues(values);
        // Only the key's presence counts, not its value: putting false under it still suppresses
        // the notification.
        boolean notify = !cv.containsKey(DONT_NOTIFY_CHANGES);
        cv.remove(DONT_NOTIFY_CHANGES);
        int rows = dbHelper.getWritableDatabase().update(table.name, cv,
                where(match, selection), whereArgs(uri, match, selectionArgs));
        if (rows > 0 && notify) changed(table);
        return rows;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        Table table = tableOf(match);
        // A null selection on a table uri deletes every row of the table; on a row uri it deletes
        // just that row.
        int rows = dbHelper.getWritableDatabase().delete(table.name,
                where(match, selection), whereArgs(uri, match, selectionArgs));
        if (rows > 0) changed(table);
        return rows;
    }

    /**
     * Runs the operations in one transaction, so either all of them apply or none; the changed
     * tables are notified once at the end.
     */
    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Set<Uri> changes = new LinkedHashSet<>();
        // super.applyBatch sends each operation to this provider's insert, update or delete on
        // this thread, so their changed calls land in this set instead of notifying.
        batchChanges.set(changes);
        ContentProviderResult[] results;
        db.beginTransaction();
        try {
            results = super.applyBatch(operations);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Removed in finally so that after a failed batch, later calls on this thread notify
            // directly again; a failing batch throws before the loop below, so rolled-back changes
            // are never notified.
            batchChanges.remove();
        }
        // The LinkedHashSet notifies each table once, in the order it was first changed.
        for (Uri tableUri : changes) {
            notifyTable(tableUri);
        }
        return results;
    }

    private static Table tableOf(int match) {
        for (Table table : TABLES) {
            // Accepts either the list code or the row code of a table.
            if (table.match == match || table.match + ROW == match) return table;
        }
        throw new IllegalArgumentException("Unknown uri, match code " + match);
    }

    private static boolean isRowUri(int match) {
        for (Table table : TABLES) {
            if (table.match + ROW == match) return true;
        }
        return false;
    }

    /** On a row uri the row's _id joins the caller's selection (an empty selection counts as none). */
    private static String where(int match, String selection) {
        if (!isRowUri(match)) return selection;
        // The caller's selection is wrapped in parentheses so an OR in it cannot widen the match:
        // "a = 1 OR b = 2" becomes "_id = ? AND (a = 1 OR b = 2)".
        return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, int match, String[] selectionArgs) {
        if (!isRowUri(match)) return selectionArgs;
        // The row uri matched "/#", so its last segment is a number and parseId finds it.
        String id = String.valueOf(ContentUris.parseId(uri));
        if (selectionArgs == null || selectionArgs.length == 0) return new String[]{id};
        String[] args = new String[selectionArgs.length + 1];
        // The id goes first because "_id = ?" is the first placeholder in the text where builds.
        args[0] = id;
        System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        return args;
    }

    private void changed(Table table) {
        Set<Uri> changes = batchChanges.get();
        // Inside applyBatch on this thread the uri is only collected; applyBatch notifies it after
        // the transaction.
        if (changes != null) {
            changes.add(table.uri);
        } else {
            notifyTable(table.uri);
        }
    }

    /**
     * Notifies the observers of the table uri (cursors from query, so CursorLoaders reload). For the
     * incoming blacklist and whitelist it also sends the explicit broadcast their receivers wait
     * for, addressed by class, so no action string is needed.
     */
    private void notifyTable(Uri tableUri) {
        getContext().getContentResolver().notifyChange(tableUri, null);
        String receiver = null;
        if (tableUri.equals(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST)) {
            receiver = BLACKLIST_RECEIVER;
        } else if (tableUri.equals(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_WHITELIST)) {
            receiver = WHITELIST_RECEIVER;
        }
        if (receiver != null) {
            // The intent carries only the component and no action, and is sent after every
            // notified change of these two tables, once per batch.
            getContext().sendBroadcast(new Intent().setClassName(getContext(), receiver));
        }
    }
}
