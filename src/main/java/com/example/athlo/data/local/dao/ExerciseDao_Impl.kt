/*
 * Turns Exercise objects into rows of the exercises table and back, using Room's runtime helpers.
 * Writes go through three adapters: an insert that can create the id, a delete by id, and a
 * full-row update by id. Three targeted UPDATE queries change only the completion columns, and
 * every write runs inside a transaction on a writable connection. getExerciseByLoadout and
 * getExerciseByDay return Flows that rerun when the table changes, while getExerciseById reads
 * once. The three reads map a row into Exercise with identical code, so a new column must be added
 * to each of them and to the insert and update adapters in matching positions.
 */
package com.example.athlo.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.athlo.data.local.entity.DayOfWeek
import com.example.athlo.data.local.entity.Exercise

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements ExerciseDao over the exercises table. Each exercise belongs to a loadout through
 * loadoutId, and its completion time is kept in the nullable completedAt column. DayOfWeek is
 * stored as its constant name, using the two helpers at the bottom. Every prepared statement is
 * closed in a finally block.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION"])
public class ExerciseDao_Impl(
  __db: RoomDatabase,
) : ExerciseDao {
  /**
   * Database that every statement in this class runs against.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapter. Its bind positions 1 to 11 follow the column list of its query.
   */
  private val __insertAdapterOfExercise: EntityInsertAdapter<Exercise>

  /**
   * Delete adapter, which uses only the id of the given entity.
   */
  private val __deleteAdapterOfExercise: EntityDeleteOrUpdateAdapter<Exercise>

  /**
   * Update adapter, which rewrites all eleven columns of the row with the entity's id.
   */
  private val __updateAdapterOfExercise: EntityDeleteOrUpdateAdapter<Exercise>
  init {
    this.__db = __db
    this.__insertAdapterOfExercise = object : EntityInsertAdapter<Exercise>() {
      // nullif turns an id of 0 into NULL, so SQLite assigns a new id. Any other id replaces the
      // row that already holds it.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `exercises` (`id`,`loadoutId`,`name`,`sets`,`reps`,`category`,`difficulty`,`dayOfWeek`,`isRestDay`,`isCompleted`,`completedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Exercise) {
        // An entity with id 0 gets a fresh id from SQLite. One with id 7 replaces the stored row
        // 7, if there is one.
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.loadoutId.toLong())
        statement.bindText(3, entity.name)
        statement.bindLong(4, entity.sets.toLong())
        statement.bindLong(5, entity.reps.toLong())
        statement.bindText(6, entity.category)
        statement.bindText(7, entity.difficulty)
        // DayOfWeek.FRIDAY, for example, is stored as the text FRIDAY.
        statement.bindText(8, __DayOfWeek_enumToString(entity.dayOfWeek))
        // Booleans are stored as 1 or 0, and reads treat any nonzero value as true.
        val _tmp: Int = if (entity.isRestDay) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        val _tmp_1: Int = if (entity.isCompleted) 1 else 0
        statement.bindLong(10, _tmp_1.toLong())
        // A null completedAt is stored as SQL NULL.
        val _tmpCompletedAt: Long? = entity.completedAt
        if (_tmpCompletedAt == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpCompletedAt)
        }
      }
    }
    this.__deleteAdapterOfExercise = object : EntityDeleteOrUpdateAdapter<Exercise>() {
      // Only the id matters, so an entity whose other fields are out of date still deletes the
      // right row.
      protected override fun createQuery(): String = "DELETE FROM `exercises` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Exercise) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfExercise = object : EntityDeleteOrUpdateAdapter<Exercise>() {
      // OR ABORT makes a constraint violation abort the statement and undo its changes. The
      // completion columns are rewritten too, so the entity's isCompleted and completedAt replace
      // whatever is stored.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `exercises` SET `id` = ?,`loadoutId` = ?,`name` = ?,`sets` = ?,`reps` = ?,`category` = ?,`difficulty` = ?,`dayOfWeek` = ?,`isRestDay` = ?,`isCompleted` = ?,`completedAt` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Exercise) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.loadoutId.toLong())
        statement.bindText(3, entity.name)
        statement.bindLong(4, entity.sets.toLong())
        statement.bindLong(5, entity.reps.toLong())
        statement.bindText(6, entity.category)
        statement.bindText(7, entity.difficulty)
        statement.bindText(8, __DayOfWeek_enumToString(entity.dayOfWeek))
        val _tmp: Int = if (entity.isRestDay) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        val _tmp_1: Int = if (entity.isCompleted) 1 else 0
        statement.bindLong(10, _tmp_1.toLong())
        val _tmpCompletedAt: Long? = entity.completedAt
        if (_tmpCompletedAt == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpCompletedAt)
        }
        // Position 12 fills the WHERE clause with the same id as position 1, so the row keeps its
        // id.
        statement.bindLong(12, entity.id.toLong())
      }
    }
  }

  /**
   * The false and true flags request a writable connection and a transaction around the insert.
   */
  public override suspend fun insertExercise(exercise: Exercise): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfExercise.insert(_connection, exercise)
  }

  /**
   * An id with no stored row deletes nothing and raises no error.
   */
  public override suspend fun deleteExercise(exercise: Exercise): Unit = performSuspending(__db,
      false, true) { _connection ->
    __deleteAdapterOfExercise.handle(_connection, exercise)
  }

  /**
   * As with delete, an id with no stored row changes nothing.
   */
  public override suspend fun updateExercise(exercise: Exercise): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfExercise.handle(_connection, exercise)
  }

  public override fun getExerciseByLoadout(loadoutId: Int): Flow<List<Exercise>> {
    // dayOfWeek holds constant names, so this orders the days alphabetically, not Monday first.
    val _sql: String = "SELECT * FROM exercises WHERE loadoutId = ? ORDER BY dayOfWeek, id"
    // The Flow watches the whole exercises table, so a write for any loadout reruns this query.
    return createFlow(__db, false, arrayOf("exercises")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // loadoutId fills the single placeholder.
        _stmt.bindLong(_argIndex, loadoutId.toLong())
        // Columns are found by name, so the SELECT * column order does not matter. A missing
        // column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLoadoutId: Int = getColumnIndexOrThrow(_stmt, "loadoutId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSets: Int = getColumnIndexOrThrow(_stmt, "sets")
        val _columnIndexOfReps: Int = getColumnIndexOrThrow(_stmt, "reps")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDifficulty: Int = getColumnIndexOrThrow(_stmt, "difficulty")
        val _columnIndexOfDayOfWeek: Int = getColumnIndexOrThrow(_stmt, "dayOfWeek")
        val _columnIndexOfIsRestDay: Int = getColumnIndexOrThrow(_stmt, "isRestDay")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _result: MutableList<Exercise> = mutableListOf()
        // Collects every matching row. A loadout with no exercises emits an empty list, not null.
        while (_stmt.step()) {
          val _item: Exercise
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpLoadoutId: Int
          _tmpLoadoutId = _stmt.getLong(_columnIndexOfLoadoutId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSets: Int
          _tmpSets = _stmt.getLong(_columnIndexOfSets).toInt()
          val _tmpReps: Int
          _tmpReps = _stmt.getLong(_columnIndexOfReps).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpDifficulty: String
          _tmpDifficulty = _stmt.getText(_columnIndexOfDifficulty)
          val _tmpDayOfWeek: DayOfWeek
          // A stored day outside the seven names throws, which fails the whole query, not just
          // this row.
          _tmpDayOfWeek = __DayOfWeek_stringToEnum(_stmt.getText(_columnIndexOfDayOfWeek))
          val _tmpIsRestDay: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRestDay).toInt()
          _tmpIsRestDay = _tmp != 0
          val _tmpIsCompleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          _tmpIsCompleted = _tmp_1 != 0
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          // Constructor arguments are positional and must follow the Exercise field order.
          _item =
              Exercise(_tmpId,_tmpLoadoutId,_tmpName,_tmpSets,_tmpReps,_tmpCategory,_tmpDifficulty,_tmpDayOfWeek,_tmpIsRestDay,_tmpIsCompleted,_tmpCompletedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Filters by both day and loadout, so the same day in another loadout is left out. Rows come
   * back in id order.
   */
  public override fun getExerciseByDay(day: DayOfWeek, loadoutId: Int): Flow<List<Exercise>> {
    val _sql: String = "SELECT * FROM exercises WHERE dayOfWeek = ? AND loadoutId = ? ORDER BY id"
    return createFlow(__db, false, arrayOf("exercises")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The day must be bound in its stored name form, or no row matches.
        _stmt.bindText(_argIndex, __DayOfWeek_enumToString(day))
        _argIndex = 2
        _stmt.bindLong(_argIndex, loadoutId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLoadoutId: Int = getColumnIndexOrThrow(_stmt, "loadoutId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSets: Int = getColumnIndexOrThrow(_stmt, "sets")
        val _columnIndexOfReps: Int = getColumnIndexOrThrow(_stmt, "reps")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDifficulty: Int = getColumnIndexOrThrow(_stmt, "difficulty")
        val _columnIndexOfDayOfWeek: Int = getColumnIndexOrThrow(_stmt, "dayOfWeek")
        val _columnIndexOfIsRestDay: Int = getColumnIndexOrThrow(_stmt, "isRestDay")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _result: MutableList<Exercise> = mutableListOf()
        // An empty result emits an empty list rather than null.
        while (_stmt.step()) {
          val _item: Exercise
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpLoadoutId: Int
          _tmpLoadoutId = _stmt.getLong(_columnIndexOfLoadoutId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSets: Int
          _tmpSets = _stmt.getLong(_columnIndexOfSets).toInt()
          val _tmpReps: Int
          _tmpReps = _stmt.getLong(_columnIndexOfReps).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpDifficulty: String
          _tmpDifficulty = _stmt.getText(_columnIndexOfDifficulty)
          val _tmpDayOfWeek: DayOfWeek
          _tmpDayOfWeek = __DayOfWeek_stringToEnum(_stmt.getText(_columnIndexOfDayOfWeek))
          val _tmpIsRestDay: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRestDay).toInt()
          _tmpIsRestDay = _tmp != 0
          val _tmpIsCompleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          _tmpIsCompleted = _tmp_1 != 0
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          _item =
              Exercise(_tmpId,_tmpLoadoutId,_tmpName,_tmpSets,_tmpReps,_tmpCategory,_tmpDifficulty,_tmpDayOfWeek,_tmpIsRestDay,_tmpIsCompleted,_tmpCompletedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getExerciseById(exerciseId: Int): Exercise? {
    val _sql: String = "SELECT * FROM exercises WHERE id = ?"
    // Uses a read-only connection and no transaction. The lookup runs once and is not observed.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, exerciseId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLoadoutId: Int = getColumnIndexOrThrow(_stmt, "loadoutId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSets: Int = getColumnIndexOrThrow(_stmt, "sets")
        val _columnIndexOfReps: Int = getColumnIndexOrThrow(_stmt, "reps")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDifficulty: Int = getColumnIndexOrThrow(_stmt, "difficulty")
        val _columnIndexOfDayOfWeek: Int = getColumnIndexOrThrow(_stmt, "dayOfWeek")
        val _columnIndexOfIsRestDay: Int = getColumnIndexOrThrow(_stmt, "isRestDay")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        // id is the primary key, as the delete and update adapters match on it, so at most one row
        // is read. A missing id returns null.
        val _result: Exercise?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpLoadoutId: Int
          _tmpLoadoutId = _stmt.getLong(_columnIndexOfLoadoutId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSets: Int
          _tmpSets = _stmt.getLong(_columnIndexOfSets).toInt()
          val _tmpReps: Int
          _tmpReps = _stmt.getLong(_columnIndexOfReps).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpDifficulty: String
          _tmpDifficulty = _stmt.getText(_columnIndexOfDifficulty)
          val _tmpDayOfWeek: DayOfWeek
          _tmpDayOfWeek = __DayOfWeek_stringToEnum(_stmt.getText(_columnIndexOfDayOfWeek))
          val _tmpIsRestDay: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRestDay).toInt()
          _tmpIsRestDay = _tmp != 0
          val _tmpIsCompleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          _tmpIsCompleted = _tmp_1 != 0
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          _result =
              Exercise(_tmpId,_tmpLoadoutId,_tmpName,_tmpSets,_tmpReps,_tmpCategory,_tmpDifficulty,_tmpDayOfWeek,_tmpIsRestDay,_tmpIsCompleted,_tmpCompletedAt)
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
   * Sets both columns whatever completed is; a null timestamp stores NULL in completedAt.
   */
  public override suspend fun markExerciseComplete(
    exerciseId: Int,
    completed: Boolean,
    timestamp: Long?,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE exercises SET isCompleted = ?, completedAt = ? WHERE id = ?"
    // For example, completed false with a null timestamp clears the flag and the time together,
    // while completed true with a time stores both.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      val _tmp: Int = if (completed) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      if (timestamp == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, timestamp)
      }
      _argIndex = 3
      _stmt.bindLong(_argIndex, exerciseId.toLong())
      // One step executes the UPDATE. An unknown id changes no row.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Only isCompleted is cleared; completedAt keeps its stored time, unlike resetAllExercises. For
   * example, a finished FRIDAY exercise of loadout 2 keeps its old completedAt after
   * resetExercisesForDay(DayOfWeek.FRIDAY, 2).
   */
  public override suspend fun resetExercisesForDay(day: DayOfWeek, loadoutId: Int): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE exercises SET isCompleted = 0 WHERE dayOfWeek = ? AND loadoutId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, __DayOfWeek_enumToString(day))
      _argIndex = 2
      _stmt.bindLong(_argIndex, loadoutId.toLong())
      // Both placeholders must match for a row to change. A day with no rows in that loadout
      // changes nothing.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Has no WHERE clause, so every exercise of every loadout and day loses both its flag and its
   * time.
   */
  public override suspend fun resetAllExercises(): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "UPDATE exercises SET isCompleted = 0, completedAt = null"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The when is exhaustive, so adding a DayOfWeek constant will not compile until it is mapped
   * here.
   */
  private fun __DayOfWeek_enumToString(_value: DayOfWeek): String = when (_value) {
    // Each constant maps to its own name, the form the string-to-enum helper expects back.
    DayOfWeek.MONDAY -> "MONDAY"
    DayOfWeek.TUESDAY -> "TUESDAY"
    DayOfWeek.WEDNESDAY -> "WEDNESDAY"
    DayOfWeek.THURSDAY -> "THURSDAY"
    DayOfWeek.FRIDAY -> "FRIDAY"
    DayOfWeek.SATURDAY -> "SATURDAY"
    DayOfWeek.SUNDAY -> "SUNDAY"
  }

  /**
   * Must mirror __DayOfWeek_enumToString exactly. The comparison is case-sensitive.
   */
  private fun __DayOfWeek_stringToEnum(_value: String): DayOfWeek = when (_value) {
    "MONDAY" -> DayOfWeek.MONDAY
    "TUESDAY" -> DayOfWeek.TUESDAY
    "WEDNESDAY" -> DayOfWeek.WEDNESDAY
    "THURSDAY" -> DayOfWeek.THURSDAY
    "FRIDAY" -> DayOfWeek.FRIDAY
    "SATURDAY" -> DayOfWeek.SATURDAY
    "SUNDAY" -> DayOfWeek.SUNDAY
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Empty because DayOfWeek is handled by the private helpers above instead of a type converter.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
