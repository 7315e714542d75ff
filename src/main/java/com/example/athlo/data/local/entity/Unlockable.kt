/*
 * Room row describing one unlockable of a given type, gated by requiredLevel; its id
 * auto-generates when inserted as 0.
 */
package com.example.athlo.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "unlockables")
data class Unlockable(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val name: String,
    val description: String,
    val type: UnlockableType,
    val requiredLevel: Int,
    val iconName: String = "", // Icon identifier
    val data: String = ""  // Stores the unlocked value
)
