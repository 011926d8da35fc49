/*
 * Keeps the app's block-list SQLite file: a helper that builds the version-12 schema in one pass
 * on a fresh install, upgrades older files step by step, and fills the lookup-key columns added at
 * version 12 from the device contacts. Two static routines copy rows between two databases that
 * are already open, one for backup and one for restore. Each clears the target tables first, moves
 * rows through the list item classes' cursor constructors and createContentValues, and closes both
 * databases at the end. All table names are shared private constants, so creation, upgrade, backup
 * and restore all address the same tables.
 */
package com.garvidex.blockCalls.dataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvidex.blockCalls.provider.AbstractItemList;
import com.garvidex.blockCalls.provider.IncomingCall;
import com.garvidex.blockCalls.provider.ItemContactHelper;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.provider.ItemIncomWhiteList;
import com.garvidex.blockCalls.provider.ItemInnerGroup;
import com.garvidex.blockCalls.provider.ItemOutgCallsBlackList;
import com.garvidex.blockCalls.provider.ItemOutgCallsWhiteList;
import com.garvidex.blockCalls.utility.ContactsUtil;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;

/**
 * As a platform open helper, an instance runs onCreate or onUpgrade when a database is first
 * requested from it, comparing the stored version with DATABASE_VERSION. onOpen runs after either
 * one.
 */
public class DbHelper extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 12;
    // Database Name
    private static final String DATABASE_NAME = "dbClsBlk";
    // Blacklist table name
    private static final String TABLE_BLACKLIST                 = "tbBlackList";
    // Whitelist table name
    private static final String TABLE_WHITELIST                 = "tbWhiteList";
    // Outgoing call blacklist table name
    private static final String TABLE_OUTGOING_CALL_BLACKLIST   = "tbOutgoingCallsBlackList";
    // Outgoing call whitelist table name
    private static final String TABLE_OUTGOING_CALL_WHITELIST   = "tbOutgoingCallsWhiteList";
    // Blocked call table name
    private static final String TABLE_BLOCKED_CALL              = "tbChiamateBloccate";
    // Groups table name
    private static final String TABLE_GROUPS                    = "tbGruppi";
    // Incoming call table name
    private static final String TABLE_INCOMING_CALL             = "tbIncomingCall";
    // Spammers table name
    private static final String TABLE_SPAMMERS                  = "top_spammers";
    // Table name for contact-phone account helper
    private static final String TABLE_CONTACT_HELPER            = "tb_contact_helper";



    // Weak reference to Context
    WeakReference contextRef;

    // Singleton instance
    public static DbHelper sInstance;

    public DbHelper(Context context) {
        // The super constructor only records the name and version, so no schema work happens until
        // a database is requested.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // The context is held weakly so the helper does not keep it alive. updateContactLookupKeys
        // reads it back during an upgrade, so those lookups rely on the referent still existing
        // when the database is first opened.
        contextRef=new WeakReference(context);
        // Each construction overwrites the shared static field. It therefore points at the most
        // recently built helper, not necessarily at the one whose database is open.
        sInstance = this;
    }

    /**
     * Method to update all lookup key columns after adding the new "contact_lookup_key" column (db version 12)
     * @param db an open instance of SQLiteDatabase
     */
    private void updateContactLookupKeys(SQLiteDatabase db) {
        String TABLE_NAME;
        String ID_NAME;
        String LOOKUP_KEY_NAME;
        ContentValues newLookupKey;
        String newLookupKeyWHERE;

        // populate new lookup_key of table TABLE_CONTACT_HELPER
        TABLE_NAME = TABLE_CONTACT_HELPER;
        // The helper table keys contacts by contact_id and stores the new value in
        // contact_lookup_key. The four list tables below use _idContatto and lookup_key instead,
        // which is why the three names are reassigned before each pass.
        ID_NAME = "contact_id";
        LOOKUP_KEY_NAME = "contact_lookup_key";
        // Only the id column is fetched, and each row is then resolved against the device contacts
        // one at a time.
        Cursor cursor = db.query(TABLE_NAME, new String[]{ID_NAME}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // The id is read as a long and turned back into text, so the WHERE clause built
                // from it holds only a number. For a stored id of 42 it becomes "contact_id = 42".
                String id = String.valueOf(cursor.getLong(0));
                // The lookup goes through the context held by contextRef, and the lookupKey it
                // returns is stored unchanged.
                ContactsUtil.ContactData contactData = ContactsUtil.getContactInfoById(((Context) contextRef.get()), id);
                newLookupKey = new ContentValues(1);
                newLookupKey.put(LOOKUP_KEY_NAME, contactData.lookupKey);
                newLookupKeyWHERE = ID_NAME+" = "+id;
                // The update matches by contact id rather than by row. Rows that share one contact
                // id are all rewritten with the same key, once for each of those rows.
                db.update(TABLE_NAME, newLookupKey, newLookupKeyWHERE, null);
            }
        } catch (Exception e) {
            // An exception ends the loop for this table only. The finally block still closes the
            // cursor and the later table blocks still run, so this table's remaining rows keep
            // NULL in the new column.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The next four passes repeat the same query, lookup and update steps on the incoming and
        // outgoing lists, all keyed by _idContatto and writing lookup_key.
        TABLE_NAME = TABLE_BLACKLIST;
        ID_NAME = "_idContatto";
        LOOKUP_KEY_NAME = "lookup_key";
        cursor = db.query(TABLE_NAME, new String[]{ID_NAME}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String id = String.valueOf(cursor.getLong(0));
                ContactsUtil.ContactData contactData = ContactsUtil.getContactInfoById(((Context) contextRef.get()), id);
                newLookupKey = new ContentValues(1);
                newLookupKey.put(LOOKUP_KEY_NAME, contactData.lookupKey);
                newLookupKeyWHERE = ID_NAME+" = "+id;
                db.update(TABLE_NAME, newLookupKey, newLookupKeyWHERE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        TABLE_NAME = TABLE_WHITELIST;
        ID_NAME = "_idContatto";
        LOOKUP_KEY_NAME = "lookup_key";
        cursor = db.query(TABLE_NAME, new String[]{ID_NAME}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String id = String.valueOf(cursor.getLong(0));
                ContactsUtil.ContactData contactData = ContactsUtil.getContactInfoById(((Context) contextRef.get()), id);
                newLookupKey = new ContentValues(1);
                newLookupKey.put(LOOKUP_KEY_NAME, contactData.lookupKey);
                newLookupKeyWHERE = ID_NAME+" = "+id;
                db.update(TABLE_NAME, newLookupKey, newLookupKeyWHERE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        TABLE_NAME = TABLE_OUTGOING_CALL_BLACKLIST;
        ID_NAME = "_idContatto";
        LOOKUP_KEY_NAME = "lookup_key";
        cursor = db.query(TABLE_NAME, new String[]{ID_NAME}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String id = String.valueOf(cursor.getLong(0));
                ContactsUtil.ContactData contactData = ContactsUtil.getContactInfoById(((Context) contextRef.get()), id);
                newLookupKey = new ContentValues(1);
                newLookupKey.put(LOOKUP_KEY_NAME, contactData.lookupKey);
                newLookupKeyWHERE = ID_NAME+" = "+id;
                db.update(TABLE_NAME, newLookupKey, newLookupKeyWHERE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        TABLE_NAME = TABLE_OUTGOING_CALL_WHITELIST;
        ID_NAME = "_idContatto";
        LOOKUP_KEY_NAME = "lookup_key";
        cursor = db.query(TABLE_NAME, new String[]{ID_NAME}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String id = String.valueOf(cursor.getLong(0));
                ContactsUtil.ContactData contactData = ContactsUtil.getContactInfoById(((Context) contextRef.get()), id);
                newLookupKey = new ContentValues(1);
                newLookupKey.put(LOOKUP_KEY_NAME, contactData.lookupKey);
                newLookupKeyWHERE = ID_NAME+" = "+id;
                db.update(TABLE_NAME, newLookupKey, newLookupKeyWHERE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Method to execute sql statements that clear the backup database and copy all tables of the support database into it.
     * Both databases are closed afterwards.
     * @param dbBackup - Backup database
     * @param dbSupport - Support database
     */
    public static void executeBackupSql(SQLiteDatabase dbBackup, SQLiteDatabase dbSupport){
        Cursor cursor;

        // Eight tables are emptied before any insert, so rows from an earlier backup never mix
        // with new ones. The blocked-call table is emptied but not refilled below, and the
        // spammers table is neither cleared nor copied.
        dbBackup.execSQL("Delete from " + TABLE_BLACKLIST);
        dbBackup.execSQL("Delete from " + TABLE_WHITELIST);
        dbBackup.execSQL("Delete from " + TABLE_OUTGOING_CALL_BLACKLIST);
        dbBackup.execSQL("Delete from " + TABLE_OUTGOING_CALL_WHITELIST);
        dbBackup.execSQL("Delete from " + TABLE_BLOCKED_CALL);
        dbBackup.execSQL("Delete from " + TABLE_GROUPS);
        dbBackup.execSQL("Delete from " + TABLE_INCOMING_CALL);
        dbBackup.execSQL("Delete from " + TABLE_CONTACT_HELPER);

        // Each table is read in full with all columns and rebuilt row by row through its item
        // class. The cursor constructor reads the row and createContentValues turns it back into
        // insert values, so the backup holds what those classes write rather than a raw copy of
        // the source row.
        cursor = dbSupport.query(TABLE_BLACKLIST, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ItemIncomBlackList item = new ItemIncomBlackList(cursor);
            dbBackup.insert(TABLE_BLACKLIST, null, ItemIncomBlackList.createContentValues(item));
        }
        cursor.close();

        cursor = dbSupport.query(TABLE_WHITELIST, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ItemIncomWhiteList item = new ItemIncomWhiteList(cursor);
            dbBackup.insert(TABLE_WHITELIST, null, ItemIncomWhiteList.createContentValues(item));
        }
        cursor.close();

        cursor = dbSupport.query(TABLE_OUTGOING_CALL_BLACKLIST, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ItemOutgCallsBlackList item = new ItemOutgCallsBlackList(cursor);
            dbBackup.insert(TABLE_OUTGOING_CALL_BLACKLIST, null, ItemOutgCallsBlackList.createContentValues(item));
        }
        cursor.close();

        cursor = dbSupport.query(TABLE_OUTGOING_CALL_WHITELIST, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ItemOutgCallsWhiteList item = new ItemOutgCallsWhiteList(cursor);
            dbBackup.insert(TABLE_OUTGOING_CALL_WHITELIST, null, ItemOutgCallsWhiteList.createContentValues(item));
        }
        cursor.close();

        cursor = dbSupport.query(TABLE_GROUPS, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ItemInnerGroup item = new ItemInnerGroup(cursor);
            dbBackup.insert(TABLE_GROUPS, null, ItemInnerGroup.createContentValues(item));
        }
        cursor.close();

        cursor = dbSupport.query(TABLE_INCOMING_CALL, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            IncomingCall item = new IncomingCall(cursor);
            dbBackup.insert(TABLE_INCOMING_CALL, null, IncomingCall.createContentValues(item));
        }
        cursor.close();

        cursor = dbSupport.query(TABLE_CONTACT_HELPER, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ItemContactHelper item = new ItemContactHelper(cursor);
            dbBackup.insert(TABLE_CONTACT_HELPER, null, ItemContactHelper.createContentValues(item));
        }
        cursor.close();

        // Both handles are closed here, so callers must not use either database object after this
        // returns.
        dbBackup.close();
        dbSupport.close();
    }

    /**
     * Method to execute sql statements to restore backup from old database into the existing database version.
     * @param dbToRead - Backup database to read
     * @param dbToWrite - Support database to write
     */
    public static void executeRestoreBackupSql(SQLiteDatabase dbToRead, SQLiteDatabase dbToWrite){
        Cursor cursor;
        // The two stored schema versions choose the paths below. They decide whether the
        // column-by-position fallback applies and which later tables are read from the source
        // file.
        int dbToReadVersion = dbToRead.getVersion();
        int dbToWriteVersion = dbToWrite.getVersion();

        // The write side is cleared before reading starts, so any table that is not reached
        // afterwards stays empty.
        dbToWrite.execSQL("Delete from " + TABLE_BLACKLIST);
        dbToWrite.execSQL("Delete from " + TABLE_WHITELIST);
        dbToWrite.execSQL("Delete from " + TABLE_OUTGOING_CALL_BLACKLIST);
        dbToWrite.execSQL("Delete from " + TABLE_OUTGOING_CALL_WHITELIST);
        dbToWrite.execSQL("Delete from " + TABLE_BLOCKED_CALL);
        dbToWrite.execSQL("Delete from " + TABLE_GROUPS);
        dbToWrite.execSQL("Delete from " + TABLE_INCOMING_CALL);
        dbToWrite.execSQL("Delete from " + TABLE_CONTACT_HELPER);

        cursor = dbToRead.query(TABLE_BLACKLIST, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ItemIncomBlackList itemB;
            try {
                // If the cursor constructor throws, the fallback below decides whether the row is
                // rebuilt by hand or the restore stops.
                itemB = new ItemIncomBlackList(cursor);
            } catch (Exception e) {
                // Only a version-5 file restored into a version-7 database is rebuilt by hand. For
                // any other pair the method returns at once, so the remaining tables are not
                // copied and this method closes neither database.
                if ((dbToWriteVersion == 7) && (dbToReadVersion == 5)) {
                    itemB = new ItemIncomBlackList();
                    // Positions 0 to 6 follow the order _id, _idContatto, persona, photo_uri,
                    // _idGruppo, numeroContatto, idGruppoInterno, which matches the index notes in
                    // onCreate. The columns added at version 7 are absent, so the type and SMS
                    // blocking flag are set here instead.
                    itemB.setId(cursor.getInt(0));
                    itemB.setIdContatto(cursor.getInt(1));
                    itemB.setNomeContatto(cursor.getString(2));
                    itemB.setUriFoto(cursor.getString(3));
                    itemB.setIdGruppo(cursor.getInt(4));
                    itemB.setNumero(cursor.getString(5));
                    itemB.setIdInnerGroup(cursor.getInt(6));
                    itemB.setType(AbstractItemList.BlacklistType.MAIN_INCOMING);
                    itemB.setSmsBlock(false);
                }
                else {
                    return;
                }
            }
            // Reached only with a filled item, built either by the constructor or by the fallback.
            dbToWrite.insert(TABLE_BLACKLIST, null, ItemIncomBlackList.createContentValues(itemB));
        }
        cursor.close();

        cursor = dbToRead.query(TABLE_WHITELIST, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ItemIncomWhiteList itemW;
            try {
                itemW = new ItemIncomWhiteList(cursor);
            } catch (Exception e) {
                // Same version-5 to version-7 rule as for the blacklist, using the same column
                // positions 0 to 6.
                if ((dbToWriteVersion == 7) && (dbToReadVersion == 5)) {
                    itemW = new ItemIncomWhiteList();
                    itemW.setId(cursor.getInt(0));
                    itemW.setIdContatto(cursor.getInt(1));
                    itemW.setNomeContatto(cursor.getString(2));
                    itemW.setUriFoto(cursor.getString(3));
                    itemW.setIdGruppo(cursor.getInt(4));
                    itemW.setNumero(cursor.getString(5));
                    itemW.setIdInnerGroup(cursor.getInt(6));
                    // 6 is the same value the version-7 upgrade step writes into the type column
                    // of every existing whitelist row.
                    itemW.setType(6);
                }
                else {
                    // Here too, any other version pair ends the whole restore: the tables after
                    // the whitelist are not copied and neither database is closed.
                    return;
                }
            }
            dbToWrite.insert(TABLE_WHITELIST, null, ItemIncomWhiteList.createContentValues(itemW));
        }
        cursor.close();

        // From here on, rows go through the item constructors with no fallback, so an exception in
        // one of them leaves the method by being thrown.
        cursor = dbToRead.query(TABLE_OUTGOING_CALL_BLACKLIST, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ItemOutgCallsBlackList item = new ItemOutgCallsBlackList(cursor);
            dbToWrite.insert(TABLE_OUTGOING_CALL_BLACKLIST, null, ItemOutgCallsBlackList.createContentValues(item));
        }
        cursor.close();

        cursor = dbToRead.query(TABLE_OUTGOING_CALL_WHITELIST, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ItemOutgCallsWhiteList item = new ItemOutgCallsWhiteList(cursor);
            dbToWrite.insert(TABLE_OUTGOING_CALL_WHITELIST, null, ItemOutgCallsWhiteList.createContentValues(item));
        }
        cursor.close();

        cursor = dbToRead.query(TABLE_GROUPS, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ItemInnerGroup item = new ItemInnerGroup(cursor);
            dbToWrite.insert(TABLE_GROUPS, null, ItemInnerGroup.createContentValues(item));
        }
        cursor.close();

        // The incoming-call table is read only from files at version 7 or above. For older files
        // the cleared target table stays empty.
        if (dbToReadVersion >= 7) {
            cursor = dbToRead.query(TABLE_INCOMING_CALL, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                IncomingCall item = new IncomingCall(cursor);
                dbToWrite.insert(TABLE_INCOMING_CALL, null, IncomingCall.createContentValues(item));
            }
            cursor.close();
        }

        // The contact helper table comes from the upgrade step for files below version 9, so only
        // files at 9 or later are read for it.
        if (dbToReadVersion >= 9) {
            cursor = dbToRead.query(TABLE_CONTACT_HELPER, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                ItemContactHelper item = new ItemContactHelper(cursor);
                dbToWrite.insert(TABLE_CONTACT_HELPER, null, ItemContactHelper.createContentValues(item));
            }
            cursor.close();
        }

        // As in the backup routine, both databases are closed on the normal path, so callers must
        // reopen them before further use.
        dbToRead.close();
        dbToWrite.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets the whole version-12 layout here, including every column the
        // upgrade steps add one at a time, so this method and onUpgrade must stay in step.
        // MessageFormat puts the table name in {0} and the column names in {1} onward, in the
        // order listed. A literal single quote in one of these patterns would have to be doubled.
        // The index notes give the column positions that positional cursor reads rely on.
        db.execSQL(
                MessageFormat.format("create table {0} ( {1} integer primary key AUTOINCREMENT, {2} integer, {3} text, {4} text, {5} integer, {6} text, {7} integer, {8} integer, {9} integer, {10} integer, {11} text, {12} text)",
                        TABLE_BLACKLIST,
                        "_id",                                              // index 0
                        "_idContatto",                                      // index 1
                        "persona",                                          // index 2
                        "photo_uri",                                        // index 3
                        "_idGruppo",                                        // index 4
                        "numeroContatto",                                   // index 5
                        "idGruppoInterno",                                  // index 6
                        "type",                                             // index 7
                        "sms_block",                                        // index 8
                        "inviaSms",                                         // index 9
                        "testoSms",                                         // index 10
                        "lookup_key"));                                     // index 11

        // The whitelist has the blacklist's first eight columns plus lookup_key but no SMS
        // columns, so its lookup_key sits at index 8 instead of 11.
        db.execSQL(
                MessageFormat.format("create table {0} ( {1} integer primary key AUTOINCREMENT, {2} integer, {3} text, {4} text, {5} integer, {6} text, {7} integer, {8} integer, {9} text)",
                        TABLE_WHITELIST,
                        "_id",                                              // index 0
                        "_idContatto",                                      // index 1
                        "persona",                                          // index 2
                        "photo_uri",                                        // index 3
                        "_idGruppo",                                        // index 4
                        "numeroContatto",                                   // index 5
                        "idGruppoInterno",                                  // index 6
                        "type",                                             // index 7
                        "lookup_key"));                                     // index 8

        // The two outgoing tables share one layout with no type column, which puts lookup_key at
        // index 7.
        db.execSQL(
                MessageFormat.format("create table {0} ( {1} integer primary key AUTOINCREMENT, {2} integer, {3} text, {4} text, {5} integer, {6} text, {7} integer, {8} text)",
                        TABLE_OUTGOING_CALL_BLACKLIST,
                        "_id",                                              // index 0
                        "_idContatto",                                      // index 1
                        "persona",                                          // index 2
                        "photo_uri",                                        // index 3
                        "_idGruppo",                                        // index 4
                        "numeroContatto",                                   // index 5
                        "idGruppoInterno",                                  // index 6
                        "lookup_key"));                                     // index 7

        db.execSQL(
                MessageFormat.format("create table {0} ( {1} integer primary key AUTOINCREMENT, {2} integer, {3} text, {4} text, {5} integer, {6} text, {7} integer, {8} text)",
                        TABLE_OUTGOING_CALL_WHITELIST,
                        "_id",                                              // index 0
                        "_idContatto",                                      // index 1
                        "persona",                                          // index 2
                        "photo_uri",                                        // index 3
                        "_idGruppo",                                        // index 4
                        "numeroContatto",                                   // index 5
                        "idGruppoInterno",                                  // index 6
                        "lookup_key"));                                     // index 7

        // Upgraded files get phone_account_id and contact_lookup_key in this table through the
        // version-10 and version-12 steps.
        db.execSQL(
                MessageFormat.format("create table {0} ( {1} integer primary key AUTOINCREMENT, {2} text, {3} integer, {4} text, {5} text, {6} text, {7} integer, {8} text, {9} text)",
                        TABLE_BLOCKED_CALL,
                        "_id",                                              // index 0
                        "numero",                                           // index 1
                        "millisChiamata",                                   // index 2
                        "nome",                                             // index 3
                        "info",                                             // index 4
                        "imageUrl",                                         // index 5
                        "type",                                             // index 6
                        "phone_account_id",                                 // index 7
                        "contact_lookup_key"));                             // index 8

        db.execSQL(
                MessageFormat.format("create table {0} ( {1} integer primary key AUTOINCREMENT, {2} text)",
                        TABLE_GROUPS,
                        "_id",                                              // index 0
                        "numero"));                                         // index 1

        // Because incomingNumber is unique, inserting a number that is already present fails
        // instead of adding a second row.
        db.execSQL(
                MessageFormat.format("create table {0} ( {1} integer primary key AUTOINCREMENT, {2} text unique, {3} integer, {4} integer, {5} integer)",
                        TABLE_INCOMING_CALL,
                        "_id",                                              // index 0
                        "incomingNumber",                                   // index 1
                        "time",                                             // index 2
                        "counter",                                          // index 3
                        "sms_sent_date"));                                  // index 4

        // call_number is unique, so each number has at most one row holding its type and count. No
        // later upgrade step alters this table.
        db.execSQL(
                MessageFormat.format("create table {0} ( {1} integer primary key AUTOINCREMENT, {2} text unique, {3} text, {4} integer)",
                        TABLE_SPAMMERS,
                        "_id",                                              // index 0
                        "call_number",                                      // index 1
                        "type",                                             // index 2
                        "count"));                                          // index 3

        // contact_id is unique, which keeps one helper row per contact. updateContactLookupKeys
        // matches on this same id.
        db.execSQL(
                MessageFormat.format("create table {0} ( {1} integer primary key AUTOINCREMENT, {2} integer unique, {3} text, {4} text, {5} text)",
                        TABLE_CONTACT_HELPER,
                        "_id",                                              // index 0
                        "contact_id",                                       // index 1
                        "phone_account_id",                                 // index 2
                        "phone_account_component_name",                     // index 3
                        "contact_lookup_key"));                             // index 4
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps are cumulative and run from top to bottom: every block whose bound is above
        // oldVersion runs. A file at version 5, for example, goes through the steps for 6 to 12
        // and skips those for 2 to 4. The platform runs this method inside one transaction, so a
        // failing statement leaves the file at its old version.
        if (oldVersion < 2) {
            db.execSQL(MessageFormat.format("ALTER TABLE {0} ADD COLUMN {1} integer", TABLE_BLOCKED_CALL, "type" ));
            // Existing rows get 0, so calls logged before this column existed do not keep NULL in
            // it.
            db.execSQL(MessageFormat.format("Update {0} set {1} = 0", TABLE_BLOCKED_CALL, "type"));
        }
        if (oldVersion < 3) {
            db.execSQL(MessageFormat.format("ALTER TABLE {0} ADD COLUMN {1} integer", TABLE_BLACKLIST, "idGruppoInterno" ));
            db.execSQL(MessageFormat.format("ALTER TABLE {0} ADD COLUMN {1} integer", TABLE_WHITELIST, "idGruppoInterno" ));
            db.execSQL(
                    MessageFormat.format(
                            "create table {0} ( {1} integer primary key AUTOINCREMENT, {2} text)",
                            TABLE_GROUPS,
                            "_id",        // index 0
                            "numero"      // index 1
                    ));
            // Existing list entries get -1 rather than NULL in the new group column.
            db.execSQL(MessageFormat.format("Update {0} set {1} = -1", TABLE_BLACKLIST, "idGruppoInterno" ));
            db.execSQL(MessageFormat.format("Update {0} set {1} = -1", TABLE_WHITELIST, "idGruppoInterno" ));
        }
        if (oldVersion < 4) {
            // Tables created here do not have lookup_key. The version-12 step adds it, so a file
            // upgraded from version 3 ends with the same layout that onCreate builds.
            db.execSQL(
                    MessageFormat.format(
                            "create table {0} ( {1} integer primary key AUTOINCREMENT, {2} integer, {3} text, {4} text, {5} integer, {6} text, {7} integer)",
                            TABLE_OUTGOING_CALL_BLACKLIST,
                            "_id",                      // index 0
                            "_idContatto",              // index 1
                            "persona",                  // index 2
                            "photo_uri",                // index 3
                            "_idGruppo",                // index 4
                            "numeroContatto",           // index 5
                            "idGruppoInterno"));        // index 6

            db.execSQL(
                    MessageFormat.format(
                            "create table {0} ( {1} integer primary key AUTOINCREMENT, {2} integer, {3} text, {4} text, {5} integer, {6} text, {7} integer)",
                            TABLE_OUTGOING_CALL_WHITELIST,
                            "_id",                      // index 0
                            "_idContatto",              // index 1
                            "persona",                  // index 2
                            "photo_uri",                // index 3
                            "_idGruppo",                // index 4
                            "numeroContatto",           // index 5
                            "idGruppoInterno"));        // index 6
        }
        // This block runs only when the existing file is exactly version 4, whatever the target.
        if (oldVersion == 4) {
            // Files below 4 create this table in the step above with idGruppoInterno already
            // present. Only a file stored at exactly 4 reaches this ALTER, which would fail on a
            // table that already has the column.
            db.execSQL(MessageFormat.format("ALTER TABLE {0} ADD COLUMN {1} integer", TABLE_OUTGOING_CALL_WHITELIST, "idGruppoInterno" ));
            db.execSQL(MessageFormat.format("Update {0} set {1} = -1", TABLE_OUTGOING_CALL_WHITELIST, "idGruppoInterno" ));
        }
        // The table starts without sms_sent_date, which the version-11 step appends at index 4.
        if (oldVersion < 6) {
            db.execSQL(
                    MessageFormat.format(
                            "create table {0} ( {1} integer primary key AUTOINCREMENT, {2} text unique, {3} integer, {4} integer)",
                            TABLE_INCOMING_CALL,
                            "_id",                      // index 0
                            "incomingNumber",           // index 1
                            "time",                     // index 2
                            "counter"                   // index 3
                            ));
        }
        if (oldVersion < 7) {
            db.execSQL(MessageFormat.format("ALTER TABLE {0} ADD COLUMN {1} integer", TABLE_BLACKLIST, "type" ));
            db.execSQL(MessageFormat.format("ALTER TABLE {0} ADD COLUMN {1} integer", TABLE_BLACKLIST, "sms_block" ));
            // Every existing blacklist row gets type 6 and sms_block 1, and whitelist rows get
            // type 6. The restore fallback uses the same 6 for whitelist rows that come from
            // version-5 files.
            db.execSQL(MessageFormat.format("Update {0} set {1} = 6", TABLE_BLACKLIST, "type"));
            db.execSQL(MessageFormat.format("Update {0} set {1} = 1", TABLE_BLACKLIST, "sms_block"));
            db.execSQL(MessageFormat.format("ALTER TABLE {0} ADD COLUMN {1} integer", TABLE_WHITELIST, "type" ));
            db.execSQL(MessageFormat.format("Update {0} set {1} = 6", TABLE_WHITELIST, "type"));
        }
        if (oldVersion < 8) {
            db.execSQL(
                    MessageFormat.format(
                            "create table {0} ( {1} integer primary key AUTOINCREMENT, {2} text unique, {3} text, {4} integer)",
                            TABLE_SPAMMERS,
                            "_id",                      // index 0
                            "call_number",              // index 1
                            "type",                     // index 2
                            "count"                     // index 3
                    ));
        }
        // The helper table gains contact_lookup_key only in the version-12 step, at index 4.
        if (oldVersion < 9) {
            db.execSQL(
                    MessageFormat.format(
                            "create table {0} ( {1} integer primary key AUTOINCREMENT, {2} integer unique, {3} text, {4} text)",
                            TABLE_CONTACT_HELPER,
                            "_id",                              // index 0
                            "contact_id",                       // index 1
                            "phone_account_id",                 // index 2
                            "phone_account_component_name"      // index 3
                    ));
        }
        if (oldVersion < 10) {
            // The column is added as text with no default, so older blocked-call rows hold NULL in
            // it.
            db.execSQL(MessageFormat.format("ALTER TABLE {0} ADD COLUMN {1} text", TABLE_BLOCKED_CALL, "phone_account_id" ));
        }
        if (oldVersion < 11) {
            // These columns are added without defaults, so existing rows hold NULL in
            // sms_sent_date, inviaSms and testoSms.
            db.execSQL(MessageFormat.format("ALTER TABLE {0} ADD COLUMN {1} integer", TABLE_INCOMING_CALL, "sms_sent_date" ));
            db.execSQL(MessageFormat.format("ALTER TABLE {0} ADD COLUMN {1} integer", TABLE_BLACKLIST, "inviaSms" ));
            db.execSQL(MessageFormat.format("ALTER TABLE {0} ADD COLUMN {1} text", TABLE_BLACKLIST, "testoSms" ));
        }
        if (oldVersion < 12) {
            db.execSQL(MessageFormat.format("ALTER TABLE {0} ADD COLUMN {1} text", TABLE_BLACKLIST, "lookup_key" ));
            db.execSQL(MessageFormat.format("ALTER TABLE {0} ADD COLUMN {1} text", TABLE_WHITELIST, "lookup_key" ));
            db.execSQL(MessageFormat.format("ALTER TABLE {0} ADD COLUMN {1} text", TABLE_OUTGOING_CALL_BLACKLIST, "lookup_key" ));
            db.execSQL(MessageFormat.format("ALTER TABLE {0} ADD COLUMN {1} text", TABLE_OUTGOING_CALL_WHITELIST, "lookup_key" ));
            db.execSQL(MessageFormat.format("ALTER TABLE {0} ADD COLUMN {1} text", TABLE_CONTACT_HELPER, "contact_lookup_key" ));
            db.execSQL(MessageFormat.format("ALTER TABLE {0} ADD COLUMN {1} text", TABLE_BLOCKED_CALL, "contact_lookup_key" ));
            // The fill runs last, after all six ALTER statements, because it writes into the
            // columns they just added. The blocked-call table gets its contact_lookup_key column
            // in this step but receives no values from the fill.
            updateContactLookupKeys(db);
        }
    }
}
