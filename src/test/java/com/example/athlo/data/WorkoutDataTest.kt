/*
 * Checks the repositories' rules against the Room database that TestApp wires up. The rules cover
 * first-open seeding, profile levelling with its unlocks, per-category XP, loadout deletion and
 * progress reset. setUp gives each test a fresh install, and TestApp.data waits for seeding to
 * end, so counts such as the 13 unlockables are stable. Suspend calls run inside runBlocking, and
 * flows are read once with first() to take a single snapshot.
 */
package com.example.athlo.data

import com.example.athlo.TestApp
import com.example.athlo.data.local.db.WorkoutDatabase
import com.example.athlo.data.local.entity.CategoryProgress
import com.example.athlo.data.local.entity.DayOfWeek
import com.example.athlo.data.local.entity.Exercise
import com.example.athlo.data.local.entity.UnlockableType
import com.example.athlo.data.local.entity.WorkoutLoadout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repositories' rules on the database the app builds. */
@RunWith(RobolectricTestRunner::class)
class WorkoutDataTest {

    /**
     * Builds an unsaved Monday exercise. Category and difficulty vary between tests because they
     * decide which category row gets XP and how much.
     */
    private fun exercise(loadoutId: Int, category: String, difficulty: String, isRestDay: Boolean = false) =
        Exercise(
            loadoutId = loadoutId, name = "Move", sets = 3, reps = 10, category = category,
            difficulty = difficulty, dayOfWeek = DayOfWeek.MONDAY, isRestDay = isRestDay
        )

    @Before
    fun setUp() = TestApp.freshInstall()

    @Test
    fun firstOpenSeedsOnceAndALaterOpenDoesNotSeedAgain() = runBlocking {
        val data = TestApp.data()
        val profile = data.workouts.getUserProfile().first()!!
        assertEquals(0, profile.level)
        assertEquals("RETRO_TERMINAL", data.unlocks.userPreferences.first()!!.activeTheme)
        // The counts follow UnlockableType's declaration order and sum to the 13 rows that
        // TestApp.data waits for.
        assertEquals(listOf(4, 6, 3), UnlockableType.entries.map { type ->
            data.unlocks.allUnlockables.first().count { it.type == type }
        })

        // A later start opens the existing file: the callback does not seed it again.
        WorkoutDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // A new instance over the same database file. If the callback seeded again, the count
        // would grow past 13.
        val reopened = WorkoutDatabase.getDatabase(TestApp.context, CoroutineScope(SupervisorJob()))
        assertEquals(13, reopened.unlockableDao().getAllUnlockables().first().size)
        // Gives any asynchronous seeding time to run before the recount, so a second insert would
        // show up here.
        Thread.sleep(300)
        assertEquals(13, reopened.unlockableDao().getAllUnlockables().first().size)
    }

    @Test
    fun addExpLevelsEveryHundredAndUnlocksTheItemsUpToTheNewLevel() = runBlocking {
        val data = TestApp.data()
        // 90 XP stays under the 100 that level 1 needs.
        data.workouts.addExp(90)
        assertEquals(0, data.workouts.getUserProfile().first()!!.level)
        assertTrue(data.unlocks.userUnlocks.first().isEmpty())

        // 90 + 35 = 125 XP, which is one level up with 25 carried over.
        data.workouts.addExp(35)
        data.workouts.getUserProfile().first()!!.let {
            assertEquals(1, it.level)
            assertEquals(25, it.currentExp)
        }
        // No item needs level 1 or less, so nothing is unlocked yet.
        assertTrue(data.unlocks.userUnlocks.first().isEmpty())
        // 25 + 400 = 425 XP, which is four more levels, reaching 5 with 25 left.
        data.workouts.addExp(400)
        assertEquals(5, data.workouts.getUserProfile().first()!!.level)

        // Lists every item whose required level is at most 5. All five are unlocked, matching the
        // five user unlock rows counted below.
        val shown = data.unlocks.getUnlockablesWithStatus(5).first()
        assertEquals(
            setOf("Title: Established", "Amber Terminal", "CRT Filter", "Cyan Matrix", "Title: MOL Unit"),
            shown.map { it.unlockable.name }.toSet()
        )
        assertTrue(shown.all { it.isUnlocked })
        assertEquals(5, data.unlocks.userUnlocks.first().size)
    }

    @Test
    fun completedExerciseGivesCategoryXpByDifficultyAndSkipsRestDaysAndBlankCategories() = runBlocking {
        val data = TestApp.data()
        val loadoutId = data.workouts.insertLoadout(WorkoutLoadout(name = "Main")).toInt()
        // Categories are trimmed and lower-cased, so " Cardio " and "cardio" share one row. The
        // rest day and the blank category earn nothing.
        listOf(
            exercise(loadoutId, " Cardio ", "Expert"),
            exercise(loadoutId, "cardio", "intermediate"),
            exercise(loadoutId, "Strength", "beginner"),
            exercise(loadoutId, "cardio", "expert", isRestDay = true),
            exercise(loadoutId, "  ", "expert")
        ).forEach { data.workouts.insertExercise(it) }
        data.workouts.getExerciseByLoadout(loadoutId).first().forEach {
            data.workouts.awardXpForCompletedExercise(it.id)
        }

        // Cardio adds its expert and intermediate awards to 35 over two completions, and strength
        // has one beginner award of 10. The rows come back in category order.
        assertEquals(
            listOf(CategoryProgress("cardio", 0, 35, 2), CategoryProgress("strength", 0, 10, 1)),
            data.workouts.getAllCategoryProgress().first()
        )
        // Only three of the five calls count as workouts, because the rest day and the blank
        // category are skipped.
        assertEquals(3, data.workouts.getUserProfile().first()!!.totalWorkoutsCompleted)

        // Past 100 the category levels up and keeps the remainder.
        data.db.categoryProgressDao().upsert(CategoryProgress("strength", 2, 95, 9))
        // 95 + the beginner 10 = 105 XP, so the category goes from level 2 to 3 with 5 carried
        // over, and its count goes from 9 to 10.
        data.workouts.awardXpForCompletedExercise(
            data.workouts.getExerciseByLoadout(loadoutId).first().first { it.category == "Strength" }.id
        )
        assertEquals(CategoryProgress("strength", 3, 5, 10), data.db.categoryProgressDao().getCategoryProgress("strength"))
    }

    @Test
    fun deletingALoadoutDeletesOnlyItsExercises() = runBlocking {
        val data = TestApp.data()
        // Keeps the full entity with its generated id, because deleteLoadout takes the loadout
        // object.
        val gone = WorkoutLoadout(loadoutId = data.workouts.insertLoadout(WorkoutLoadout(name = "Old")).toInt(), name = "Old")
        val kept = data.workouts.insertLoadout(WorkoutLoadout(name = "New")).toInt()
        data.workouts.insertExercise(exercise(gone.loadoutId, "legs", "beginner"))
        data.workouts.insertExercise(exercise(kept, "arms", "beginner"))

        data.workouts.deleteLoadout(gone)

        assertEquals(listOf("New"), data.workouts.getAllLoadouts().first().map { it.name })
        // The deleted loadout's exercise is gone, while the other loadout keeps its one.
        assertTrue(data.workouts.getExerciseByLoadout(gone.loadoutId).first().isEmpty())
        assertEquals(1, data.workouts.getExerciseByLoadout(kept).first().size)
    }

    @Test
    fun resetProgressLeavesALevelZeroProfileAndNoProgress() = runBlocking {
        val data = TestApp.data()
        val loadoutId = data.activeLoadout({ exercise(it, "legs", "expert") })
        val exerciseId = data.workouts.getExerciseByLoadout(loadoutId).first().single().id
        data.workouts.updateUsername("Neo")
        data.workouts.addExp(250)
        // Adds category progress and a completion, so the reset below has every kind of progress
        // to clear.
        data.workouts.awardXpForCompletedExercise(exerciseId)

        data.workouts.resetProgress()

        val profile = data.workouts.getUserProfile().first()!!
        assertEquals(listOf(0, 0, 0), listOf(profile.level, profile.currentExp, profile.totalWorkoutsCompleted))
        // The active loadout id is cleared along with the loadouts and exercises.
        assertNull(profile.activeLoadoutId)
        assertTrue(data.unlocks.userUnlocks.first().isEmpty())
        assertTrue(data.workouts.getAllCategoryProgress().first().isEmpty())
        assertTrue(data.workouts.getAllLoadouts().first().isEmpty())
        assertNull(data.db.exerciseDao().getExerciseById(exerciseId))
        // Reset clears progress but keeps the 13 seeded unlockable definitions.
        assertEquals(13, data.unlocks.allUnlockables.first().size)
    }
}
