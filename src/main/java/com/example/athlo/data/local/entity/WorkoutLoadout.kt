/*
 * Stores named loadouts as Room rows; a loadoutId of 0 lets Room assign one, and createdAt
 * defaults to construction time.
 */
package com.example.athlo.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "workout_loadouts")
data class WorkoutLoadout(
    @PrimaryKey(autoGenerate = true) val loadoutId: Int = 0,
    val name: String,
    val createdAt: Long = System.currentTimeMillis()
)
