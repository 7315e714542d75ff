/*
 * Exercises Settings and the Unlock Tree through MainActivity at a chosen level. setUp gives each
 * test a fresh database. startOnSettings adds level × 100 XP before launch, so unlocks are already
 * granted when the app loads, and then opens the Settings tab. Assertions read both the screen and
 * the stored profile or preferences, which the UI writes asynchronously, so most checks wait or
 * poll first.
 */
package com.example.athlo.ui

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.example.athlo.MainActivity
import com.example.athlo.TestApp
import com.example.athlo.data.local.entity.WorkoutLoadout
import com.example.athlo.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings and the Unlock tree through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var data: TestApp.Data
    /**
     * Text shown on each locked setting row. The tests count it to tell whether Theme and Title
     * are locked.
     */
    private val locked = "Unauthorized: Insufficient Integrity Level"

    @Before
    fun setUp() {
        TestApp.freshInstall()
        data = TestApp.data()
    }

    private fun startOnSettings(level: Int) {
        // 100 XP per level with nothing left over, for example 500 XP for level 5.
        runBlocking { data.workouts.addExp(level * 100) }
        ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText("Home")
        compose.onNodeWithText("Settings").performClick()
        compose.waitForText("Unlock Tree")
    }

    private fun preferences() = runBlocking { data.unlocks.userPreferences.first()!! }

    @Test
    fun theUsernameChangesAndBelowTheirLevelThemeAndTitleStayLocked() {
        // At level 1 no item is unlocked, so Theme and Title stay locked.
        startOnSettings(level = 1)
        compose.onNodeWithText("User").performClick()
        compose.waitForText("[EDIT USERNAME]")
        // A focused field's blinking cursor never lets the clock idle: hold the clock while typing.
        compose.mainClock.autoAdvance = false
        // The padded name must be stored trimmed, as the assertion below checks.
        compose.onNode(hasSetTextAction()).performTextReplacement(" Neo ")
        compose.onNodeWithText("SAVE").performClick()
        // The clock resumes once the dialog is saved, so the wait below can advance.
        compose.mainClock.autoAdvance = true
        compose.waitForText("Neo")
        assertEquals("Neo", runBlocking { data.workouts.getUserProfile().first()!!.username })

        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Title"))
        // Both rows show the lock text, and clicking them opens no selection dialog.
        compose.onAllNodesWithText(locked).assertCountEquals(2)
        compose.onNodeWithText("Theme").performClick()
        compose.onNodeWithText("Title").performClick()
        compose.onNodeWithText("[SELECT THEME]").assertDoesNotExist()
        compose.onNodeWithText("[SELECT TITLE]").assertDoesNotExist()
    }

    @Test
    fun afterLevellingAnUnlockedTitleAndVisualSettingAreChosenAndStored() {
        startOnSettings(level = 5)
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Title"))
        compose.onNodeWithText("Title").performClick()
        // A title that needs a higher level is not offered.
        compose.onNodeWithText("Sector Executive Operator").assertDoesNotExist()
        compose.onNodeWithText("MOL Unit").performClick()
        compose.onNodeWithText("APPLY").performClick()
        compose.waitForText("MOL Unit")
        assertEquals("MOL Unit", preferences().activeTitle)

        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("CRT Filter"))
        compose.onNodeWithText("[VISUAL SETTINGS]").assertExists()
        // No Scanlines row is shown at this level.
        compose.onNodeWithText("Scanlines").assertDoesNotExist()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("CRT Filter"))
        // The CRT switch is the only toggleable node on screen here. Each wait checks its on or
        // off state before the stored flag is read.
        compose.onNode(isToggleable()).performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(isOn()).fetchSemanticsNodes().size == 1 }
        assertTrue(preferences().crtFilterEnabled)
        compose.onNode(isToggleable()).performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(isOff()).fetchSemanticsNodes().size == 1 }
        assertFalse(preferences().crtFilterEnabled)
    }

    @Test
    fun resetProgressLocksThemeAndTitleAgainAndDropsTheSelectedLoadout() {
        // Inserted before launch, so it is listed on Workouts from the start.
        runBlocking { data.workouts.insertLoadout(WorkoutLoadout(name = "Core")) }
        startOnSettings(level = 5)
        compose.onNodeWithText("Workouts").performClick()
        compose.waitForText("Core")
        // Selecting it opens its exercise view, which the reset must then clear.
        compose.onNodeWithText("Core").performClick()
        compose.waitForText("[CORE EXERCISES]")
        compose.onNodeWithText("Settings").performClick()
        compose.waitForText("Unlock Tree")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Reset Progress"))
        compose.onNodeWithText("Reset Progress").performClick()
        // Confirms the reset in its dialog.
        compose.onNodeWithText("RESET").performClick()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Title"))
        // Waits until both rows show as locked again after the reset.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(locked).fetchSemanticsNodes().size == 2 }
        val profile = runBlocking { data.workouts.getUserProfile().first()!! }
        assertEquals(0, profile.level)
        assertTrue(runBlocking { data.unlocks.userUnlocks.first() }.isEmpty())

        compose.onNodeWithText("Workouts").performClick()
        compose.waitForText("[LOADOUTS]")
        // Reset removes the loadout and its selection, so neither its row, nor its exercise
        // header, nor the add button is left.
        compose.onNodeWithText("Core").assertDoesNotExist()
        compose.onNodeWithText("[CORE EXERCISES]").assertDoesNotExist()
        compose.onNodeWithText("ADD CUSTOM").assertDoesNotExist()
    }

    @Test
    fun unlockTreeShowsTheLevelFiltersByTypeAndGoesBack() {
        startOnSettings(level = 5)
        compose.onNodeWithText("Unlock Tree").performClick()
        // The header shows the level that startOnSettings reached.
        compose.waitForText("YOUR LEVEL: 5")
        compose.waitForText("TITLE: ESTABLISHED")
        compose.onNodeWithText("PURPLE HAZE").assertDoesNotExist()

        // Each filter shows only its own type, so the sample item of the type shown before
        // disappears.
        compose.onNodeWithText("THEMES").performClick()
        compose.waitForText("AMBER TERMINAL")
        compose.onNodeWithText("TITLE: ESTABLISHED").assertDoesNotExist()
        compose.onNodeWithText("SETTINGS").performClick()
        compose.waitForText("CRT FILTER")
        compose.onNodeWithText("AMBER TERMINAL").assertDoesNotExist()
        compose.onNodeWithText("TITLES").performClick()
        compose.waitForText("TITLE: ESTABLISHED")
        compose.onNodeWithText("CRT FILTER").assertDoesNotExist()

        // Back returns to Settings: its "Unlock Tree" row is shown again and the tree's
        // capitalised title is gone.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForText("Unlock Tree")
        compose.onNodeWithText("UNLOCK TREE").assertDoesNotExist()
    }
}
