/*
 * Drives the app's block-calls content provider through the application's ContentResolver, the
 * same way the list item classes use it. One test takes a blacklist row through insert, read, two
 * updates and delete while counting observer notifications and sent broadcasts. Another checks
 * that a second incoming-call row for the same number is rejected with a constraint exception. The
 * last writes a version-4 database file before the provider is first used and expects
 * outgoing-whitelist rows to be stored and read back afterwards.
 */
package com.garvidex.blockCalls.dataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.garvidex.blockCalls.provider.IncomingCall;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.provider.ItemOutgCallsWhiteList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The provider as the list classes use it, through the app's ContentResolver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContProvBlockCallsTest {

    @Test
    public void blacklistRowRoundTripNotifiesTableAndReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver cr = app.getContentResolver();
        List<Uri> notified = new ArrayList<>();
        // notifyForDescendants is true, so changes on row URIs under the table URI are counted as
        // well.
        cr.registerContentObserver(DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                notified.add(uri);
            }
        });

        ItemIncomBlackList item = new ItemIncomBlackList();
        item.setNumero("+390612345678");
        item.setNomeContatto("Mario");
        item.setType(6);
        // The id is taken from the item that insert returns and is used below to read the row
        // back.
        long id = ItemIncomBlackList.insert(app, item).getId();

        ItemIncomBlackList read = ItemIncomBlackList.getItemByNumber(cr, "+390612345678");
        assertEquals(id, read.getId());
        assertEquals("Mario", read.getNomeContatto());
        assertEquals(6, read.getType());
        // The stored type 6 must read back with isSmsBlock true.
        assertTrue(read.isSmsBlock());

        read.setNomeContatto("Rossi");
        assertTrue(ItemIncomBlackList.update(app, read));
        // An update flagged noChangeNotify is stored but not notified.
        read.setNomeContatto("Bianchi");
        assertTrue(ItemIncomBlackList.update(app, read, true));
        assertEquals("Bianchi", ItemIncomBlackList.getItem(cr, id).getNomeContatto());

        assertTrue(ItemIncomBlackList.delete(app, read));
        assertNull(ItemIncomBlackList.getItem(cr, id));
        // Three changes notify: the insert, the first update and the delete; the update flagged
        // noChangeNotify adds none.
        assertEquals(3, notified.size());

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The broadcasts track the notifications one for one, also three.
        assertEquals(3, broadcasts.size());
        // The broadcast names its receiver class as an explicit component.
        assertEquals("com.garvidex.blockCalls.broadCast.BlacklistTableChangesListner",
                broadcasts.get(0).getComponent().getClassName());
    }

    @Test
    public void duplicateIncomingNumberIsReportedAsConstraintViolation() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        IncomingCall call = new IncomingCall();
        call.incomingNumber = "3331234567";
        IncomingCall.insertCall(cr, call);
        IncomingCall again = new IncomingCall();
        again.incomingNumber = "3331234567";
        try {
            // fail() is reached only when the second insert does not throw.
            IncomingCall.insertCall(cr, again);
            fail("a second row for the same number must be refused");
        } catch (SQLiteConstraintException expected) {
            try (Cursor rows = cr.query(DbCostanti.CONTENT_URI_TABLE_INCOMING_CALL, null, null, null, null)) {
                // The refused insert must leave exactly one row for the number.
                assertEquals(1, rows.getCount());
            }
        }
    }

    @Test
    public void version4DatabaseUpgradesOutgoingWhitelist() {
        Application app = RuntimeEnvironment.getApplication();
        // A version 4 file: the tables the later steps alter, the outgoing whitelist without
        // idGruppoInterno.
        SQLiteDatabase old = app.openOrCreateDatabase("dbClsBlk", 0, null);
        for (String table : new String[]{"tbBlackList", "tbWhiteList", "tbOutgoingCallsBlackList"}) {
            old.execSQL("create table " + table + " (_id integer primary key AUTOINCREMENT, _idContatto integer)");
        }
        old.execSQL("create table tbOutgoingCallsWhiteList (_id integer primary key AUTOINCREMENT, _idContatto integer,"
                + " persona text, photo_uri text, _idGruppo integer, numeroContatto text)");
        old.execSQL("create table tbChiamateBloccate (_id integer primary key AUTOINCREMENT)");
        // Version 4 is recorded in the file itself, so the next open of it sees version 4.
        old.setVersion(4);
        old.close();

        ContentResolver cr = app.getContentResolver();
        ItemOutgCallsWhiteList item = new ItemOutgCallsWhiteList();
        item.setNumero("0612345678");
        item.setNomeContatto("Mario");
        // The insert and the read back pass only if the opened database accepts and returns the
        // number and name this item stores.
        long id = ItemOutgCallsWhiteList.putNewItem(cr, item).getId();
        ItemOutgCallsWhiteList read = ItemOutgCallsWhiteList.getItem(cr, id);
        assertEquals("0612345678", read.getNumero());
        assertEquals("Mario", read.getNomeContatto());
    }
}
