/*
 * Caps the size of the cachedCallerId table.
 */
package callerid.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CachedCallerIdPruneStatement extends SharedSQLiteStatement {
    public CachedCallerIdPruneStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // LIMIT -1 removes the limit, so every row past the 600 newest by fetchedTime is deleted;
        // 650 rows leave 600.
        return "DELETE from cachedCallerId WHERE _id IN (SELECT _id FROM cachedCallerId ORDER BY fetchedTime DESC LIMIT -1 OFFSET 600)";
    }
}
