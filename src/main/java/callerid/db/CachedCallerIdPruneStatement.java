package callerid.db;

import androidx.room.SharedSQLiteStatement;

import me.sync.caller_id_sdk.internal.db.room.LibraryDatabase;

public final class CachedCallerIdPruneStatement extends SharedSQLiteStatement {
    public CachedCallerIdPruneStatement(LibraryDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // Keeps the 600 most recently fetched rows. LIMIT -1 means no limit, so every row past the
        // first 600 by fetchedTime is deleted.
        return "DELETE from cachedCallerId WHERE _id IN (SELECT _id FROM cachedCallerId ORDER BY fetchedTime DESC LIMIT -1 OFFSET 600)";
    }
}
