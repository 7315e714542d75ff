/*
 * Room DAO for per-category progress rows: saved by upsert or update, observed as a Flow, fetched
 * once by category, or all deleted.
 */
package com.example.athlo.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.example.athlo.data.local.entity.CategoryProgress

import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryProgressDao {

    /**
     * REPLACE swaps in the new row when the category is already stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(progress: CategoryProgress)

    /**
     * Matches the stored row by primary key and changes nothing when no such row exists.
     */
    @Update
    suspend fun update(progress: CategoryProgress)

    /**
     * Sorted by the category text, so the order is alphabetical.
     */
    @Query("SELECT * FROM category_progress ORDER BY category")
    fun getAllCategoryProgress(): Flow<List<CategoryProgress>>

    @Query("SELECT * FROM category_progress WHERE category = :category LIMIT 1")
    suspend fun getCategoryProgress(category: String): CategoryProgress?

    @Query("DELETE FROM category_progress")
    suspend fun deleteAllCategoryProgress()
}
