package com.example.athlo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.athlo.data.local.relation.UnlockableWithStatus
import com.example.athlo.data.repository.UnlockablesRepository
import com.example.athlo.data.repository.WorkoutRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

/**
 * transformLatest is experimental, hence the opt-in. Both flows keep their upstream collected for
 * 5 seconds after the last collector leaves, so a short gap such as a rotation does not restart
 * the queries. Until the first query emits, the list is empty.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class UnlockTreeViewModel(
    private val unlockablesRepository: UnlockablesRepository,
    private val workoutRepository: WorkoutRepository
) : ViewModel() {

    // Get user profile (providing a default level of 1 if null/not loaded)
    val userLevel: StateFlow<Int> = workoutRepository.getUserProfile()
        .map { it?.level ?: 1 }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 1)

    // Map the level to the unlock status flow
    // transformLatest drops the previous query whenever userLevel changes
    // and starts a new one with the updated level.
    val unlockablesWithStatus: StateFlow<List<UnlockableWithStatus>> = userLevel
        .transformLatest { level ->
            emitAll(unlockablesRepository.getUnlockablesWithStatus(level))
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
}
