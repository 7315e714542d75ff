/*
 * Declares the profile queries that Room implements. Whole-entity writes go through insertProfile
 * and updateProfile. The column setters and the Flow readers are fixed to row 1.
 */
package com.example.athlo.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.example.athlo.data.local.entity.UserProfile

import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the [UserProfile] singleton entity.
 *
 * All `getUserProfile` / `getActiveLoadoutId` queries use `WHERE id = 1`
 * so only the singleton player row is ever returned.
 */
@Dao
interface UserProfileDao {

    /**
     * IGNORE keeps an existing row with the same id untouched, so repeated inserts never overwrite
     * stored progress.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertProfile(profile: UserProfile)

    @Update
    suspend fun updateProfile(profile: UserProfile)

    @Query("SELECT * FROM user_profile WHERE id = 1 LIMIT 1")
    fun getUserProfile(): Flow<UserProfile?>

    /**
     * Passing null writes NULL, which clears the active loadout; getActiveLoadoutId then emits
     * null.
     */
    @Query("UPDATE user_profile SET activeLoadoutId = :loadoutId WHERE id = 1")
    suspend fun setActiveLoadout(loadoutId: Int?)

    @Query("SELECT activeLoadoutId FROM user_profile WHERE id = 1")
    fun getActiveLoadoutId(): Flow<Int?>

    @Query("UPDATE user_profile SET username = :newName WHERE id = 1")
    suspend fun updateUsername(newName: String)

    @Query("DELETE FROM user_profile; DELETE FROM user_unlocks; DELETE FROM exercises; DELETE FROM workout_loadouts")
    suspend fun resetProgress()
}
