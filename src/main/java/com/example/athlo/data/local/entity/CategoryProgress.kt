/*
 * One Room row per category name, tracking level, experience and completions, all starting at
 * zero.
 */
package com.example.athlo.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "category_progress")
data class CategoryProgress(
    @PrimaryKey
    val category: String,
    val level: Int = 0,
    val currentExp: Int = 0,
    val totalCompleted: Int = 0
)
