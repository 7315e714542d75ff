/*
 * Drives LoadoutViewModel, as ViewModelFactory builds it, over a fresh database. The exercise API
 * is pointed at a local MockWebServer through the athlo.api.baseUrl system property. Calls on the
 * view model return at once and their effects appear later in its state flows. Each step therefore
 * polls with TestApp.waitFor, which keeps running the main looper until the condition holds.
 */
package com.example.athlo.ui

import com.example.athlo.TestApp
import com.example.athlo.data.local.entity.DayOfWeek
import com.example.athlo.ui.viewmodel.LoadoutViewModel
import com.example.athlo.ui.viewmodel.ViewModelFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Workouts' loadouts, exercises and API search through LoadoutViewModel as the factory builds it. */
@RunWith(RobolectricTestRunner::class)
class LoadoutViewModelTest {
    private val server = MockWebServer()
    private lateinit var data: TestApp.Data
    private lateinit var viewModel: LoadoutViewModel

    @Before
    fun setUp() {
        server.start()
        // Set before the factory builds the view model a few lines below.
        System.setProperty("athlo.api.baseUrl", server.url("/").toString())
        TestApp.freshInstall()
        data = TestApp.data()
        viewModel = ViewModelFactory.getInstance(TestApp.context).create(LoadoutViewModel::class.java)
    }

    @After
    fun tearDown() {
        // Cleared so a later test does not inherit this server's address.
        System.clearProperty("athlo.api.baseUrl")
        server.shutdown()
    }

    @Test
    fun firstLoadoutBecomesActiveAndDeletingItCascadesAndClearsTheActiveId() {
        viewModel.createLoadout("Push")
        // The first loadout becomes active, and Pull, created after it, does not take that place.
        TestApp.waitFor { viewModel.allLoadouts.value.size == 1 && viewModel.activeLoadoutId.value != null }
        viewModel.createLoadout("Pull")
        TestApp.waitFor { viewModel.allLoadouts.value.size == 2 }
        val push = viewModel.allLoadouts.value.single { it.name == "Push" }
        assertEquals(push.loadoutId, viewModel.activeLoadoutId.value)

        viewModel.selectLoadout(push)
        viewModel.addExercise(push.loadoutId, "Dip", 3, 8, "chest", "expert", DayOfWeek.FRIDAY, false)
        // A rest-day entry is stored with zero sets and reps and with blank category and
        // difficulty.
        viewModel.addExercise(push.loadoutId, "Rest", 0, 0, "", "", DayOfWeek.SUNDAY, true)
        TestApp.waitFor { viewModel.exercises.value.size == 2 }
        val dip = viewModel.exercises.value.single { it.name == "Dip" }
        assertEquals(DayOfWeek.FRIDAY, dip.dayOfWeek)
        assertTrue(viewModel.exercises.value.single { it.name == "Rest" }.isRestDay)

        // Edits the name, reps and day in one update; the wait checks that the changes show up in
        // the exercises flow.
        viewModel.updateExercise(dip.copy(name = "Ring Dip", reps = 6, dayOfWeek = DayOfWeek.TUESDAY))
        TestApp.waitFor { viewModel.exercises.value.any { it.name == "Ring Dip" } }
        assertEquals(DayOfWeek.TUESDAY, viewModel.exercises.value.single { it.name == "Ring Dip" }.dayOfWeek)
        viewModel.deleteExercise(viewModel.exercises.value.single { it.name == "Rest" })
        TestApp.waitFor { viewModel.exercises.value.size == 1 }

        viewModel.deleteLoadout(push)
        // Deleting the active loadout clears the active id and the selection and removes its
        // exercises.
        TestApp.waitFor { viewModel.allLoadouts.value.size == 1 && viewModel.activeLoadoutId.value == null }
        assertNull(viewModel.selectedLoadout.value)
        assertTrue(runBlocking { data.workouts.getExerciseByLoadout(push.loadoutId).first() }.isEmpty())
    }

    @Test
    fun apiSearchListsResultsAndReportsEmptyAndUnreachable() {
        server.enqueue(
            MockResponse().setBody(
                """[{"name":"Goblet Squat","type":"strength","muscle":"quadriceps","difficulty":"beginner"}]"""
            )
        )
        // The padded inputs are trimmed, as the request path checked below shows.
        viewModel.searchApiExercises(" strength ", "beginner ")
        TestApp.waitFor { viewModel.apiSearchResults.value.isNotEmpty() }
        assertEquals("quadriceps", viewModel.apiSearchResults.value.single().muscle)
        assertNull(viewModel.apiSearchError.value)
        // Both filters are sent as query parameters on /v1/exercises, type first and then
        // difficulty.
        assertEquals("/v1/exercises?type=strength&difficulty=beginner", server.takeRequest().path)

        // An empty array is reported as an error message rather than as an empty list with no
        // error.
        server.enqueue(MockResponse().setBody("[]"))
        viewModel.searchApiExercises("cardio", "expert")
        TestApp.waitFor { viewModel.apiSearchError.value != null }
        assertEquals("No results found for that filter.", viewModel.apiSearchError.value)

        // With the server down, the call fails to connect. The wait also requires loading to have
        // ended, so the assertions see the final state.
        server.shutdown()
        viewModel.searchApiExercises("cardio", "expert")
        TestApp.waitFor { !viewModel.apiSearchLoading.value && viewModel.apiSearchError.value?.startsWith("Could") == true }
        assertEquals("Could not reach API. You can still add a custom exercise.", viewModel.apiSearchError.value)
        assertTrue(viewModel.apiSearchResults.value.isEmpty())
    }
}
