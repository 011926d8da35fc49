/*
 * Binds a SuggestedName to a four-column INSERT OR REPLACE on suggestedName; Room compiles the
 * query once and calls bind for each entity inserted.
 */
package callerid.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.ads.SuggestedName;

public final class SuggestedNameInsertAdapter extends EntityInsertionAdapter<SuggestedName> {
    public SuggestedNameInsertAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        // nullif makes an id of 0 NULL, so for an integer primary key SQLite assigns a new id,
        // while a nonzero id replaces any existing row with that key.
        return "INSERT OR REPLACE INTO `suggestedName` (`_id`,`normalizedPhoneNumber`,`suggestedName`,`suggestedAsSpammer`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, SuggestedName value) {
        statement.bindLong(1, value.id);
        if (value.normalizedPhoneNumber == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.normalizedPhoneNumber);
        }
        if (value.suggestedName == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.suggestedName);
        }
        // The nullable Boolean keeps three states: null is bound as NULL, true as 1 and false as
        // 0.
        final Integer _tmp;
        final Boolean _tmpSuggestedAsSpammer = value.suggestedAsSpammer;
        if (_tmpSuggestedAsSpammer == null) {
            _tmp = null;
        } else {
            _tmp = _tmpSuggestedAsSpammer ? 1 : 0;
        }
        if (_tmp == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, _tmp);
        }
    }
}
