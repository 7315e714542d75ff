/*
 * Declares Room access to the workout_loadouts table: reads are either a live name-ordered flow or
 * a one-shot id lookup that yields null when nothing matches, and writes take whole entities.
 */
package com.example.athlo.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.example.athlo.data.local.entity.WorkoutLoadout
import kotlinx.coroutines.flow.Flow

@Dao
interface WorkoutLoadoutDao {
    @Query("SELECT * FROM workout_loadouts ORDER BY name")
    fun getAllLoadouts(): Flow<List<WorkoutLoadout>>

    @Query("SELECT * FROM workout_loadouts WHERE id = :id")
    suspend fun getLoadoutById(id: Int): WorkoutLoadout?

    @Insert
    suspend fun insertLoadout(loadout: WorkoutLoadout): Long

    @Update
    suspend fun updateLoadout(loadout: WorkoutLoadout)

    @Delete
    suspend fun deleteLoadout(loadout: WorkoutLoadout)
}
