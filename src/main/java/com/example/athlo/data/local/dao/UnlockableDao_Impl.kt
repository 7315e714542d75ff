/*
 * Implements UnlockableDao by binding and reading the seven unlockables columns through Room's
 * SQLite statement API. One insert adapter, built in init, serves both the single and the list
 * insert inside a write transaction. The three reads are Flows tied to the unlockables table, so
 * each write through this class makes them run again; each maps rows with the same by-name column
 * lookup and converts the type column between UnlockableType and its constant name through the two
 * private helpers, which must stay in step with the enum.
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

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION"])
public class UnlockableDao_Impl(
  __db: RoomDatabase,
) : UnlockableDao {
  private val __db: RoomDatabase

  /**
   * Shared by insertUnlockable and insertAllUnlockables so both use the same statement text and
   * binding order.
   */
  private val __insertAdapterOfUnlockable: EntityInsertAdapter<Unlockable>
  init {
    this.__db = __db
    this.__insertAdapterOfUnlockable = object : EntityInsertAdapter<Unlockable>() {
      // nullif(?, 0) sends an id of 0 to the table as NULL instead of 0, while any other id is
      // written as given, and OR REPLACE then overwrites a row that conflicts with it.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `unlockables` (`id`,`name`,`description`,`type`,`requiredLevel`,`iconName`,`data`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Unlockable) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.description)
        // The type is stored as its constant name, for example TITLE as the text TITLE, so
        // renaming a constant leaves already stored rows unreadable.
        statement.bindText(4, __UnlockableType_enumToString(entity.type))
        statement.bindLong(5, entity.requiredLevel.toLong())
        statement.bindText(6, entity.iconName)
        statement.bindText(7, entity.data)
      }
    }
  }

  public override suspend fun insertUnlockable(unlockable: Unlockable): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfUnlockable.insert(_connection, unlockable)
  }

  /**
   * The whole list is written in one transaction, so an exception part way rolls back the rows
   * already inserted; an empty list writes nothing.
   */
  public override suspend fun insertAllUnlockables(unlockables: List<Unlockable>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUnlockable.insert(_connection, unlockables)
  }

  public override fun getAllUnlockables(): Flow<List<Unlockable>> {
    val _sql: String = "SELECT * FROM unlockables ORDER BY requiredLevel ASC"
    // The false argument keeps the query outside a transaction; naming unlockables makes the Flow
    // emit a fresh list after each change to that table.
    return createFlow(__db, false, arrayOf("unlockables")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Positions come from column names, so SELECT * column order does not matter; a missing
        // column throws before any row is mapped.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfRequiredLevel: Int = getColumnIndexOrThrow(_stmt, "requiredLevel")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "iconName")
        val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
        val _result: MutableList<Unlockable> = mutableListOf()
        while (_stmt.step()) {
          val _item: Unlockable
          val _tmpId: Int
          // Integer columns are read as Long and narrowed with toInt, keeping only the low 32
          // bits, so 4294967297 would become 1.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpType: UnlockableType
          // Type text that matches no constant throws here and reaches the collector as an
          // exception instead of the row being skipped.
          _tmpType = __UnlockableType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpRequiredLevel: Int
          _tmpRequiredLevel = _stmt.getLong(_columnIndexOfRequiredLevel).toInt()
          val _tmpIconName: String
          _tmpIconName = _stmt.getText(_columnIndexOfIconName)
          val _tmpData: String
          _tmpData = _stmt.getText(_columnIndexOfData)
          _item =
              Unlockable(_tmpId,_tmpName,_tmpDescription,_tmpType,_tmpRequiredLevel,_tmpIconName,_tmpData)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * No ORDER BY, so rows arrive in whatever order SQLite returns them; callers that rely on level
   * order have to sort.
   */
  public override fun getAvailableUnlockables(currentLevel: Int): Flow<List<Unlockable>> {
    val _sql: String =
        "SELECT * FROM unlockables WHERE requiredLevel <= ?"
    return createFlow(__db, false, arrayOf("unlockables")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // currentLevel is captured by this Flow and bound on every rerun, so the ceiling stays
        // fixed; a new level needs a new call.
        _stmt.bindLong(_argIndex, currentLevel.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfRequiredLevel: Int = getColumnIndexOrThrow(_stmt, "requiredLevel")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "iconName")
        val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
        val _result: MutableList<Unlockable> = mutableListOf()
        while (_stmt.step()) {
          val _item: Unlockable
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
          _item =
              Unlockable(_tmpId,_tmpName,_tmpDescription,_tmpType,_tmpRequiredLevel,_tmpIconName,_tmpData)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getUnlockablesByType(type: UnlockableType): Flow<List<Unlockable>> {
    val _sql: String = "SELECT * FROM unlockables WHERE type = ? ORDER BY requiredLevel ASC"
    return createFlow(__db, false, arrayOf("unlockables")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The enum is bound as the same name text the insert adapter stores, so the equality in
        // WHERE matches stored rows.
        _stmt.bindText(_argIndex, __UnlockableType_enumToString(type))
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfRequiredLevel: Int = getColumnIndexOrThrow(_stmt, "requiredLevel")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "iconName")
        val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
        val _result: MutableList<Unlockable> = mutableListOf()
        while (_stmt.step()) {
          val _item: Unlockable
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
          _item =
              Unlockable(_tmpId,_tmpName,_tmpDescription,_tmpType,_tmpRequiredLevel,_tmpIconName,_tmpData)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The when lists every constant without else, so adding a constant to UnlockableType stops
   * compilation until a branch is added here.
   */
  private fun __UnlockableType_enumToString(_value: UnlockableType): String = when (_value) {
    UnlockableType.THEME -> "THEME"
    UnlockableType.TITLE -> "TITLE"
    UnlockableType.SETTING -> "SETTING"
  }

  /**
   * Matching is exact and case-sensitive: "theme" or a trailing space is rejected with an
   * IllegalArgumentException naming the value.
   */
  private fun __UnlockableType_stringToEnum(_value: String): UnlockableType = when (_value) {
    "THEME" -> UnlockableType.THEME
    "TITLE" -> UnlockableType.TITLE
    "SETTING" -> UnlockableType.SETTING
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    /**
     * Empty because enum conversion is done by the private helpers above rather than by a
     * registered converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
