package com.example.athlo.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Stores global app settings like last reset day
 */
@Entity(tableName = "app_settings")
data class AppSettings(
    @PrimaryKey
    val id: Int = 1,
    val lastResetDay: String? = null,
    val firstLaunch: Boolean = true
)
