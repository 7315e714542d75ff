/*
 * Supplies a settings screen with the user profile, the display preferences and three lists of
 * unlocked items, and passes the screen's edits on to two repositories. The profile's level drives
 * the lists: each list queries unlockables for the current level and keeps only the unlocked
 * entries of one type. Every exposed value is a StateFlow shared in viewModelScope with a
 * five-second grace period, so upstream collection stops five seconds after the last collector
 * leaves. Each write method launches a coroutine and returns at once, so callers get no result or
 * completion signal.
 */
package com.example.athlo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.athlo.data.local.entity.ThemeType
import com.example.athlo.data.local.entity.UnlockableType
import com.example.athlo.data.local.entity.UserPreferences
import com.example.athlo.data.local.entity.UserProfile
import com.example.athlo.data.local.relation.UnlockableWithStatus
import com.example.athlo.data.repository.UnlockablesRepository
import com.example.athlo.data.repository.WorkoutRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Both repositories are read and written only through viewModelScope, so all work started here is
 * cancelled when the ViewModel is cleared.
 */
class SettingsViewModel(
    private val workoutRepository: WorkoutRepository,
    private val unlockablesRepository: UnlockablesRepository
) : ViewModel() {

    /**
     * Starts as null before the first profile arrives, so a null here does not by itself mean
     * there is no profile.
     */
    val userProfile: StateFlow<UserProfile?> = workoutRepository.getUserProfile().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
    val preferences: StateFlow<UserPreferences?> = unlockablesRepository.userPreferences.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * A missing profile counts as level 1. The lists use flatMapLatest on this value, so a change
     * from level 3 to level 4 cancels the level 3 query and starts a level 4 query.
     */
    private val userLevel: Flow<Int> = userProfile.map { it?.level ?: 1 }

    // Filter for unlocked themes
    val unlockedThemes: StateFlow<List<UnlockableWithStatus>> = userLevel.flatMapLatest { level ->
        unlockablesRepository.getUnlockablesWithStatus(level).map { list ->
            list.filter { it.unlockable.type == UnlockableType.THEME && it.isUnlocked }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Filter for unlocked titles
    val unlockedTitles: StateFlow<List<UnlockableWithStatus>> = userLevel.flatMapLatest { level ->
        unlockablesRepository.getUnlockablesWithStatus(level).map { list ->
            list.filter { it.unlockable.type == UnlockableType.TITLE && it.isUnlocked }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Filter for unlocked settings
    val unlockedSettings: StateFlow<List<UnlockableWithStatus>> = userLevel.flatMapLatest { level ->
        unlockablesRepository.getUnlockablesWithStatus(level).map { list ->
            list.filter { it.unlockable.type == UnlockableType.SETTING && it.isUnlocked }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun updateUsername(name: String) {
        viewModelScope.launch {
            workoutRepository.updateUsername(name)
        }
    }

    fun updateTheme(theme: ThemeType) {
        viewModelScope.launch {
            unlockablesRepository.updateActiveTheme(theme)
        }
    }

    fun updateTitle(title: String) {
        viewModelScope.launch {
            unlockablesRepository.updateActiveTitle(title)
        }
    }

    fun toggleCrtFilter(enabled: Boolean) {
        viewModelScope.launch {
            unlockablesRepository.toggleCrtFilter(enabled)
        }
    }

    fun toggleScanlines(enabled: Boolean) {
        viewModelScope.launch {
            unlockablesRepository.toggleScanlines(enabled)
        }
    }

    fun toggleTextGlow(enabled: Boolean) {
        viewModelScope.launch {
            unlockablesRepository.toggleTextGlow(enabled)
        }
    }

    fun togglePixelFont(enabled: Boolean) {
        viewModelScope.launch {
            unlockablesRepository.togglePixelFont(enabled)
        }
    }

    fun toggleScreenShake(enabled: Boolean) {
        viewModelScope.launch {
            unlockablesRepository.toggleScreenShake(enabled)
        }
    }

    /**
     * This method asks for no confirmation itself, so any confirmation must happen before it is
     * called.
     */
    fun resetProgress() {
        viewModelScope.launch {
            workoutRepository.resetProgress()
        }
    }
}
