/*
 * Implements CategoryProgressDao against a RoomDatabase with hand-bound SQL on the
 * category_progress table. Writes go through two statement adapters built once in init, each
 * binding a CategoryProgress's four fields to positional parameters, and run as write work inside
 * a transaction via performSuspending. Reads prepare a statement, look up column positions by
 * name, rebuild CategoryProgress objects row by row, and close the statement in a finally block
 * even when mapping throws. The all-rows read is a Flow that Room reruns whenever
 * category_progress is invalidated, while the single-row read is a one-shot suspend call.
 */
package com.example.athlo.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.athlo.data.local.entity.CategoryProgress

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION"])
public class CategoryProgressDao_Impl(
  __db: RoomDatabase,
) : CategoryProgressDao {
  private val __db: RoomDatabase

  /**
   * Built once and reused by every upsert; INSERT OR REPLACE deletes any row that conflicts on a
   * unique key before writing, so a second call for the same category overwrites rather than
   * fails.
   */
  private val __insertAdapterOfCategoryProgress: EntityInsertAdapter<CategoryProgress>

  /**
   * Used by update; it changes only a row whose category already matches and changes nothing when
   * none does, so unlike upsert it cannot create progress.
   */
  private val __updateAdapterOfCategoryProgress: EntityDeleteOrUpdateAdapter<CategoryProgress>
  init {
    this.__db = __db
    this.__insertAdapterOfCategoryProgress = object : EntityInsertAdapter<CategoryProgress>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `category_progress` (`category`,`level`,`currentExp`,`totalCompleted`) VALUES (?,?,?,?)"

      // Parameter positions follow the column list in the query text (category, level, currentExp,
      // totalCompleted); reordering one without the other stores values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: CategoryProgress) {
        statement.bindText(1, entity.category)
        statement.bindLong(2, entity.level.toLong())
        statement.bindLong(3, entity.currentExp.toLong())
        statement.bindLong(4, entity.totalCompleted.toLong())
      }
    }
    this.__updateAdapterOfCategoryProgress = object :
        EntityDeleteOrUpdateAdapter<CategoryProgress>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `category_progress` SET `category` = ?,`level` = ?,`currentExp` = ?,`totalCompleted` = ? WHERE `category` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CategoryProgress) {
        statement.bindText(1, entity.category)
        statement.bindLong(2, entity.level.toLong())
        statement.bindLong(3, entity.currentExp.toLong())
        statement.bindLong(4, entity.totalCompleted.toLong())
        // The fifth parameter fills the WHERE clause, so the row is found by the entity's own
        // category; because key and new value are the same string, update cannot rename a
        // category.
        statement.bindText(5, entity.category)
      }
    }
  }

  /**
   * The flags ask for a writable connection inside a transaction, which is rolled back if the
   * insert throws.
   */
  public override suspend fun upsert(progress: CategoryProgress): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfCategoryProgress.insert(_connection, progress)
  }

  public override suspend fun update(progress: CategoryProgress): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfCategoryProgress.handle(_connection, progress)
  }

  /**
   * Emits rows sorted by category text, and an empty list rather than null when the table has no
   * rows.
   */
  public override fun getAllCategoryProgress(): Flow<List<CategoryProgress>> {
    val _sql: String = "SELECT * FROM category_progress ORDER BY category"
    // Listing category_progress makes Room query again and emit after any write to that table,
    // including the upsert, update and delete in this class.
    return createFlow(__db, false, arrayOf("category_progress")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are resolved by name so mapping does not depend on the column order of SELECT *;
        // a missing column throws before any row is read.
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfCurrentExp: Int = getColumnIndexOrThrow(_stmt, "currentExp")
        val _columnIndexOfTotalCompleted: Int = getColumnIndexOrThrow(_stmt, "totalCompleted")
        val _result: MutableList<CategoryProgress> = mutableListOf()
        while (_stmt.step()) {
          val _item: CategoryProgress
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpLevel: Int
          // Stored integers are read as Long and narrowed; a value outside Int range keeps only
          // its low 32 bits, for example 4294967301 becomes 5.
          _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
          val _tmpCurrentExp: Int
          _tmpCurrentExp = _stmt.getLong(_columnIndexOfCurrentExp).toInt()
          val _tmpTotalCompleted: Int
          _tmpTotalCompleted = _stmt.getLong(_columnIndexOfTotalCompleted).toInt()
          _item = CategoryProgress(_tmpCategory,_tmpLevel,_tmpCurrentExp,_tmpTotalCompleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getCategoryProgress(category: String): CategoryProgress? {
    val _sql: String = "SELECT * FROM category_progress WHERE category = ? LIMIT 1"
    // Read-only connection without a transaction; LIMIT 1 means at most one step, and an unknown
    // category yields null.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, category)
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfCurrentExp: Int = getColumnIndexOrThrow(_stmt, "currentExp")
        val _columnIndexOfTotalCompleted: Int = getColumnIndexOrThrow(_stmt, "totalCompleted")
        val _result: CategoryProgress?
        if (_stmt.step()) {
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpLevel: Int
          _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
          val _tmpCurrentExp: Int
          _tmpCurrentExp = _stmt.getLong(_columnIndexOfCurrentExp).toInt()
          val _tmpTotalCompleted: Int
          _tmpTotalCompleted = _stmt.getLong(_columnIndexOfTotalCompleted).toInt()
          _result = CategoryProgress(_tmpCategory,_tmpLevel,_tmpCurrentExp,_tmpTotalCompleted)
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
   * A single step runs the DELETE; on an empty table it removes nothing, and open flows on
   * category_progress then emit an empty list.
   */
  public override suspend fun deleteAllCategoryProgress(): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM category_progress"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column here is plain text or integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
