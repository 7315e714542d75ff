/*
 * Stores display preferences as a single Room row keyed by a fixed id of 1, with the theme and
 * title as plain strings and every visual toggle off by default.
 */
package com.example.athlo.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_preferences")
data class UserPreferences(
    @PrimaryKey val id: Int = 1, // Singleton with fixed id
    val activeTheme: String = "RETRO_TERMINAL",
    val activeTitle: String = "Newbie", // Current applied title
    val crtFilterEnabled: Boolean = false,
    val scanlinesEnabled: Boolean = false,
    val textGlowEnabled: Boolean = false,
    val pixelFontEnabled: Boolean = false,
    val screenShakeEnabled: Boolean = false
)
