/*
 * Declares Room access to the unlockables table: single and bulk inserts that overwrite on
 * conflict, plus three live queries listing rows by required level, by a level ceiling or by type.
 */
package com.example.athlo.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.example.athlo.data.local.entity.Unlockable
import com.example.athlo.data.local.entity.UnlockableType

import kotlinx.coroutines.flow.Flow

@Dao
interface UnlockableDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUnlockable(unlockable: Unlockable)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllUnlockables(unlockables: List<Unlockable>)

    @Query("SELECT * FROM unlockables ORDER BY requiredLevel ASC")
    fun getAllUnlockables(): Flow<List<Unlockable>>

    /**
     * The comparison is inclusive, so currentLevel 5 returns items requiring 5 but not 6; the
     * query sets no row order.
     */
    @Query("SELECT * FROM unlockables WHERE requiredLevel <= :currentLevel")
    fun getAvailableUnlockables(currentLevel: Int): Flow<List<Unlockable>>

    @Query("SELECT * FROM unlockables WHERE type = :type ORDER BY requiredLevel ASC")
    fun getUnlockablesByType(type: UnlockableType): Flow<List<Unlockable>>
}
