/*
 * Stores suggested names per normalized phone number. It offers one-shot and LiveData reads of the
 * whole table, and a merge that updates an existing row field by field instead of overwriting it.
 */
package callerid.db

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.ads.SuggestedName

@Dao
abstract class SuggestedNameDao {

    @WorkerThread
    @Query("SELECT * FROM suggestedName WHERE normalizedPhoneNumber=:normalizedPhone")
    abstract fun getByPhoneNumber(normalizedPhone: String): SuggestedName?

    @Query("SELECT * FROM suggestedName")
    abstract fun getAll(): ArrayList<SuggestedName>

    @Query("SELECT * FROM suggestedName")
    abstract fun observeAll(): LiveData<List<SuggestedName>>

    @WorkerThread
    @Transaction
    open fun mergeEntity(suggestedNameEntity: SuggestedName) {
        val normalizedPhoneNumber = suggestedNameEntity.normalizedPhoneNumber

        // The lookup and the write run in one transaction, so the merge is based on the row it
        // replaces.
        val existingSuggestedName = getByPhoneNumber(normalizedPhoneNumber)
        if (existingSuggestedName != null) {
            val newSuggestedName = suggestedNameEntity.name?.trim()
            // Reusing the existing rowId makes REPLACE overwrite that same row. Example: with a
            // stored name Ann and an incoming name of spaces, the trimmed value is blank, so Ann
            // stays. An incoming null isVerified keeps the stored flag.
            insertEntity(
                SuggestedName(
                    rowId = existingSuggestedName.rowId,
                    normalizedPhoneNumber = normalizedPhoneNumber,
                    name = if (newSuggestedName.isNullOrBlank().not()) newSuggestedName else existingSuggestedName.name,
                    isVerified = suggestedNameEntity.isVerified ?: existingSuggestedName.isVerified,
                )
            )
        } else {
            // With no row for the number, the entity is stored as given, without trimming.
            insertEntity(suggestedNameEntity)
        }
    }

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertEntity(entity: SuggestedName)
}
