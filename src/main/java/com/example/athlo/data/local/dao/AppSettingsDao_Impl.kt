/*
 * Maps AppSettings to and from its table row using Room's runtime helpers. insertSettings and
 * updateLastResetDate run through performSuspending on a writable connection inside a transaction.
 * getAppSettingsOnce reads once on a read-only connection, and getAppSettings turns the same query
 * into an observed Flow. Both reads build the object with identical code, so a new column has to
 * be added to both mappings and to the insert adapter in matching positions.
 */
package com.example.athlo.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.athlo.data.local.entity.AppSettings

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements AppSettingsDao over the app_settings table, whose single row has id 1. Every prepared
 * statement is closed in a finally block.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION"])
public class AppSettingsDao_Impl(
  __db: RoomDatabase,
) : AppSettingsDao {
  /**
   * Database that every statement in this class runs against.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfAppSettings: EntityInsertAdapter<AppSettings>
  init {
    this.__db = __db
    // Bound positions 1 to 3 follow the column list in the query, so the two must change together.
    this.__insertAdapterOfAppSettings = object : EntityInsertAdapter<AppSettings>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `app_settings` (`id`,`lastResetDay`,`firstLaunch`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AppSettings) {
        statement.bindLong(1, entity.id.toLong())
        val _tmpLastResetDay: String? = entity.lastResetDay
        // A null lastResetDay is stored as SQL NULL rather than as text.
        if (_tmpLastResetDay == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpLastResetDay)
        }
        // SQLite has no boolean type, so firstLaunch is stored as 1 or 0.
        val _tmp: Int = if (entity.firstLaunch) 1 else 0
        statement.bindLong(3, _tmp.toLong())
      }
    }
  }

  /**
   * The false and true flags ask for a writable connection and a transaction around the insert.
   */
  public override suspend fun insertSettings(settings: AppSettings): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfAppSettings.insert(_connection, settings)
  }

  public override fun getAppSettings(): Flow<AppSettings?> {
    val _sql: String = "SELECT * FROM app_settings WHERE id = 1 LIMIT 1"
    // Emits again whenever app_settings is written through this database, and null while no row
    // with id 1 exists.
    return createFlow(__db, false, arrayOf("app_settings")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name, so the SELECT * column order does not matter. A missing
        // column throws instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLastResetDay: Int = getColumnIndexOrThrow(_stmt, "lastResetDay")
        val _columnIndexOfFirstLaunch: Int = getColumnIndexOrThrow(_stmt, "firstLaunch")
        // Only one step is taken because the query has LIMIT 1. When that first step finds no row,
        // the result is left null.
        val _result: AppSettings?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpLastResetDay: String?
          if (_stmt.isNull(_columnIndexOfLastResetDay)) {
            _tmpLastResetDay = null
          } else {
            _tmpLastResetDay = _stmt.getText(_columnIndexOfLastResetDay)
          }
          val _tmpFirstLaunch: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFirstLaunch).toInt()
          // Any nonzero stored value reads as true, not only 1.
          _tmpFirstLaunch = _tmp != 0
          _result = AppSettings(_tmpId,_tmpLastResetDay,_tmpFirstLaunch)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAppSettingsOnce(): AppSettings? {
    val _sql: String = "SELECT * FROM app_settings WHERE id = 1 LIMIT 1"
    // Uses a read-only connection and no transaction. Unlike getAppSettings, this runs the query
    // once and does not watch the table.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLastResetDay: Int = getColumnIndexOrThrow(_stmt, "lastResetDay")
        val _columnIndexOfFirstLaunch: Int = getColumnIndexOrThrow(_stmt, "firstLaunch")
        val _result: AppSettings?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpLastResetDay: String?
          if (_stmt.isNull(_columnIndexOfLastResetDay)) {
            _tmpLastResetDay = null
          } else {
            _tmpLastResetDay = _stmt.getText(_columnIndexOfLastResetDay)
          }
          val _tmpFirstLaunch: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFirstLaunch).toInt()
          _tmpFirstLaunch = _tmp != 0
          _result = AppSettings(_tmpId,_tmpLastResetDay,_tmpFirstLaunch)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs in a write transaction. The date text is stored exactly as given, with no format check.
   */
  public override suspend fun updateLastResetDate(date: String): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE app_settings SET lastResetDay = ? WHERE id = 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, date)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list because every AppSettings field maps to an SQLite type without a
     * converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
