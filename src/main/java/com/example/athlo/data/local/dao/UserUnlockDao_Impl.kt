/*
 * Implements UserUnlockDao against a RoomDatabase by preparing SQL on a connection, binding
 * arguments, and mapping result rows into UserUnlock or UnlockableWithStatus objects through
 * column indexes looked up by name. Writes run through performSuspending inside a transaction, the
 * single-row lookup runs read-only, and the two list queries are wrapped in createFlow so they
 * re-run whenever their named tables change. The insert adapter is built once in init and reused
 * for every insert, and each prepared statement is closed in a finally block whether mapping
 * succeeds or throws.
 */
package com.example.athlo.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.athlo.data.local.entity.Unlockable
import com.example.athlo.data.local.entity.UnlockableType
import com.example.athlo.data.local.entity.UserUnlock
import com.example.athlo.data.local.relation.UnlockableWithStatus
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class UserUnlockDao_Impl(
  __db: RoomDatabase,
) : UserUnlockDao {
  private val __db: RoomDatabase

  /**
   * Built once in init; its INSERT OR IGNORE means a row that breaks a unique or primary-key
   * constraint is dropped silently instead of raising an error.
   */
  private val __insertAdapterOfUserUnlock: EntityInsertAdapter<UserUnlock>
  init {
    this.__db = __db
    this.__insertAdapterOfUserUnlock = object : EntityInsertAdapter<UserUnlock>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `user_unlocks` (`id`,`unlockableId`,`unlockedAt`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: UserUnlock) {
        // The SQL wraps this argument in nullif(?, 0), so an id of 0 is bound as NULL rather than
        // 0; any other id is inserted as given.
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.unlockableId.toLong())
        statement.bindLong(3, entity.unlockedAt)
      }
    }
  }

  /**
   * Runs writable and inside a transaction; because conflicts are ignored, it returns normally
   * without telling the caller whether a row was actually added.
   */
  public override suspend fun insertUserUnlock(userUnlock: UserUnlock): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserUnlock.insert(_connection, userUnlock)
  }

  public override fun getAllUserUnlocks(): Flow<List<UserUnlock>> {
    val _sql: String = "SELECT * FROM user_unlocks ORDER BY unlockedAt DESC"
    // The flow re-queries whenever user_unlocks changes, so an insert or deleteAllUserUnlocks
    // makes collectors receive a fresh list, newest unlockedAt first; an empty table emits an
    // empty list.
    return createFlow(__db, false, arrayOf("user_unlocks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUnlockableId: Int = getColumnIndexOrThrow(_stmt, "unlockableId")
        val _columnIndexOfUnlockedAt: Int = getColumnIndexOrThrow(_stmt, "unlockedAt")
        val _result: MutableList<UserUnlock> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserUnlock
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUnlockableId: Int
          _tmpUnlockableId = _stmt.getLong(_columnIndexOfUnlockableId).toInt()
          val _tmpUnlockedAt: Long
          _tmpUnlockedAt = _stmt.getLong(_columnIndexOfUnlockedAt)
          _item = UserUnlock(_tmpId,_tmpUnlockableId,_tmpUnlockedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getUserUnlock(unlockableId: Int): UserUnlock? {
    val _sql: String = "SELECT * FROM user_unlocks WHERE unlockableId = ? LIMIT 1"
    // Read-only and outside a transaction; LIMIT 1 with a single step() maps only the first
    // matching row, and null is returned when no row has this unlockableId.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, unlockableId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUnlockableId: Int = getColumnIndexOrThrow(_stmt, "unlockableId")
        val _columnIndexOfUnlockedAt: Int = getColumnIndexOrThrow(_stmt, "unlockedAt")
        val _result: UserUnlock?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUnlockableId: Int
          _tmpUnlockableId = _stmt.getLong(_columnIndexOfUnlockableId).toInt()
          val _tmpUnlockedAt: Long
          _tmpUnlockedAt = _stmt.getLong(_columnIndexOfUnlockedAt)
          _result = UserUnlock(_tmpId,_tmpUnlockableId,_tmpUnlockedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getUnlockablesWithStatus(currentLevel: Int): Flow<List<UnlockableWithStatus>> {
    // Only unlockedAt is taken from user_unlocks, so id and the other mapped columns all belong to
    // the unlockable; the LEFT JOIN keeps unlockables that have no unlock row and gives them NULL
    // unlockedAt. With the seed data from populateDatabase and currentLevel 5, rows come back at
    // required levels 2, 3, 4, 5, 5.
    val _sql: String = """
        |
        |        SELECT u.*, uu.unlockedAt FROM unlockables u 
        |        LEFT JOIN user_unlocks uu ON u.id = uu.unlockableId
        |        WHERE u.requiredLevel <= ?
        |        ORDER BY u.requiredLevel ASC
        |    
        """.trimMargin()
    // Both tables are watched, so the list is re-emitted when an unlockable is added or when one
    // gets unlocked.
    return createFlow(__db, false, arrayOf("unlockables", "user_unlocks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, currentLevel.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfRequiredLevel: Int = getColumnIndexOrThrow(_stmt, "requiredLevel")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "iconName")
        val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
        val _columnIndexOfUnlockedAt: Int = getColumnIndexOrThrow(_stmt, "unlockedAt")
        val _result: MutableList<UnlockableWithStatus> = mutableListOf()
        while (_stmt.step()) {
          val _item: UnlockableWithStatus
          val _tmpUnlockable: Unlockable
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpType: UnlockableType
          _tmpType = __UnlockableType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpRequiredLevel: Int
          _tmpRequiredLevel = _stmt.getLong(_columnIndexOfRequiredLevel).toInt()
          val _tmpIconName: String
          _tmpIconName = _stmt.getText(_columnIndexOfIconName)
          val _tmpData: String
          _tmpData = _stmt.getText(_columnIndexOfData)
          _tmpUnlockable = Unlockable(_tmpId,_tmpName,_tmpDescription,_tmpType,_tmpRequiredLevel,_tmpIconName,_tmpData)
          val _tmpUnlockedAt: Long?
          if (_stmt.isNull(_columnIndexOfUnlockedAt)) {
            _tmpUnlockedAt = null
          } else {
            _tmpUnlockedAt = _stmt.getLong(_columnIndexOfUnlockedAt)
          }
          _item = UnlockableWithStatus(_tmpUnlockable,_tmpUnlockedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAllUserUnlocks(): Unit {
    val _sql: String = "DELETE FROM user_unlocks"
    // Runs in a write transaction; one step() executes the delete, after which flows watching
    // user_unlocks, including getUnlockablesWithStatus, re-emit with every unlockedAt null.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Maps the stored text back to the enum by exact name; any other text, including a different
   * letter case, throws IllegalArgumentException and fails the whole query reading that row.
   */
  private fun __UnlockableType_stringToEnum(_value: String): UnlockableType = when (_value) {
    "SETTING" -> UnlockableType.SETTING
    "THEME" -> UnlockableType.THEME
    "TITLE" -> UnlockableType.TITLE
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    /**
     * Empty because every mapped column is a primitive, a String or the enum handled above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
