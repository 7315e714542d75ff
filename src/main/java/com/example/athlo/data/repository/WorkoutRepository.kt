/*
 * Coordinates the app's local workout data: loadouts, exercises, the single player profile,
 * per-category progress and app settings, plus an optional remote exercise search. Reads return
 * the flows that the DAOs produced when the repository was built, and most writes pass straight
 * through to a DAO. Completing an exercise goes through markExerciseComplete for its timestamp and
 * awardXpForCompletedExercise for category XP and the lifetime counter. addExp handles the global
 * level and asks UnlockablesRepository to check for unlocks. resetProgress and the settings
 * helpers first make sure the expected single rows exist, then change them.
 */
package com.example.athlo.data.repository

import com.example.athlo.data.local.dao.AppSettingsDao
import com.example.athlo.data.local.dao.CategoryProgressDao
import com.example.athlo.data.local.dao.ExerciseDao
import com.example.athlo.data.local.dao.UserProfileDao
import com.example.athlo.data.local.dao.WorkoutLoadoutDao
import com.example.athlo.data.local.entity.AppSettings
import com.example.athlo.data.local.entity.CategoryProgress
import com.example.athlo.data.local.entity.DayOfWeek
import com.example.athlo.data.local.entity.Exercise
import com.example.athlo.data.local.entity.UserProfile
import com.example.athlo.data.local.entity.WorkoutLoadout
import com.example.athlo.data.remote.ApiNinjasExerciseDto
import com.example.athlo.data.remote.ApiNinjasExercisesDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

/**
 * apiNinjasService defaults to null, so the repository can be built without network access; only
 * searchExercisesFromApi depends on it.
 */
class WorkoutRepository(
    private val loadoutDao: WorkoutLoadoutDao,
    private val exerciseDao: ExerciseDao,
    private val userProfileDao: UserProfileDao,
    private val appSettingsDao: AppSettingsDao,
    private val categoryProgressDao: CategoryProgressDao,
    private val unlockablesRepository: UnlockablesRepository,
    private val apiNinjasService: ApiNinjasExercisesDao? = null  // optional
) {

    // ── Loadout ────────────────────────────────────────────────────────
    fun getAllLoadouts(): Flow<List<WorkoutLoadout>> = allLoadouts
    suspend fun insertLoadout(loadout: WorkoutLoadout): Long = loadoutDao.insertLoadout(loadout)
    suspend fun updateLoadout(loadout: WorkoutLoadout) = loadoutDao.updateLoadout(loadout)
    suspend fun deleteLoadout(loadout: WorkoutLoadout) = loadoutDao.deleteLoadout(loadout)
    suspend fun setActiveLoadout(loadoutId: Int?) = userProfileDao.setActiveLoadout(loadoutId)

    // ── Exercise ───────────────────────────────────────────────────────
    fun getExerciseByLoadout(loadoutId: Int): Flow<List<Exercise>> =
        exerciseDao.getExerciseByLoadout(loadoutId)

    /**
     * The filter is the day the caller passes in together with the loadout id; the method does not
     * work out today's day itself.
     */
    fun getTodaysExercise(day: DayOfWeek, loadoutId: Int): Flow<List<Exercise>> =
        exerciseDao.getExerciseByDay(day, loadoutId)

    suspend fun insertExercise(exercise: Exercise) = exerciseDao.insertExercise(exercise)
    suspend fun updateExercise(exercise: Exercise) = exerciseDao.updateExercise(exercise)
    suspend fun deleteExercise(exercise: Exercise) = exerciseDao.deleteExercise(exercise)

    suspend fun markExerciseComplete(id: Int, completed: Boolean) {
        // The first completion time stays through an uncheck until the daily reset clears it.
        val completedAt = exerciseDao.getExerciseById(id)?.completedAt ?: if (completed) System.currentTimeMillis() else null
        exerciseDao.markExerciseComplete(id, completed, completedAt)
    }

    suspend fun resetExercisesForDay(day: DayOfWeek, loadoutId: Int) =
        exerciseDao.resetExercisesForDay(day, loadoutId)

    suspend fun resetAllExercises() = exerciseDao.resetAllExercises()

    // Returns an empty list when no API service was provided
    suspend fun searchExercisesFromApi(type: String, difficulty: String): List<ApiNinjasExerciseDto> =
        apiNinjasService?.getExercises(type, difficulty) ?: emptyList()

    // ── UserProfile ────────────────────────────────────────────────────
    fun getUserProfile(): Flow<UserProfile?> = userProfile
    fun getActiveLoadoutId(): Flow<Int?> = activeLoadoutId
    suspend fun initializeProfile() = userProfileDao.insertProfile(UserProfile())

    // ── CategoryProgress ───────────────────────────────────────────────
    fun getAllCategoryProgress(): Flow<List<CategoryProgress>> = allCategoryProgress

    // Global level-up handler
    suspend fun addExp(exp: Int) {
        // Without a profile row, for example before initializeProfile has run, the EXP is dropped
        // silently.
        val currentProfile = userProfile.firstOrNull() ?: return
        val newExp = currentProfile.currentExp + exp
        // Every 100 EXP is one level. With currentExp 90 and exp 235, newExp is 325, which gives 3
        // level-ups and a remainder of 25.
        val levelUps = newExp / 100
        val newLevel = currentProfile.level + levelUps
        val remainderExp = newExp % 100

        val updatedProfile = currentProfile.copy(
            level = newLevel,
            currentExp = remainderExp
        )
        userProfileDao.updateProfile(updatedProfile)

        // If the player leveled up, evaluate whether they unlocked anything new.
        // checkAndUnlockNewItems is implemented in UnlockablesRepository.
        if (newLevel > currentProfile.level) {
            // This runs once, with the final level, even when one call crosses several levels.
            unlockablesRepository.checkAndUnlockNewItems(newLevel)
        }
    }

    // Per-category EXP awarding
    suspend fun awardXpForCompletedExercise(exerciseId: Int) {
        val exercise = exerciseDao.getExerciseById(exerciseId)
        if (exercise == null || exercise.isRestDay) return

        // Trimming and lowercasing mean that " Cardio" and "cardio" share one progress row.
        val categoryKey = exercise.category.trim().lowercase()
        if (categoryKey.isBlank()) return

        // expert=20, intermediate=15, anything else=10
        val xpGained = when (exercise.difficulty.trim().lowercase()) {
            "expert" -> 20
            "intermediate" -> 15
            else -> 10
        }

        // 100 XP per level, per category
        val xpPerLevel = 100
        // A category with no row starts from the CategoryProgress defaults under this key, and
        // upsert then creates it. For example, an intermediate exercise at currentExp 90 gives
        // 105, which adds one level and leaves 5.
        val current = categoryProgressDao.getCategoryProgress(categoryKey)
            ?: CategoryProgress(category = categoryKey)

        val newExp = current.currentExp + xpGained
        val levelsGained = newExp / xpPerLevel
        val remainingExp = newExp % xpPerLevel

        val updated = current.copy(
            level = current.level + levelsGained,
            currentExp = remainingExp,
            totalCompleted = current.totalCompleted + 1
        )
        categoryProgressDao.upsert(updated)

        // Also bump the global lifetime workout counter
        val profile = userProfile.firstOrNull()
        if (profile != null) {
            userProfileDao.updateProfile(
                profile.copy(totalWorkoutsCompleted = profile.totalWorkoutsCompleted + 1)
            )
        }
    }

    suspend fun updateUsername(name: String) = userProfileDao.updateUsername(name)
    suspend fun resetProgress() {
        // The DAO reset runs before the default profile is inserted again, so the new row starts
        // at level 0.
        userProfileDao.resetProgress()
        // Put back the level-0 default profile, so the app has a player row again.
        initializeProfile()
        // Also clear unlocks so the player is starting from scratch.
        unlockablesRepository.resetUnlocks()
        // Clear per-category levels so they reset as well
        categoryProgressDao.deleteAllCategoryProgress()
    }

    // ── Settings / Reset Date ──────────────────────────────────────────
    fun getAppSettings(): Flow<AppSettings?> = appSettings
    suspend fun initializeAppSettings() {
        // A default row is inserted only when none exists, so calling this again adds no
        // duplicate.
        if (appSettingsDao.getAppSettingsOnce() == null) {
            appSettingsDao.insertSettings(AppSettings())
        }
    }
    /**
     * This is null when there is no settings row or when no reset date has been saved yet.
     */
    suspend fun getLastResetDate(): String? =
        appSettingsDao.getAppSettingsOnce()?.lastResetDay

    suspend fun saveLastResetDate(date: String) {
        // An existing row is updated in place; without one, a new row is created that already
        // carries the date.
        if (appSettingsDao.getAppSettingsOnce() != null)
            appSettingsDao.updateLastResetDate(date)
        else
            appSettingsDao.insertSettings(AppSettings(lastResetDay = date))
    }

    // ── Cached flows ───────────────────────────────────────────────────
    private val allLoadouts      = loadoutDao.getAllLoadouts()
    /**
     * These properties are set when the object is constructed. Every getter returns the same flow
     * instance, and addExp and awardXpForCompletedExercise read the profile's first emitted value
     * through firstOrNull.
     */
    private val userProfile      = userProfileDao.getUserProfile()
    private val activeLoadoutId  = userProfileDao.getActiveLoadoutId()
    private val allCategoryProgress = categoryProgressDao.getAllCategoryProgress()
    private val appSettings      = appSettingsDao.getAppSettings()
}
