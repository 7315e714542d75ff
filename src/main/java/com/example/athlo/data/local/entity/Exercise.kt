package com.example.athlo.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Deleting a WorkoutLoadout also deletes every exercise row that references it.
 */
@Entity(
    tableName = "exercises",
    foreignKeys = [
        ForeignKey(
            entity = WorkoutLoadout::class,
            parentColumns = ["loadoutId"],
            childColumns = ["loadoutId"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
/**
 * An id of 0 marks a new row; Room assigns the real id on insert.
 */
data class Exercise(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val loadoutId: Int,  // Foreign key to WorkoutLoadout
    val name: String,
    val sets: Int,
    val reps: Int,
    val category: String,
    val difficulty: String,
    val dayOfWeek: DayOfWeek,  // Which day this exercise is scheduled for
    val isRestDay: Boolean = false,  // If true, this is a rest day placeholder
    val isCompleted: Boolean = false,
    val completedAt: Long? = null  // Timestamp when completed
)
