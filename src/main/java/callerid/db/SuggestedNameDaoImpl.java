/*
 * Reads and writes SuggestedName rows in the suggestedName table over one RoomDatabase. Writes
 * pass through the insert adapter inside a transaction, so a failed insert leaves no partial
 * change. The three read methods run a SELECT, look up column indexes by name, and map each cursor
 * row to a SuggestedName, turning SQL NULL into Java null and the integer flag into a nullable
 * Boolean. observeAll returns LiveData whose query reruns whenever the table is reported changed,
 * while getAll and getByPhoneNumber query once on the calling thread.
 */
package callerid.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.ads.SuggestedName;

public final class SuggestedNameDaoImpl extends SuggestedNameDao {
    /**
     * Shared by every method here and handed to the insert adapter, so all statements run on the
     * same database and transactions.
     */
    public final RoomDatabase __db;

    /**
     * Created once so its compiled INSERT statement can be reused across calls to insertEntity.
     */
    public final SuggestedNameInsertAdapter __insertionAdapterOfSuggestedName;

    public SuggestedNameDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSuggestedName = new SuggestedNameInsertAdapter(__db);
    }

    @Override
    public void insertEntity(final SuggestedName entity) {
        // Fails fast if called from within a coroutine-suspending transaction, where this blocking
        // call is not allowed.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSuggestedName.insert(entity);
            // Marking success before endTransaction commits the insert; if insert throws, this is
            // skipped and endTransaction rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public ArrayList getAll() {
        final String _sql = "SELECT * FROM suggestedName";
        // Takes a query object from Room's pool with zero bind arguments; it must be released in
        // the finally block so the pool can reuse it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false asks Room not to copy the cursor into memory first, and null means the query has
        // no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are resolved once by column name before the loop, so the mapping does not
            // depend on SELECT * column order; a missing column throws IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfNormalizedPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "normalizedPhoneNumber");
            final int _cursorIndexOfSuggestedName = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedName");
            final int _cursorIndexOfSuggestedAsSpammer = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedAsSpammer");
            // Sized from the row count so the list need not grow while it fills.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SuggestedName _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpNormalizedPhoneNumber;
                if (_cursor.isNull(_cursorIndexOfNormalizedPhoneNumber)) {
                    _tmpNormalizedPhoneNumber = null;
                } else {
                    _tmpNormalizedPhoneNumber = _cursor.getString(_cursorIndexOfNormalizedPhoneNumber);
                }
                final String _tmpSuggestedName;
                if (_cursor.isNull(_cursorIndexOfSuggestedName)) {
                    _tmpSuggestedName = null;
                } else {
                    _tmpSuggestedName = _cursor.getString(_cursorIndexOfSuggestedName);
                }
                final Boolean _tmpSuggestedAsSpammer;
                final Integer _tmp;
                // The flag keeps three states: NULL becomes null, 0 becomes false, and any other
                // integer, such as 1 or 2, becomes true.
                if (_cursor.isNull(_cursorIndexOfSuggestedAsSpammer)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfSuggestedAsSpammer);
                }
                if (_tmp == null) {
                    _tmpSuggestedAsSpammer = null;
                } else {
                    _tmpSuggestedAsSpammer = _tmp != 0;
                }
                _item = new SuggestedName(_tmpId,_tmpNormalizedPhoneNumber,_tmpSuggestedName,_tmpSuggestedAsSpammer);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor and statement are freed even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public SuggestedName getByPhoneNumber(final String phoneNumer) {
        final String _sql = "SELECT * FROM suggestedName WHERE normalizedPhoneNumber=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument is bound as NULL, and since normalizedPhoneNumber=NULL is never true in
        // SQL, the method then always returns null.
        if (phoneNumer == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, phoneNumer);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfNormalizedPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "normalizedPhoneNumber");
            final int _cursorIndexOfSuggestedName = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedName");
            final int _cursorIndexOfSuggestedAsSpammer = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedAsSpammer");
            final SuggestedName _result;
            // moveToFirst is false on an empty result, which leads to the null return below.
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpNormalizedPhoneNumber;
                if (_cursor.isNull(_cursorIndexOfNormalizedPhoneNumber)) {
                    _tmpNormalizedPhoneNumber = null;
                } else {
                    _tmpNormalizedPhoneNumber = _cursor.getString(_cursorIndexOfNormalizedPhoneNumber);
                }
                final String _tmpSuggestedName;
                if (_cursor.isNull(_cursorIndexOfSuggestedName)) {
                    _tmpSuggestedName = null;
                } else {
                    _tmpSuggestedName = _cursor.getString(_cursorIndexOfSuggestedName);
                }
                final Boolean _tmpSuggestedAsSpammer;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfSuggestedAsSpammer)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfSuggestedAsSpammer);
                }
                if (_tmp == null) {
                    _tmpSuggestedAsSpammer = null;
                } else {
                    _tmpSuggestedAsSpammer = _tmp != 0;
                }
                _result = new SuggestedName(_tmpId,_tmpNormalizedPhoneNumber,_tmpSuggestedName,_tmpSuggestedAsSpammer);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<SuggestedName>> observeAll() {
        final String _sql = "SELECT * FROM suggestedName";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The tracker reruns the callable on a background thread when the LiveData becomes active
        // and after each change to the suggestedName table; false means the query is not wrapped
        // in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"suggestedName"}, false, new Callable<List<SuggestedName>>() {
            @Override
            public List<SuggestedName> call() {
                // Runs off the caller's thread, once per invalidation, reusing the same statement
                // each time.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfNormalizedPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "normalizedPhoneNumber");
                    final int _cursorIndexOfSuggestedName = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedName");
                    final int _cursorIndexOfSuggestedAsSpammer = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedAsSpammer");
                    final List<SuggestedName> _result = new ArrayList<>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final SuggestedName _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpNormalizedPhoneNumber;
                        if (_cursor.isNull(_cursorIndexOfNormalizedPhoneNumber)) {
                            _tmpNormalizedPhoneNumber = null;
                        } else {
                            _tmpNormalizedPhoneNumber = _cursor.getString(_cursorIndexOfNormalizedPhoneNumber);
                        }
                        final String _tmpSuggestedName;
                        if (_cursor.isNull(_cursorIndexOfSuggestedName)) {
                            _tmpSuggestedName = null;
                        } else {
                            _tmpSuggestedName = _cursor.getString(_cursorIndexOfSuggestedName);
                        }
                        final Boolean _tmpSuggestedAsSpammer;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfSuggestedAsSpammer)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfSuggestedAsSpammer);
                        }
                        if (_tmp == null) {
                            _tmpSuggestedAsSpammer = null;
                        } else {
                            _tmpSuggestedAsSpammer = _tmp != 0;
                        }
                        _item = new SuggestedName(_tmpId,_tmpNormalizedPhoneNumber,_tmpSuggestedName,_tmpSuggestedAsSpammer);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the statement stays alive for later reruns.
                    _cursor.close();
                }
            }

            // The query is shared by every run of this callable, so it is released only when the callable is collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Wraps the inherited mergeEntity in one transaction, so all writes it makes commit or roll back
     * together.
     */
    @Override
    public void mergeEntity(final SuggestedName entity) {
        __db.beginTransaction();
        try {
            super.mergeEntity(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
