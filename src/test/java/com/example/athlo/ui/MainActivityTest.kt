/*
 * Launches MainActivity on a fresh install and checks it through the Compose test rule. The checks
 * cover the first Home screen and the tabs, XP from completing today's exercise, the rest-day
 * card, the daily reset of completions, and the theme colours. Data is written through
 * TestApp.data before launch, so the app starts with it. Waits use waitForText or waitUntil
 * because stored changes reach the screen asynchronously. Native graphics mode lets the theme test
 * read real pixel colours from the drawn window.
 */
package com.example.athlo.ui

import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.example.athlo.MainActivity
import com.example.athlo.TestApp
import com.example.athlo.data.local.entity.DayOfWeek
import com.example.athlo.data.local.entity.Exercise
import com.example.athlo.data.local.entity.ThemeType
import com.example.athlo.ui.theme.RetroColorSchemes
import com.example.athlo.waitForText
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The start, Home, the daily reset and the theme, through MainActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Converts java.time's current day by its constant name, for example MONDAY. It is fixed once,
     * when the test instance is built.
     */
    private val today = DayOfWeek.valueOf(LocalDate.now().dayOfWeek.name)

    /**
     * Returns a builder that takes a loadout id, the form TestApp.Data.activeLoadout needs to
     * attach exercises to the loadout it creates.
     */
    private fun exercise(name: String, day: DayOfWeek = today, isRestDay: Boolean = false): (Int) -> Exercise = {
        Exercise(
            loadoutId = it, name = name, sets = 3, reps = 12, category = "Strength",
            difficulty = "intermediate", dayOfWeek = day, isRestDay = isRestDay
        )
    }

    private fun start(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    @Before
    fun setUp() = TestApp.freshInstall()

    @Test
    fun startShowsHomeOverTheBottomNavigationAndEachTabOpensItsScreen() {
        start()
        // Home's heading names today's day.
        compose.waitForText("[${today.name} WORKOUT]")
        compose.onNodeWithText("[LEVEL 0]").assertExists()
        compose.onNodeWithText("[GENERATING WORKOUT...]").assertExists()
        runBlocking { assertEquals(13, TestApp.data().unlocks.allUnlockables.first().size) }

        // Each tab is identified by text found only on its screen, and the loop ends back on Home.
        mapOf("Workouts" to "[LOADOUTS]", "Progression" to "[PROGRESSION]", "Settings" to "Unlock Tree",
            "Home" to "[${today.name} WORKOUT]").forEach { (tab, content) ->
            compose.onNodeWithText(tab).performClick()
            compose.waitForText(content)
        }
    }

    @Test
    fun completingTodaysExerciseAddsXpOnHomeAndProgressionOnceAndUncheckingGivesNothingBack() {
        val data = TestApp.data()
        // Lunge is scheduled one entry after today, wrapping past the last entry to the first
        // through % 7, so Home lists only Push-Up.
        data.activeLoadout(exercise("Push-Up"), exercise("Lunge", DayOfWeek.entries[(today.ordinal + 1) % 7]))
        start()
        compose.waitForText("Push-Up")
        compose.onNodeWithText("Lunge").assertDoesNotExist()

        compose.onNode(isToggleable()).performClick()
        // One intermediate strength completion gives 10 profile XP; Progression shows 15 XP for
        // the category.
        compose.waitForText("> XP: 10 / 100")
        compose.onNode(isToggleable()).assertIsOn()
        compose.onNodeWithText("Progression").performClick()
        compose.waitForText("[STRENGTH]")
        compose.onNodeWithText("> XP: 15 / 100").assertExists()
        compose.onNodeWithText("> TOTAL WORKOUTS: 1").assertExists()

        compose.onNodeWithText("Home").performClick()
        compose.waitForText("Push-Up")
        compose.onNode(isToggleable()).performClick()
        // Unchecking is awaited by the toggle's state, not by XP, because it takes nothing back.
        compose.waitUntil(10_000) { compose.onAllNodes(isOff()).fetchSemanticsNodes().isNotEmpty() }
        // Checking it again the same day earns nothing more.
        compose.onNode(isToggleable()).performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(isOn()).fetchSemanticsNodes().isNotEmpty() }
        // Allows any late write to land before the stored totals are read. They must still show
        // one completion: 10 XP and 15 category XP.
        Thread.sleep(300)
        val profile = runBlocking { data.workouts.getUserProfile().first()!! }
        assertEquals(listOf(10, 1), listOf(profile.currentExp, profile.totalWorkoutsCompleted))
        assertEquals(15, runBlocking { data.workouts.getAllCategoryProgress().first().single().currentExp })
    }

    @Test
    fun aRestDayShowsTheRestDayCard() {
        TestApp.data().activeLoadout(exercise("Rest", isRestDay = true))
        start()
        compose.waitForText("[REST DAY PROTOCOL]")
        // The rest-day card is shown instead of the entry, so the entry's name does not appear.
        compose.onNodeWithText("Rest").assertDoesNotExist()
    }

    @Test
    fun aStartOnANewDayClearsCompletionsAndASecondStartThatDayKeepsThem() {
        val data = TestApp.data()
        val loadoutId = data.activeLoadout(exercise("Push-Up"))
        val exerciseId = runBlocking { data.workouts.getExerciseByLoadout(loadoutId).first().single().id }
        val completed = { runBlocking { data.db.exerciseDao().getExerciseById(exerciseId)!!.isCompleted } }
        runBlocking {
            data.workouts.markExerciseComplete(exerciseId, true)
            // An old reset date makes the next start count as a new day.
            data.workouts.saveLastResetDate("2000-01-01")
        }

        val firstStart = start()
        // That start clears the completion and stores today's ISO date as the last reset date.
        TestApp.waitFor { !completed() && runBlocking { data.workouts.getLastResetDate() } == LocalDate.now().toString() }
        // Closed so that the second launch is a separate start on the same day.
        firstStart.close()

        runBlocking { data.workouts.markExerciseComplete(exerciseId, true) }
        start()
        compose.waitForText("Push-Up")
        // Gives any reset time to act before checking that the completion survived.
        Thread.sleep(300)
        compose.onNode(isToggleable()).assertIsOn()
        assertTrue(completed())
    }

    @Test
    fun theAppTakesTheStoredThemeAndRecoloursWhenSettingsChoosesAnother() {
        val data = TestApp.data()
        runBlocking {
            // 500 XP reaches level 5, where both themes used in this test are unlocked.
            data.workouts.addExp(500)
            data.unlocks.updateActiveTheme(ThemeType.CYAN_MATRIX)
        }
        val scenario = start()
        compose.waitForText("[LEVEL 5]")
        val background = {
            var pixel = 0
            scenario.onActivity { pixel = TestApp.draw(it.window.decorView).let { b -> b.getPixel(2, b.height / 2) } }
            pixel
        }
        assertEquals(RetroColorSchemes.CyanMatrix.background.toArgb(), background())

        compose.onNodeWithText("Settings").performClick()
        compose.waitForText("CYAN MATRIX")
        compose.onNodeWithText("Theme").performClick()
        compose.onNodeWithText("AMBER TERMINAL").performClick()
        compose.onNodeWithText("APPLY").performClick()
        // Polls the pixel, because recolouring follows the stored preference change and a
        // recomposition.
        compose.waitUntil(10_000) { background() == RetroColorSchemes.AmberTerminal.background.toArgb() }
        assertEquals("AMBER_TERMINAL", runBlocking { data.unlocks.userPreferences.first()!!.activeTheme })
    }
}
