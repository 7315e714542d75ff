/*
 * Holds the user profile, the active loadout and the exercises for the current weekday as eagerly
 * shared StateFlows fed by WorkoutRepository, and turns user actions into repository writes
 * launched in viewModelScope. todaysExercises is derived from activeLoadoutId and currentDay.
 * toggleExerciseComplete reads its latest value to decide XP, and checkDailyReset clears
 * completions once per calendar date.
 */
package com.example.athlo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.athlo.data.local.entity.DayOfWeek
import com.example.athlo.data.local.entity.Exercise
import com.example.athlo.data.local.entity.UserProfile
import com.example.athlo.data.repository.WorkoutRepository
import java.time.LocalDate
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn

class MainViewModel(private val repository: WorkoutRepository) : ViewModel() {

    /**
     * Collection starts at construction and lasts as long as viewModelScope; null until the first
     * profile is emitted.
     */
    val userProfile: StateFlow<UserProfile?> = repository.getUserProfile()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Set once from the device's date when the view model is built; nothing here updates it
     * afterward.
     */
    private val _currentDay = MutableStateFlow(todayDayOfWeek())
    val currentDay: StateFlow<DayOfWeek> = _currentDay.asStateFlow()

    // Active loadout
    val activeLoadoutId: StateFlow<Int?> = repository.getActiveLoadoutId()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // Today's exercises from active loadout
    @OptIn(ExperimentalCoroutinesApi::class)
    val todaysExercises: StateFlow<List<Exercise>> = activeLoadoutId
        .flatMapLatest { loadoutId ->
            if (loadoutId != null) {
                // currentDay is read only when a new loadout id arrives, and flatMapLatest drops
                // the previous loadout's query.
                repository.getTodaysExercise(currentDay.value, loadoutId)
            } else {
                flowOf(emptyList())
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun setActiveLoadout(loadoutId: Int?) {
        viewModelScope.launch {
            repository.setActiveLoadout(loadoutId)
        }
    }

    fun toggleExerciseComplete(exerciseId: Int, isCompleted: Boolean) {
        viewModelScope.launch {
            // XP comes with the first check since the daily reset only: completedAt stays set
            // through an uncheck, so checking again earns nothing more.
            val firstCheck = isCompleted && todaysExercises.value.none { it.id == exerciseId && it.completedAt != null }
            // firstCheck is computed before this write, from the current snapshot. Example: an
            // exercise with completedAt null that is checked now gives 10 XP plus category XP;
            // unchecking and checking it again finds completedAt set and awards nothing. An id
            // missing from todaysExercises also counts as a first check.
            repository.markExerciseComplete(exerciseId, isCompleted)
            if (firstCheck) {
                repository.addExp(10)
                // Award category XP for the completed exercise
                repository.awardXpForCompletedExercise(exerciseId)
            }
        }
    }

    fun checkDailyReset() {
        viewModelScope.launch {
            repository.initializeAppSettings()
            val lastResetDate = repository.getLastResetDate()
            val today = LocalDate.now().toString()

            // LocalDate.toString gives the ISO yyyy-MM-dd form, so any other stored value,
            // including none, resets all exercises and then records today.
            if (lastResetDate != today) {
                repository.resetAllExercises()
                repository.saveLastResetDate(today)
            }
        }
    }

    /**
     * Maps java.time's weekday to the app's enum; the else branch covers Sunday.
     */
    private fun todayDayOfWeek(): DayOfWeek {
        return when (LocalDate.now().dayOfWeek) {
            java.time.DayOfWeek.MONDAY -> DayOfWeek.MONDAY
            java.time.DayOfWeek.TUESDAY -> DayOfWeek.TUESDAY
            java.time.DayOfWeek.WEDNESDAY -> DayOfWeek.WEDNESDAY
            java.time.DayOfWeek.THURSDAY -> DayOfWeek.THURSDAY
            java.time.DayOfWeek.FRIDAY -> DayOfWeek.FRIDAY
            java.time.DayOfWeek.SATURDAY -> DayOfWeek.SATURDAY
            else -> DayOfWeek.SUNDAY
        }
    }
}
