/*
 * Holds the user's progress as one Room row with fixed id 1; the counters start at zero and
 * activeLoadoutId may be null.
 */
package com.example.athlo.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_profile")
data class UserProfile(
    @PrimaryKey val id: Int = 1, // Singleton pattern: Only one user
    val username: String = "User",
    val level: Int = 0,
    val currentExp: Int = 0,
    val totalWorkoutsCompleted: Int = 0,
    val activeLoadoutId: Int? = null
)
