package com.example.athlo.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.example.athlo.data.local.entity.UserUnlock
import com.example.athlo.data.local.relation.UnlockableWithStatus

import kotlinx.coroutines.flow.Flow

@Dao
interface UserUnlockDao {

    /**
     * An insert that conflicts with an existing row is skipped, so the first unlockedAt is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertUserUnlock(userUnlock: UserUnlock)

    @Query("SELECT * FROM user_unlocks WHERE unlockableId = :unlockableId LIMIT 1")
    suspend fun getUserUnlock(unlockableId: Int): UserUnlock?

    @Query("SELECT * FROM user_unlocks ORDER BY unlockedAt DESC")
    fun getAllUserUnlocks(): Flow<List<UserUnlock>>

    /**
     * LEFT JOIN keeps unlockables that have no unlock row, and these read with a null unlockedAt.
     * Every item up to the current level is listed: at level 5, a level-3 item appears too.
     */
    @Query(
        "SELECT u.*, uu.unlockedAt " +
        "FROM unlockables u " +
        "LEFT JOIN user_unlocks uu ON u.id = uu.unlockableId " +
        "WHERE u.requiredLevel <= :currentLevel " +
        "ORDER BY u.requiredLevel ASC"
    )
    fun getUnlockablesWithStatus(currentLevel: Int): Flow<List<UnlockableWithStatus>>

    @Query("DELETE FROM user_unlocks")
    suspend fun deleteAllUserUnlocks()
}
