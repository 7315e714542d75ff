/*
 * Reads and writes the player profile row and, in resetProgress, clears related tables. The
 * profile can be created through the insert adapter, rewritten whole through the update adapter,
 * or changed one column at a time by UPDATEs aimed at id 1, which change nothing while that row is
 * missing. getUserProfile and getActiveLoadoutId are Flows that rerun when user_profile changes.
 * After resetProgress commits, both emit null until a profile is inserted again. Every write runs
 * on a writable connection inside a transaction.
 */
package com.example.athlo.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.athlo.data.local.entity.UserProfile

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements UserProfileDao over the user_profile table, whose single player row has id 1. Every
 * prepared statement is closed in a finally block.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION"])
public class UserProfileDao_Impl(
  __db: RoomDatabase,
) : UserProfileDao {
  private val __db: RoomDatabase

  /**
   * Insert adapter. Its positions 1 to 6 follow its column list.
   */
  private val __insertAdapterOfUserProfile: EntityInsertAdapter<UserProfile>

  /**
   * Update adapter, which rewrites every column of the row with the entity's id.
   */
  private val __updateAdapterOfUserProfile: EntityDeleteOrUpdateAdapter<UserProfile>
  init {
    this.__db = __db
    this.__insertAdapterOfUserProfile = object : EntityInsertAdapter<UserProfile>() {
      // OR IGNORE skips the row when the id is already stored, so the existing profile is kept.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `user_profile` (`id`,`username`,`level`,`currentExp`,`totalWorkoutsCompleted`,`activeLoadoutId`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: UserProfile) {
        // The id is bound as given, with no nullif, so an entity with id 1 becomes the row that
        // the id 1 queries read.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.username)
        statement.bindLong(3, entity.level.toLong())
        statement.bindLong(4, entity.currentExp.toLong())
        statement.bindLong(5, entity.totalWorkoutsCompleted.toLong())
        // A null activeLoadoutId is stored as SQL NULL, which getActiveLoadoutId reads back as
        // null.
        val _tmpActiveLoadoutId: Int? = entity.activeLoadoutId
        if (_tmpActiveLoadoutId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpActiveLoadoutId.toLong())
        }
      }
    }
    this.__updateAdapterOfUserProfile = object : EntityDeleteOrUpdateAdapter<UserProfile>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `user_profile` SET `id` = ?,`username` = ?,`level` = ?,`currentExp` = ?,`totalWorkoutsCompleted` = ?,`activeLoadoutId` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: UserProfile) {
        // All six columns come from the entity, so every stored value, including activeLoadoutId,
        // is replaced by the entity's.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.username)
        statement.bindLong(3, entity.level.toLong())
        statement.bindLong(4, entity.currentExp.toLong())
        statement.bindLong(5, entity.totalWorkoutsCompleted.toLong())
        val _tmpActiveLoadoutId: Int? = entity.activeLoadoutId
        if (_tmpActiveLoadoutId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpActiveLoadoutId.toLong())
        }
        // Position 7 fills the WHERE clause with the same id, so the row keeps its id.
        statement.bindLong(7, entity.id.toLong())
      }
    }
  }

  /**
   * If a profile with that id is already stored, this returns without error and changes nothing.
   */
  public override suspend fun insertProfile(profile: UserProfile): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfUserProfile.insert(_connection, profile)
  }

  /**
   * An entity whose id has no stored row changes nothing.
   */
  public override suspend fun updateProfile(profile: UserProfile): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfUserProfile.handle(_connection, profile)
  }

  public override fun getUserProfile(): Flow<UserProfile?> {
    val _sql: String = "SELECT * FROM user_profile WHERE id = 1 LIMIT 1"
    // Reruns the query whenever user_profile changes, including through the single-column updates
    // below.
    return createFlow(__db, false, arrayOf("user_profile")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfCurrentExp: Int = getColumnIndexOrThrow(_stmt, "currentExp")
        val _columnIndexOfTotalWorkoutsCompleted: Int = getColumnIndexOrThrow(_stmt,
            "totalWorkoutsCompleted")
        val _columnIndexOfActiveLoadoutId: Int = getColumnIndexOrThrow(_stmt, "activeLoadoutId")
        // A missing id 1 row gives null, which is what observers see after resetProgress.
        val _result: UserProfile?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpLevel: Int
          _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
          val _tmpCurrentExp: Int
          _tmpCurrentExp = _stmt.getLong(_columnIndexOfCurrentExp).toInt()
          val _tmpTotalWorkoutsCompleted: Int
          _tmpTotalWorkoutsCompleted = _stmt.getLong(_columnIndexOfTotalWorkoutsCompleted).toInt()
          // A NULL activeLoadoutId reads back as null, meaning no loadout is set.
          val _tmpActiveLoadoutId: Int?
          if (_stmt.isNull(_columnIndexOfActiveLoadoutId)) {
            _tmpActiveLoadoutId = null
          } else {
            _tmpActiveLoadoutId = _stmt.getLong(_columnIndexOfActiveLoadoutId).toInt()
          }
          _result =
              UserProfile(_tmpId,_tmpUsername,_tmpLevel,_tmpCurrentExp,_tmpTotalWorkoutsCompleted,_tmpActiveLoadoutId)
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
   * Passing null stores NULL and so clears the active loadout. With no id 1 row, nothing changes.
   */
  public override suspend fun setActiveLoadout(loadoutId: Int?): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE user_profile SET activeLoadoutId = ? WHERE id = 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (loadoutId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, loadoutId.toLong())
      }
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override fun getActiveLoadoutId(): Flow<Int?> {
    // Selects a single column, which is read below at index 0.
    val _sql: String = "SELECT activeLoadoutId FROM user_profile WHERE id = 1"
    // Emits null both when the id 1 row is missing and when its activeLoadoutId is NULL.
    return createFlow(__db, false, arrayOf("user_profile")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int?
        if (_stmt.step()) {
          val _tmp: Int?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0).toInt()
          }
          _result = _tmp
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
   * Writes the name as given. With no id 1 row, nothing changes.
   */
  public override suspend fun updateUsername(newName: String): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE user_profile SET username = ? WHERE id = 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, newName)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Clears the profile, the unlock records, the exercises and the loadouts in one transaction, so
   * a failure part way leaves all four tables as they were. Each DELETE is its own statement,
   * because a prepared statement holds a single SQL statement.
   */
  public override suspend fun resetProgress(): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM user_profile"
    // Has no WHERE clause, so every profile row is deleted, not only id 1.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
    // Each table's statement is closed before the next one is prepared.
    val _sql_1: String = "DELETE FROM user_unlocks"
    val _stmt_1: SQLiteStatement = _connection.prepare(_sql_1)
    try {
      _stmt_1.step()
    } finally {
      _stmt_1.close()
    }
    // Exercises go before their loadouts; the cascade would remove them anyway while foreign keys
    // are on.
    val _sql_2: String = "DELETE FROM exercises"
    val _stmt_2: SQLiteStatement = _connection.prepare(_sql_2)
    try {
      _stmt_2.step()
    } finally {
      _stmt_2.close()
    }
    // Loadouts are deleted last, after the exercises that point at them.
    val _sql_3: String = "DELETE FROM workout_loadouts"
    val _stmt_3: SQLiteStatement = _connection.prepare(_sql_3)
    try {
      _stmt_3.step()
    } finally {
      _stmt_3.close()
    }
  }

  /**
   * Empty because every UserProfile field maps to an SQLite type without a converter.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
