/*
 * Declares the Room queries for exercises, scoped by weekly loadout, day or id, with live Flow
 * reads for lists and suspend calls for single rows and writes. Completion state lives in the
 * isCompleted and lastCompletedDate columns, which the mark and reset queries change without
 * touching the rest of the row.
 */
package com.example.athlo.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.example.athlo.data.local.entity.DayOfWeek
import com.example.athlo.data.local.entity.Exercise

import kotlinx.coroutines.flow.Flow

@Dao
interface ExerciseDao {

    @Query("SELECT * FROM exercises WHERE weeklyLoadoutId = :loadoutId ORDER BY dayOfWeek, id")
    fun getExerciseByLoadout(loadoutId: Int): Flow<List<Exercise>>

    @Query("SELECT * FROM exercises WHERE dayOfWeek =:day AND weeklyLoadoutId= :loadoutId ORDER BY id")
    fun getExerciseByDay(day: DayOfWeek, loadoutId: Int): Flow<List<Exercise>>

    @Query("SELECT * FROM exercises WHERE id =:exerciseId")
    suspend fun getExerciseById(exerciseId: Int): Exercise?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertExercise(exercise: Exercise)

    @Update
    suspend fun updateExercise(exercise: Exercise)

    @Delete
    suspend fun deleteExercise(exercise: Exercise)

    /**
     * Passing null for timestamp clears lastCompletedDate; an unknown id changes nothing.
     */
    @Query("UPDATE exercises SET isCompleted = :completed, lastCompletedDate =:timestamp WHERE id = :exerciseId")
    suspend fun markExerciseComplete(exerciseId: Int, completed: Boolean, timestamp: Long?)

    /**
     * Clears only the completed flag for one day of one loadout and keeps lastCompletedDate,
     * unlike resetAllExercises, which clears both columns in every loadout.
     */
    @Query("UPDATE exercises SET isCompleted =0 WHERE dayOfWeek =:day AND weeklyLoadoutId = :loadoutId")
    suspend fun resetExercisesForDay(day: DayOfWeek, loadoutId : Int)

    @Query("UPDATE exercises SET isCompleted = 0, lastCompletedDate = null")
    suspend fun resetAllExercises()
}
