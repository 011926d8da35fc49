/*
 * Writes one cached caller ID record into the cachedCallerId table with a single parameterized
 * INSERT OR REPLACE. Room compiles the query from createQuery once, then for each insert calls
 * bind to fill its twelve placeholders from the entity's fields.
 */
package callerid.db;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.ads.CachedCallerIdEntity;
import me.sync.caller_id_sdk.internal.db.room.LibraryDatabase;

public final class CachedCallerIdInsertAdapter extends EntityInsertionAdapter<CachedCallerIdEntity> {
    public CachedCallerIdInsertAdapter(LibraryDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        // Placeholder order must match the column list and the indexes used in bind. A row that
        // clashes on a key is replaced rather than failing, and nullif turns an id of 0 into NULL,
        // which for an integer primary key makes SQLite assign a new id.
        return "INSERT OR REPLACE INTO `cachedCallerId` (`_id`,`fetchedTime`,`normalizedPhoneNumber`,`contactName`,`numOfReportedAsSpam`,`isBigSpammer`,`contactPhotoThumbnailUrl`,`contactPhotoUrl`,`country`,`countryCode`,`region`,`errorCode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, CachedCallerIdEntity value) {
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.fetchedTime);
        // Null strings are bound as SQL NULL explicitly, since the Android binding rejects a null
        // passed to bindString; each nullable text column repeats this pattern.
        if (value.normalizedPhoneNumber == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.normalizedPhoneNumber);
        }
        if (value.contactName == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.contactName);
        }
        statement.bindLong(5, value.reportSpamCount);
        // The boolean is stored as 1 or 0, since SQLite has no boolean type.
        final int _tmp = value.isBigSpammer ? 1 : 0;
        statement.bindLong(6, _tmp);
        if (value.contactPhotoThumbnailUrl == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.contactPhotoThumbnailUrl);
        }
        if (value.contactPhotoUrl == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, value.contactPhotoUrl);
        }
        if (value.country == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, value.country);
        }
        if (value.countryCode == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, value.countryCode);
        }
        if (value.region == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, value.region);
        }
        statement.bindLong(12, value.errorCode);
    }
}
