/*
 * Reads and writes the app's display preferences through Room: a Flow of the stored row, whole-row
 * insert and update, and one UPDATE per setting so a single toggle or selection changes only its
 * own column while the others keep their values.
 */
package com.example.athlo.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.example.athlo.data.local.entity.UserPreferences

import kotlinx.coroutines.flow.Flow

/**
 * Preferences live in a single row with id 1. Every targeted update below changes nothing until
 * insertPreferences has written that row.
 */
@Dao
interface UserPreferencesDao {
    /**
     * Emits null while the id 1 row does not exist.
     */
    @Query("SELECT * FROM user_preferences WHERE id = 1")
    fun getUserPreferences(): Flow<UserPreferences?>

    /**
     * With REPLACE this both creates the row and overwrites every column of an existing one, so it
     * is the call that lets the targeted updates take effect.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPreferences(preferences: UserPreferences)

    /**
     * Matches by the passed object's primary key and writes nothing when no row matches, so it
     * cannot create the row.
     */
    @Update
    suspend fun updatePreferences(preferences: UserPreferences)

    @Query("UPDATE user_preferences SET activeTheme = :theme WHERE id = 1")
    suspend fun updateActiveTheme(theme: String)

    @Query("UPDATE user_preferences SET activeTitle = :title WHERE id = 1")
    suspend fun updateActiveTitle(title: String)

    /**
     * Room stores the Boolean as INTEGER 1 or 0; the other toggles below follow the same pattern.
     */
    @Query("UPDATE user_preferences SET crtFilterEnabled = :enabled WHERE id = 1")
    suspend fun updateCrtFilter(enabled: Boolean)

    @Query("UPDATE user_preferences SET scanlinesEnabled = :enabled WHERE id = 1")
    suspend fun updateScanlines(enabled: Boolean)

    @Query("UPDATE user_preferences SET textGlowEnabled = :enabled WHERE id = 1")
    suspend fun updateTextGlow(enabled: Boolean)

    @Query("UPDATE user_preferences SET screenShakeEnabled = :enabled WHERE id = 1")
    suspend fun updateScreenShake(enabled: Boolean)

    @Query("UPDATE user_preferences SET pixelFontEnabled = :enabled WHERE id = 1")
    suspend fun updatePixelFont(enabled: Boolean)
}
