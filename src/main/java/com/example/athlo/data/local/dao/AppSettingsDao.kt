package com.example.athlo.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.example.athlo.data.local.entity.AppSettings

import kotlinx.coroutines.flow.Flow

/**
 * App-wide settings live in a single row with id 1.
 */
@Dao
interface AppSettingsDao {

    /**
     * Emits null while the id 1 row does not exist.
     */
    @Query("SELECT * FROM app_settings WHERE id = 1 LIMIT 1")
    fun getAppSettings(): Flow<AppSettings?>

    @Query("SELECT * FROM app_settings WHERE id = 1 LIMIT 1")
    suspend fun getAppSettingsOnce(): AppSettings?

    /**
     * REPLACE overwrites the existing row, so every column takes the given value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSettings(settings: AppSettings)

    /**
     * Changes nothing until insertSettings has written the id 1 row.
     */
    @Query("UPDATE app_settings SET lastResetDay = :date WHERE id = 1")
    suspend fun updateLastResetDate(date: String)
}
