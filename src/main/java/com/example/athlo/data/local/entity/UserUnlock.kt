package com.example.athlo.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * unlockedAt is taken when the object is built, not when it is inserted.
 */
@Entity(tableName = "user_unlocks")
data class UserUnlock(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val unlockableId: Int,
    val unlockedAt: Long = System.currentTimeMillis()
)
