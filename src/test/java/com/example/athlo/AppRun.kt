/*
 * Drives MainActivity on a fresh install along one fixed path and saves a PNG after each stage.
 * The path goes to Home, creates and fills a loadout on Workouts, checks today's exercise on Home,
 * then visits Progression, Settings and the Unlock Tree. Each step first waits on text from the
 * next screen, because database writes and navigation land asynchronously. The search step calls
 * the live API and takes whichever branch its outcome allows: it picks the first result, or types
 * a custom exercise by hand. shot relies on scenario, which start sets before the first call.
 */
package com.example.athlo

import android.graphics.Bitmap
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import java.io.File
import java.time.LocalDate
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start (`mvn test -Prun-app`, run by run-app.sh): MainActivity on a fresh install under
 * Robolectric, used as a person would use it, leaving a PNG of each screen in target/screenshots/.
 * Not a test: plain `mvn test` never runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The path is relative to the working directory, and the folder is created when the instance
     * is built, so each shot can write without checking.
     */
    private val out = File("target/screenshots").apply { mkdirs() }
    private lateinit var scenario: ActivityScenario<MainActivity>

    /** Saves what the screen shows: the open dialog if there is one, else the activity. */
    private fun shot(name: String) {
        // Settles pending composition and effects first, so the image matches the latest state.
        compose.waitForIdle()
        // A dialog draws in its own window, which the activity's decor view does not contain. A
        // dismissed dialog can remain the latest one, hence the isShowing check.
        scenario.onActivity { activity ->
            val view = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
                ?: activity.window.decorView
            File(out, "$name.png").outputStream().use { TestApp.draw(view).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("screenshot: ${File(out, "$name.png").absolutePath}")
    }

    private fun type(field: String, text: String) {
        // Finds the text field that carries the given label text, for example "Loadout name", and
        // replaces its whole content rather than appending to it.
        compose.onNode(hasSetTextAction() and hasText(field)).performTextReplacement(text)
    }

    @Test
    fun start() {
        TestApp.freshInstall()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText("Home")
        shot("1-home")

        compose.onNodeWithText("Workouts").performClick()
        type("Loadout name", "Push Day")
        compose.onNodeWithText("CREATE").performClick()
        compose.waitForText("Push Day [ACTIVE]")
        compose.onNodeWithText("Push Day [ACTIVE]").performClick()
        compose.onNodeWithText("SEARCH API").performClick()
        type("Type", "strength")
        type("Difficulty", "beginner")
        compose.onNodeWithText("SEARCH").performClick()
        // Waits for either outcome of the search: a result row, whose text contains " | ", or the
        // unreachable message. Ten seconds allows for a slow network.
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasText(" | ", substring = true)).fetchSemanticsNodes().isNotEmpty() ||
                compose.onAllNodes(hasText("Could not reach API", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
        shot("2-workouts-api-search")
        val found = compose.onAllNodes(hasText(" | ", substring = true)).fetchSemanticsNodes().isNotEmpty()
        // With results, the first row is chosen. Otherwise the search dialog is cancelled and a
        // custom Push-Up strength exercise is typed in.
        if (found) {
            compose.onAllNodes(hasText(" | ", substring = true)).onFirst().performClick()
        } else {
            compose.onNodeWithText("CANCEL").performClick()
            compose.onNodeWithText("ADD CUSTOM").performClick()
            type("Name", "Push-Up")
            type("Category", "strength")
        }
        // The day button steps from Monday to today.
        repeat(LocalDate.now().dayOfWeek.ordinal) { compose.onNodeWithText("DAY: ", substring = true).performScrollTo().performClick() }
        compose.onNodeWithText("SAVE").performClick()
        compose.waitUntil(10_000) {
            // Retries until the scrollable list holds a node with today's day name, such as
            // "WEDNESDAY". performScrollToNode throws while no such node exists, and runCatching
            // turns that into false.
            runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(LocalDate.now().dayOfWeek.name, substring = true)) }.isSuccess
        }
        shot("3-workouts")

        compose.onNodeWithText("Home").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }
        // Toggles the one exercise scheduled for today; the wait above ensures the Home list has
        // loaded.
        compose.onNode(isToggleable()).performClick()
        compose.waitForText("> XP: 10 / 100")
        shot("4-home-completed")

        compose.onNodeWithText("Progression").performClick()
        compose.waitForText("> TOTAL WORKOUTS: 1")
        shot("5-progression")

        compose.onNodeWithText("Settings").performClick()
        compose.waitForText("Unlock Tree")
        shot("6-settings")
        compose.onNodeWithText("Unlock Tree").performClick()
        // A single completion leaves a fresh install at level 0.
        compose.waitForText("YOUR LEVEL: 0")
        shot("7-unlock-tree")
    }
}
