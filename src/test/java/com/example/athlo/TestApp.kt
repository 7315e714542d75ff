package com.example.athlo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.example.athlo.data.local.db.WorkoutDatabase
import com.example.athlo.data.local.entity.Exercise
import com.example.athlo.data.local.entity.WorkoutLoadout
import com.example.athlo.data.repository.UnlockablesRepository
import com.example.athlo.data.repository.WorkoutRepository
import com.example.athlo.ui.viewmodel.ViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.robolectric.Shadows.shadowOf

/**
 * Test helpers: a fresh install per test, the database and repositories wired as ViewModelFactory
 * wires them, and waiting on the main looper.
 */
object TestApp {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** Drops the app's singletons and its database file, so the next start is a first start. */
    fun freshInstall() {
        for (type in listOf(WorkoutDatabase::class.java, ViewModelFactory::class.java)) {
            type.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        }
        context.deleteDatabase("athlo_database")
    }

    class Data(val db: WorkoutDatabase) {
        val unlocks = UnlockablesRepository(db.unlockableDao(), db.userUnlockDao(), db.userPreferencesDao())
        val workouts = WorkoutRepository(
            db.workoutLoadoutDao(), db.exerciseDao(), db.userProfileDao(), db.appSettingsDao(),
            db.categoryProgressDao(), unlocks
        )

        /** A loadout made active, holding the given exercises; returns the loadout id. */
        fun activeLoadout(vararg exercises: (Int) -> Exercise): Int = runBlocking {
            val id = workouts.insertLoadout(WorkoutLoadout(name = "Main")).toInt()
            workouts.setActiveLoadout(id)
            exercises.forEach { workouts.insertExercise(it(id)) }
            id
        }
    }

    /** The app's database (the one ViewModelFactory uses), after its first-open seeding ended. */
    fun data(): Data {
        val db = WorkoutDatabase.getDatabase(context, CoroutineScope(SupervisorJob()))
        runBlocking {
            withTimeout(10_000) {
                db.unlockableDao().getAllUnlockables().first { it.size == 13 }
                db.userProfileDao().getUserProfile().first { it != null }
            }
        }
        return Data(db)
    }

    /** Runs the main looper until the condition holds. */
    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Draws a view as the screen shows it (needs GraphicsMode NATIVE). */
    fun draw(view: View): Bitmap =
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
}

/** Waits until a node with this exact text is in the tree. */
fun androidx.compose.ui.test.junit4.ComposeTestRule.waitForText(text: String) =
    waitUntil(10_000) { onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty() }
