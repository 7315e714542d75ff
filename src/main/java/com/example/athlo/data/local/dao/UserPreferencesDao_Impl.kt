/*
 * Implements UserPreferencesDao over a single `user_preferences` row. Whole-entity inserts and
 * updates run through two adapters built once in init. The observer and the single-column setters
 * are fixed to `id = 1`. Every write runs inside performSuspending on a writable connection within
 * a transaction. The read side is a Flow that re-queries whenever that table changes. Booleans are
 * stored as the integers 1 and 0, and are read back as "non-zero means true".
 */
package com.example.athlo.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.athlo.data.local.entity.UserPreferences

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_ELSE")
public class UserPreferencesDao_Impl(
  __db: RoomDatabase,
) : UserPreferencesDao {
  /**
   * The database handle shared by every write and by the observing Flow.
   */
  private val __db: RoomDatabase

  /**
   * Reused for each insertPreferences call; it binds an entity into the INSERT statement below.
   */
  private val __insertAdapterOfUserPreferences: EntityInsertAdapter<UserPreferences>

  /**
   * Reused for each updatePreferences call; it binds an entity into the UPDATE statement below.
   */
  private val __updateAdapterOfUserPreferences: EntityDeleteOrUpdateAdapter<UserPreferences>
  init {
    this.__db = __db
    this.__insertAdapterOfUserPreferences = object : EntityInsertAdapter<UserPreferences>() {
      // OR REPLACE means inserting an entity whose id already exists overwrites the whole stored
      // row instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `user_preferences` (`id`,`activeTheme`,`activeTitle`,`crtFilterEnabled`,`scanlinesEnabled`,`textGlowEnabled`,`pixelFontEnabled`,`screenShakeEnabled`) VALUES (?,?,?,?,?,?,?,?)"

      // Parameter indexes follow the column order in createQuery, so reordering either side
      // silently shifts values into the wrong columns; for example, crtFilterEnabled = true binds
      // 1 at index 4.
      protected override fun bind(statement: SQLiteStatement, entity: UserPreferences) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.activeTheme)
        statement.bindText(3, entity.activeTitle)
        val _tmp: Int = if (entity.crtFilterEnabled) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        val _tmp_1: Int = if (entity.scanlinesEnabled) 1 else 0
        statement.bindLong(5, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.textGlowEnabled) 1 else 0
        statement.bindLong(6, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.pixelFontEnabled) 1 else 0
        statement.bindLong(7, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.screenShakeEnabled) 1 else 0
        statement.bindLong(8, _tmp_4.toLong())
      }
    }
    this.__updateAdapterOfUserPreferences = object : EntityDeleteOrUpdateAdapter<UserPreferences>() {
      // The row is matched by the entity's own id, so an entity whose id has no stored row updates
      // nothing; OR ABORT stops the statement on a constraint violation.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `user_preferences` SET `id` = ?,`activeTheme` = ?,`activeTitle` = ?,`crtFilterEnabled` = ?,`scanlinesEnabled` = ?,`textGlowEnabled` = ?,`pixelFontEnabled` = ?,`screenShakeEnabled` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: UserPreferences) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.activeTheme)
        statement.bindText(3, entity.activeTitle)
        val _tmp: Int = if (entity.crtFilterEnabled) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        val _tmp_1: Int = if (entity.scanlinesEnabled) 1 else 0
        statement.bindLong(5, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.textGlowEnabled) 1 else 0
        statement.bindLong(6, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.pixelFontEnabled) 1 else 0
        statement.bindLong(7, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.screenShakeEnabled) 1 else 0
        statement.bindLong(8, _tmp_4.toLong())
        // The ninth placeholder is the WHERE id, so the same value is written to SET id and the
        // primary key stays unchanged.
        statement.bindLong(9, entity.id.toLong())
      }
    }
  }

  /**
   * The arguments false, true request a writable connection and run the insert in a transaction.
   */
  public override suspend fun insertPreferences(preferences: UserPreferences): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserPreferences.insert(_connection, preferences)
  }

  public override suspend fun updatePreferences(preferences: UserPreferences): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfUserPreferences.handle(_connection, preferences)
  }

  public override fun getUserPreferences(): Flow<UserPreferences?> {
    // Only the row with id 1 is ever observed, so preferences saved under any other id never reach
    // this Flow.
    val _sql: String = "SELECT * FROM user_preferences WHERE id = 1 LIMIT 1"
    // The block is re-run, and a new value emitted, each time Room reports a write to
    // `user_preferences`, including writes made by the setters in this class.
    return createFlow(__db, false, arrayOf("user_preferences")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name because SELECT * gives no fixed column order; a missing
        // column throws instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfActiveTheme: Int = getColumnIndexOrThrow(_stmt, "activeTheme")
        val _columnIndexOfActiveTitle: Int = getColumnIndexOrThrow(_stmt, "activeTitle")
        val _columnIndexOfCrtFilterEnabled: Int = getColumnIndexOrThrow(_stmt, "crtFilterEnabled")
        val _columnIndexOfScanlinesEnabled: Int = getColumnIndexOrThrow(_stmt, "scanlinesEnabled")
        val _columnIndexOfTextGlowEnabled: Int = getColumnIndexOrThrow(_stmt, "textGlowEnabled")
        val _columnIndexOfPixelFontEnabled: Int = getColumnIndexOrThrow(_stmt, "pixelFontEnabled")
        val _columnIndexOfScreenShakeEnabled: Int = getColumnIndexOrThrow(_stmt, "screenShakeEnabled")
        val _result: UserPreferences?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpActiveTheme: String
          _tmpActiveTheme = _stmt.getText(_columnIndexOfActiveTheme)
          val _tmpActiveTitle: String
          _tmpActiveTitle = _stmt.getText(_columnIndexOfActiveTitle)
          val _tmpCrtFilterEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCrtFilterEnabled).toInt()
          // Any non-zero stored value reads as true; for example, a stored 2 becomes true, and
          // only 0 becomes false.
          _tmpCrtFilterEnabled = _tmp != 0
          val _tmpScanlinesEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfScanlinesEnabled).toInt()
          _tmpScanlinesEnabled = _tmp_1 != 0
          val _tmpTextGlowEnabled: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfTextGlowEnabled).toInt()
          _tmpTextGlowEnabled = _tmp_2 != 0
          val _tmpPixelFontEnabled: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfPixelFontEnabled).toInt()
          _tmpPixelFontEnabled = _tmp_3 != 0
          val _tmpScreenShakeEnabled: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfScreenShakeEnabled).toInt()
          _tmpScreenShakeEnabled = _tmp_4 != 0
          _result =
              UserPreferences(_tmpId,_tmpActiveTheme,_tmpActiveTitle,_tmpCrtFilterEnabled,_tmpScanlinesEnabled,_tmpTextGlowEnabled,_tmpPixelFontEnabled,_tmpScreenShakeEnabled)
        } else {
          _result = null
        }
        _result
      } finally {
        // The statement is closed even when a read throws, so each emission releases its
        // statement.
        _stmt.close()
      }
    }
  }

  /**
   * This setter changes one column of row 1 and never inserts. If row 1 is absent, zero rows
   * match, nothing happens and no error is raised, so row 1 must already have been inserted.
   */
  public override suspend fun updateActiveTheme(theme: String): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE user_preferences SET activeTheme = ? WHERE id = 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, theme)
      // A single step() executes the UPDATE; no result rows are read.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun updateActiveTitle(title: String): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE user_preferences SET activeTitle = ? WHERE id = 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, title)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun updateCrtFilter(enabled: Boolean): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE user_preferences SET crtFilterEnabled = ? WHERE id = 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The flag is stored as 1 or 0, matching the adapters and the non-zero test in
      // getUserPreferences.
      val _tmp: Int = if (enabled) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun updateScanlines(enabled: Boolean): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE user_preferences SET scanlinesEnabled = ? WHERE id = 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      val _tmp: Int = if (enabled) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun updateTextGlow(enabled: Boolean): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE user_preferences SET textGlowEnabled = ? WHERE id = 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      val _tmp: Int = if (enabled) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun updatePixelFont(enabled: Boolean): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE user_preferences SET pixelFontEnabled = ? WHERE id = 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      val _tmp: Int = if (enabled) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun updateScreenShake(enabled: Boolean): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE user_preferences SET screenShakeEnabled = ? WHERE id = 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      val _tmp: Int = if (enabled) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The list is empty because every column is an Int, String or Boolean, and these are bound
     * directly.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
