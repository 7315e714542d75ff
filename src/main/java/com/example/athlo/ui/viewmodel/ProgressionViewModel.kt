/*
 * Exposes the user profile and every category's progress from WorkoutRepository as StateFlows that
 * start collecting when the view model is created and hold null or an empty list until the first
 * emission.
 */
package com.example.athlo.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.athlo.data.local.entity.CategoryProgress
import com.example.athlo.data.local.entity.UserProfile
import com.example.athlo.data.repository.WorkoutRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class ProgressionViewModel(private val repository: WorkoutRepository) : ViewModel() {

    val userProfile: StateFlow<UserProfile?> = repository.getUserProfile()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val categoryProgress: StateFlow<List<CategoryProgress>> = repository.getAllCategoryProgress()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
