/*
 * Room entity for one cached caller ID lookup per normalized phone number. Each row holds the
 * fetch time, contact and photo data, spam counts, location fields and an error code from the
 * lookup.
 */
package app.ads

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index allows at most one row per normalized number; a duplicate insert conflicts
 * unless the DAO resolves it.
 */
@Entity(
    tableName = "cachedCallerId",
    indices = [Index(
        value = ["normalizedPhoneNumber"],
        unique = true
    )],
)
class CachedCallerIdEntity constructor(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val rowId: Long,
    @ColumnInfo(name = "fetchedTime")
    val fetchedTime: Long,
    @ColumnInfo(name = "normalizedPhoneNumber")
    val normalizedPhoneNumber: String,
    @ColumnInfo(name = "contactName")
    val contactName: String?,
    @ColumnInfo(name = "numOfReportedAsSpam")
    val numOfReportedAsSpam: Int,
    @ColumnInfo(name = "isBigSpammer")
    val isBigSpammer: Boolean,
    @ColumnInfo(name = "contactPhotoThumbnailUrl")
    val contactPhotoThumbnailUrl: String?,
    @ColumnInfo(name = "contactPhotoUrl")
    val contactPhotoUrl: String?,
    @ColumnInfo(name = "country")
    val country: String?,
    @ColumnInfo(name = "countryCode")
    val countryCode: String?,
    @ColumnInfo(name = "region")
    val region: String?,
    @ColumnInfo(name = "errorCode")
    val errorCode: Int
)
