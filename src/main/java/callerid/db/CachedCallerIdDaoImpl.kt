/*
 * Implements the caller-ID cache DAO on the library's Room database by hand, binding SQL arguments
 * and mapping cursor rows to CachedCallerIdEntity. Each write runs between beginTransaction and
 * endTransaction. setTransactionSuccessful is reached only when the work finished, so an exception
 * rolls the change back. getFreshEntity and saveEntity open an outer transaction and call the
 * abstract class's logic. That logic calls back into this class's query, insert and delete
 * methods, whose own transactions nest inside the outer one.
 */
package callerid.db

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import androidx.sqlite.db.SupportSQLiteStatement
import app.ads.CachedCallerIdEntity
import me.sync.caller_id_sdk.internal.db.room.LibraryDatabase

class CachedCallerIdDaoImpl(db: LibraryDatabase) : CachedCallerIdDao() {
  val __db: RoomDatabase = db
  val __insertionAdapterOfCachedCallerIdEntity: CachedCallerIdInsertionAdapter

  /**
   * Reusable compiled statement for the 600-row trim. It is handed out by acquire and must be
   * given back by release after each use.
   */
  val __preparedStmtOfDeleteOldEntries: DeleteOldCachedCallerIdsStatement

  init {
    this.__insertionAdapterOfCachedCallerIdEntity = CachedCallerIdInsertionAdapter(db)
    this.__preparedStmtOfDeleteOldEntries = DeleteOldCachedCallerIdsStatement(db)
  }

  override fun insertEntity(entity: CachedCallerIdEntity) {
    // Fails fast when a suspending transaction is active, because this blocking call cannot take
    // part in it.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfCachedCallerIdEntity.insert(entity)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override fun deleteOldEntries() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteOldEntries.acquire()
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      // Releasing in finally returns the shared statement even when the delete throws, so later
      // trims can acquire it again.
      __preparedStmtOfDeleteOldEntries.release(_stmt)
    }
  }

  override fun deleteByPhoneNumbers(vararg normalizedPhone: String): Int {
    __db.assertNotSuspendingTransaction()
    val _stringBuilder: StringBuilder = StringUtil.newStringBuilder()
    _stringBuilder.append("DELETE FROM cachedCallerId WHERE normalizedPhoneNumber=")
    // Adds one bound placeholder per argument. The usual single-number call yields
    // normalizedPhoneNumber=?.
    StringUtil.appendPlaceholders(_stringBuilder, normalizedPhone.size)
    val _sql: String = _stringBuilder.toString()
    val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
    // SQLite parameter indexes start at 1, so each number is bound to the next position in
    // argument order.
    var _argIndex: Int = 1
    for (_item: String? in normalizedPhone) {
      if (_item == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, _item)
      }
      _argIndex += 1
    }
    __db.beginTransaction()
    try {
      // The result is the number of deleted rows, or 0 when no entry matched.
      val _result: Int = _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  override fun getFreshEntity(normalizedPhone: String): CachedCallerIdEntity? {
    // One transaction spans the read, the staleness check and any delete, so they commit or roll
    // back together.
    __db.beginTransaction()
    try {
      val `_result`: CachedCallerIdEntity? = super.getFreshEntity(normalizedPhone)
      __db.setTransactionSuccessful()
      return `_result`
    } finally {
      __db.endTransaction()
    }
  }

  override fun saveEntity(cachedCallerIdEntity: CachedCallerIdEntity) {
    // The insert and the trim commit together. If the trim throws, the new row is rolled back too.
    __db.beginTransaction()
    try {
      super.saveEntity(cachedCallerIdEntity)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override fun getByPhoneNumber(normalizedPhone: String): CachedCallerIdEntity? {
    val _sql: String = "SELECT * FROM cachedCallerId WHERE normalizedPhoneNumber=?"
    // Takes a pooled query sized for one argument. It is returned with release in finally.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, normalizedPhone)
    __db.assertNotSuspendingTransaction()
    // Runs the query without copying the cursor and without a cancellation signal.
    val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
    try {
      // Columns are found by name, so column order in the table does not matter. A missing column
      // throws instead of reading the wrong data.
      val _cursorIndexOfRowId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "_id")
      val _cursorIndexOfFetchedTime: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "fetchedTime")
      val _cursorIndexOfNormalizedPhoneNumber: Int =
        CursorUtil.getColumnIndexOrThrow(_cursor, "normalizedPhoneNumber")
      val _cursorIndexOfContactName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contactName")
      val _cursorIndexOfNumOfReportedAsSpam: Int =
        CursorUtil.getColumnIndexOrThrow(_cursor, "numOfReportedAsSpam")
      val _cursorIndexOfIsBigSpammer: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isBigSpammer")
      val _cursorIndexOfContactPhotoThumbnailUrl: Int =
        CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhotoThumbnailUrl")
      val _cursorIndexOfContactPhotoUrl: Int =
        CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhotoUrl")
      val _cursorIndexOfCountry: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "country")
      val _cursorIndexOfCountryCode: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode")
      val _cursorIndexOfRegion: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "region")
      val _cursorIndexOfErrorCode: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode")
      val _result: CachedCallerIdEntity?
      if (_cursor.moveToFirst()) {
        val _tmpRowId: Long
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId)
        val _tmpFetchedTime: Long
        _tmpFetchedTime = _cursor.getLong(_cursorIndexOfFetchedTime)
        val _tmpNormalizedPhoneNumber: String?
        if (_cursor.isNull(_cursorIndexOfNormalizedPhoneNumber)) {
          _tmpNormalizedPhoneNumber = null
        } else {
          _tmpNormalizedPhoneNumber = _cursor.getString(_cursorIndexOfNormalizedPhoneNumber)
        }
        val _tmpContactName: String?
        if (_cursor.isNull(_cursorIndexOfContactName)) {
          _tmpContactName = null
        } else {
          _tmpContactName = _cursor.getString(_cursorIndexOfContactName)
        }
        val _tmpNumOfReportedAsSpam: Int
        _tmpNumOfReportedAsSpam = _cursor.getInt(_cursorIndexOfNumOfReportedAsSpam)
        val _tmpIsBigSpammer: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsBigSpammer)
        // The flag is stored as an integer: 0 maps to false, and any other value, such as 1, maps
        // to true.
        _tmpIsBigSpammer = _tmp != 0
        val _tmpContactPhotoThumbnailUrl: String?
        if (_cursor.isNull(_cursorIndexOfContactPhotoThumbnailUrl)) {
          _tmpContactPhotoThumbnailUrl = null
        } else {
          _tmpContactPhotoThumbnailUrl = _cursor.getString(_cursorIndexOfContactPhotoThumbnailUrl)
        }
        val _tmpContactPhotoUrl: String?
        if (_cursor.isNull(_cursorIndexOfContactPhotoUrl)) {
          _tmpContactPhotoUrl = null
        } else {
          _tmpContactPhotoUrl = _cursor.getString(_cursorIndexOfContactPhotoUrl)
        }
        val _tmpCountry: String?
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry)
        }
        val _tmpCountryCode: String?
        if (_cursor.isNull(_cursorIndexOfCountryCode)) {
          _tmpCountryCode = null
        } else {
          _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode)
        }
        val _tmpRegion: String?
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion)
        }
        val _tmpErrorCode: Int
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode)
        // Arguments are positional and must follow the entity constructor's parameter order, since
        // several neighbouring parameters share a type.
        _result = CachedCallerIdEntity(_tmpRowId, _tmpFetchedTime, _tmpNormalizedPhoneNumber,
            _tmpContactName, _tmpNumOfReportedAsSpam, _tmpIsBigSpammer,
            _tmpContactPhotoThumbnailUrl, _tmpContactPhotoUrl, _tmpCountry, _tmpCountryCode,
            _tmpRegion, _tmpErrorCode)
      } else {
        _result = null
      }
      return _result
    } finally {
      // The cursor is closed and the pooled query released whether mapping succeeds or throws.
      _cursor.close()
      _statement.release()
    }
  }
}
