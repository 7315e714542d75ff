/*
 * Maps WorkoutLoadout objects to and from rows of the workout_loadouts table. Three write adapters
 * are built once in init and reused by each call. Every suspending write runs its adapter on a
 * writable connection inside a transaction. getLoadoutById reads on a read-only connection outside
 * a transaction. getAllLoadouts returns a Flow that reruns its query whenever workout_loadouts
 * changes, so observers see inserts, updates and deletes without asking again. Both reads look up
 * columns by name and build one WorkoutLoadout from loadoutId, name and createdAt per row.
 */
package com.example.athlo.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.athlo.data.local.entity.WorkoutLoadout

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements WorkoutLoadoutDao over the workout_loadouts table, keyed by loadoutId. Every prepared
 * statement is closed in a finally block.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION"])
public class WorkoutLoadoutDao_Impl(
  __db: RoomDatabase,
) : WorkoutLoadoutDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfWorkoutLoadout: EntityInsertAdapter<WorkoutLoadout>

  private val __deleteAdapterOfWorkoutLoadout: EntityDeleteOrUpdateAdapter<WorkoutLoadout>

  private val __updateAdapterOfWorkoutLoadout: EntityDeleteOrUpdateAdapter<WorkoutLoadout>
  /**
   * Each adapter's SQL text and binding are fixed here for the object's lifetime, and every write
   * method goes through one of them.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfWorkoutLoadout = object : EntityInsertAdapter<WorkoutLoadout>() {
      // nullif turns a loadoutId of 0 into NULL, so SQLite assigns a new id. An id that is already
      // stored fails the insert (ABORT).
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `workout_loadouts` (`loadoutId`,`name`,`createdAt`) VALUES (nullif(?, 0),?,?)"

      // Bind positions follow the column list in the query: 1 loadoutId, 2 name, 3 createdAt.
      protected override fun bind(statement: SQLiteStatement, entity: WorkoutLoadout) {
        statement.bindLong(1, entity.loadoutId.toLong())
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.createdAt)
      }
    }
    this.__deleteAdapterOfWorkoutLoadout = object :
        EntityDeleteOrUpdateAdapter<WorkoutLoadout>() {
      // With foreign keys on, this also deletes the loadout's exercises (ON DELETE CASCADE).
      protected override fun createQuery(): String =
          "DELETE FROM `workout_loadouts` WHERE `loadoutId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WorkoutLoadout) {
        statement.bindLong(1, entity.loadoutId.toLong())
      }
    }
    this.__updateAdapterOfWorkoutLoadout = object :
        EntityDeleteOrUpdateAdapter<WorkoutLoadout>() {
      // Sets every column, loadoutId included, and finds the row by that same id; an id with no
      // stored row updates nothing and raises no error.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `workout_loadouts` SET `loadoutId` = ?,`name` = ?,`createdAt` = ? WHERE `loadoutId` = ?"

      // The id is bound twice, at position 1 for the SET value and at position 4 for the WHERE, so
      // for loadoutId 3 the statement reads SET loadoutId = 3 ... WHERE loadoutId = 3 and the key
      // stays the same.
      protected override fun bind(statement: SQLiteStatement, entity: WorkoutLoadout) {
        statement.bindLong(1, entity.loadoutId.toLong())
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.createdAt)
        statement.bindLong(4, entity.loadoutId.toLong())
      }
    }
  }

  /**
   * Returns the rowid SQLite assigned, which is the new loadoutId.
   */
  public override suspend fun insertLoadout(loadout: WorkoutLoadout): Long = performSuspending(__db,
      false, true) { _connection ->
    val _result: Long = __insertAdapterOfWorkoutLoadout.insertAndReturnId(_connection, loadout)
    _result
  }

  /**
   * Only loadoutId is bound, so the name and createdAt of the passed object play no part; an id
   * with no row deletes nothing.
   */
  public override suspend fun deleteLoadout(loadout: WorkoutLoadout): Unit = performSuspending(__db,
      false, true) { _connection ->
    __deleteAdapterOfWorkoutLoadout.handle(_connection, loadout)
  }

  /**
   * The row count from handle is discarded, and the method returns Unit whether or not a row
   * matched.
   */
  public override suspend fun updateLoadout(loadout: WorkoutLoadout): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfWorkoutLoadout.handle(_connection, loadout)
  }

  public override fun getAllLoadouts(): Flow<List<WorkoutLoadout>> {
    // ORDER BY name uses SQLite's default binary collation, so upper-case names sort before
    // lower-case ones, e.g. "Zeta" before "alpha".
    val _sql: String = "SELECT * FROM workout_loadouts ORDER BY name"
    // The false argument keeps the query outside a transaction; the table array names what the
    // Flow watches for changes.
    return createFlow(__db, false, arrayOf("workout_loadouts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfLoadoutId: Int = getColumnIndexOrThrow(_stmt, "loadoutId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<WorkoutLoadout> = mutableListOf()
        while (_stmt.step()) {
          val _item: WorkoutLoadout
          val _tmpLoadoutId: Int
          // The stored integer is narrowed to Int to fit the entity's loadoutId field.
          _tmpLoadoutId = _stmt.getLong(_columnIndexOfLoadoutId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = WorkoutLoadout(_tmpLoadoutId,_tmpName,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getLoadoutById(id: Int): WorkoutLoadout? {
    val _sql: String = "SELECT * FROM workout_loadouts WHERE loadoutId = ?"
    // The arguments true, false request a read-only connection and no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfLoadoutId: Int = getColumnIndexOrThrow(_stmt, "loadoutId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: WorkoutLoadout?
        if (_stmt.step()) {
          val _tmpLoadoutId: Int
          _tmpLoadoutId = _stmt.getLong(_columnIndexOfLoadoutId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = WorkoutLoadout(_tmpLoadoutId,_tmpName,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty, because every column binds as a plain long or text and needs no type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
