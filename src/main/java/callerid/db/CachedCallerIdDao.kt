/*
 * Caches caller-ID lookups in the cachedCallerId table by normalized phone number. Entries are
 * dropped by age when read and trimmed by count when written. getFreshEntity and saveEntity each
 * run their steps in one transaction.
 */
package callerid.db

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.ads.CachedCallerIdEntity
import java.util.concurrent.TimeUnit

@Dao
abstract class CachedCallerIdDao {

    // Returns the cached entry, dropping it when it was fetched more than seven days ago.
    @Transaction
    @WorkerThread
    open fun getFreshEntity(normalizedPhone: String): CachedCallerIdEntity? {
        val entity = getByPhoneNumber(normalizedPhone)

        return if (entity != null) {
            val now = System.currentTimeMillis()
            val maxCacheAllowed = TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS)

            // Example: an entry fetched eight days ago is 691,200,000 ms old, which is over the
            // 604,800,000 ms limit, so it is deleted and null is returned. A fetchedTime in the
            // future fails the first test, so that entry is kept.
            if (now > entity.fetchedTime && now - entity.fetchedTime > maxCacheAllowed) {
                deleteByPhoneNumbers(normalizedPhone)
                null
            } else {
                entity
            }
        } else {
            null
        }
    }

    @WorkerThread
    @Query("SELECT * FROM cachedCallerId WHERE normalizedPhoneNumber=:normalizedPhone")
    abstract fun getByPhoneNumber(normalizedPhone: String): CachedCallerIdEntity?

    @WorkerThread
    @Query("DELETE FROM cachedCallerId WHERE normalizedPhoneNumber=:normalizedPhone")
    abstract fun deleteByPhoneNumbers(vararg normalizedPhone: String): Int

    @Transaction
    @WorkerThread
    open fun saveEntity(cachedCallerIdEntity: CachedCallerIdEntity) {
        // Inserting before trimming makes the new row count toward the 600 that are kept.
        insertEntity(cachedCallerIdEntity)
        deleteOldEntries()
    }

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertEntity(entity: CachedCallerIdEntity)

    // Keeps only the 600 most recently fetched entries.
    @WorkerThread
    @Query("DELETE from cachedCallerId WHERE _id IN (SELECT _id FROM cachedCallerId ORDER BY fetchedTime DESC LIMIT -1 OFFSET 600)")
    abstract fun deleteOldEntries()
}
