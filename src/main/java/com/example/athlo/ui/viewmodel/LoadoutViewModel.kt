/*
 * Keeps the UI's view of workout loadouts, the selected loadout's exercises and the active loadout
 * id as StateFlows, and sends user edits to WorkoutRepository in viewModelScope coroutines.
 * Changing the selection switches the exercise list to that loadout's query. Deleting a loadout
 * also clears the selection and the active id when either points at it. An online exercise search
 * has its own results, loading and error flows, and clearApiSearch resets all three together.
 */
package com.example.athlo.ui.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.athlo.data.local.entity.DayOfWeek
import com.example.athlo.data.local.entity.Exercise
import com.example.athlo.data.local.entity.WorkoutLoadout
import com.example.athlo.data.remote.ApiNinjasExerciseDto
import com.example.athlo.data.repository.WorkoutRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class LoadoutViewModel(
    private val repository: WorkoutRepository,
) : ViewModel() {

    /**
     * Collected eagerly so that its value is already current when createLoadout reads it to decide
     * whether a new loadout is the first one.
     */
    val allLoadouts: StateFlow<List<WorkoutLoadout>> = repository.getAllLoadouts()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _selectedLoadout = MutableStateFlow<WorkoutLoadout?>(null)
    val selectedLoadout = _selectedLoadout.asStateFlow()

    val activeLoadoutId: StateFlow<Int?> = repository.getActiveLoadoutId()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * flatMapLatest drops the previous loadout's query whenever the selection changes, so only the
     * latest selection's exercises are emitted; a null selection gives an empty list.
     */
    val exercises: StateFlow<List<Exercise>> = _selectedLoadout
        .flatMapLatest { loadout ->
            loadout?.let { repository.getExerciseByLoadout(it.loadoutId) } ?: flowOf(emptyList())
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _apiSearchResults = MutableStateFlow<List<ApiNinjasExerciseDto>>(emptyList())
    val apiSearchResults: StateFlow<List<ApiNinjasExerciseDto>> = _apiSearchResults.asStateFlow()

    private val _apiSearchLoading = MutableStateFlow(false)
    val apiSearchLoading: StateFlow<Boolean> = _apiSearchLoading.asStateFlow()

    private val _apiSearchError = MutableStateFlow<String?>(null)
    val apiSearchError: StateFlow<String?> = _apiSearchError.asStateFlow()

    fun selectLoadout(loadout: WorkoutLoadout?) {
        _selectedLoadout.value = loadout
    }

    /**
     * deleteLoadout passes null here to leave no loadout active.
     */
    fun setActiveLoadout(loadoutId: Int?) {
        viewModelScope.launch {
            repository.setActiveLoadout(loadoutId)
            delay(100)
            repository.getActiveLoadoutId()
        }
    }

    fun createLoadout(name: String) {
        viewModelScope.launch {
            // Read before the insert, so the check reflects the loadouts that existed beforehand;
            // with none saved, the new loadout's id is made active.
            val isFirst = allLoadouts.value.isEmpty()
            val id = repository.insertLoadout(WorkoutLoadout(name = name))
            if (isFirst) {
                // insertLoadout returns a Long row id, which is narrowed to the Int used for the
                // active loadout id.
                repository.setActiveLoadout(id.toInt())
            }
        }
    }

    fun deleteLoadout(loadout: WorkoutLoadout) {
        viewModelScope.launch {
            repository.deleteLoadout(loadout)
            // Matched by loadoutId rather than object equality, so an older copy of the same
            // loadout still counts; clearing the selection also empties the exercises flow.
            if (_selectedLoadout.value?.loadoutId == loadout.loadoutId) {
                _selectedLoadout.value = null
            }
            // Compares against the last value collected from the repository, so the active id is
            // reset only when it named the deleted loadout.
            if (activeLoadoutId.value == loadout.loadoutId) {
                repository.setActiveLoadout(null)
            }
        }
    }

    fun addExercise(
        loadoutId: Int,
        name: String,
        sets: Int,
        reps: Int,
        category: String,
        difficulty: String,
        day: DayOfWeek,
        isRestDay: Boolean
    ) {
        viewModelScope.launch {
            repository.insertExercise(
                Exercise(
                    loadoutId = loadoutId,
                    name = name,
                    sets = sets,
                    reps = reps,
                    category = category,
                    difficulty = difficulty,
                    dayOfWeek = day,
                    isRestDay = isRestDay
                )
            )
        }
    }

    fun updateExercise(exercise: Exercise) {
        viewModelScope.launch {
            repository.updateExercise(exercise)
        }
    }

    fun deleteExercise(exercise: Exercise) {
        viewModelScope.launch {
            repository.deleteExercise(exercise)
        }
    }

    fun clearApiSearch() {
        _apiSearchResults.value = emptyList()
        _apiSearchError.value = null
        _apiSearchLoading.value = false
    }

    fun searchApiExercises(type: String, difficulty: String) {
        viewModelScope.launch {
            // Old results and errors are cleared first, so the UI shows no output from a previous
            // search while this one is loading.
            _apiSearchLoading.value = true
            _apiSearchError.value = null
            _apiSearchResults.value = emptyList()
            try {
                val results = repository.searchExercisesFromApi(type.trim(), difficulty.trim())
                _apiSearchResults.value = results
                // A successful call that returns nothing still sets a message in the error flow,
                // so the UI can explain the empty list.
                if (results.isEmpty()) {
                    _apiSearchError.value = "No results found for that filter."
                }
            } catch (e: Exception) {
                Log.e("LoadoutViewModel", "API exercise search failed", e)
                _apiSearchError.value =
                    "Could not reach API. You can still add a custom exercise."
            } finally {
                // Runs on success and on failure, so the loading flag is always reset after the
                // search ends.
                _apiSearchLoading.value = false
            }
        }
    }

}
