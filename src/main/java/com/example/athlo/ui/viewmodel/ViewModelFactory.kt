/*
 * Builds view models that share one WorkoutRepository and one UnlockablesRepository, both wired
 * from the database and the remote service client. getInstance builds the repositories and the
 * factory under a lock and stores the factory in INSTANCE for later calls. create picks the
 * requested class and hands it the repositories it needs.
 */
package com.example.athlo.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.athlo.data.local.db.WorkoutDatabase
import com.example.athlo.data.remote.ApiNinjasClient
import com.example.athlo.data.repository.UnlockablesRepository
import com.example.athlo.data.repository.WorkoutRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class ViewModelFactory(
    private val workoutRepository: WorkoutRepository,
    private val unlockRepository: UnlockablesRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Branches are tested in order and the first match wins; a class matching none of them
        // throws.
        val vm = when {
            modelClass.isAssignableFrom(MainViewModel::class.java) -> {
                MainViewModel(workoutRepository)
            }
            modelClass.isAssignableFrom(LoadoutViewModel::class.java) -> {
                LoadoutViewModel(workoutRepository)
            }
            modelClass.isAssignableFrom(SettingsViewModel::class.java) -> {
                SettingsViewModel(workoutRepository, unlockRepository)
            }
            modelClass.isAssignableFrom(UnlockTreeViewModel::class.java) -> {
                UnlockTreeViewModel(unlockRepository, workoutRepository)
            }
            modelClass.isAssignableFrom(ProgressionViewModel::class.java) -> {
                ProgressionViewModel(workoutRepository)
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
        // Each branch builds a class that modelClass is assignable from, so the value is a T.
        @Suppress("UNCHECKED_CAST")
        return vm as T
    }
    companion object {
        @Volatile
        private var INSTANCE: ViewModelFactory? = null

        fun getInstance(
            context: Context,
        ): ViewModelFactory {
            return INSTANCE ?: synchronized(this) {
                // With a SupervisorJob, a failed child coroutine does not cancel the other
                // coroutines in this scope.
                val applicationScope = CoroutineScope(SupervisorJob())
                val database = WorkoutDatabase.getDatabase(context.applicationContext, applicationScope)
                val apiNinjasService = ApiNinjasClient.createService()
                // Built before WorkoutRepository, which takes it as a constructor argument.
                val unlockRepo = UnlockablesRepository(
                    database.unlockableDao(),
                    database.userUnlockDao(),
                    database.userPreferencesDao()
                )
                val repo = WorkoutRepository(
                    database.workoutLoadoutDao(),
                    database.exerciseDao(),
                    database.userProfileDao(),
                    database.appSettingsDao(),
                    database.categoryProgressDao(),
                    unlockRepo,
                    apiNinjasService
                )
                // Both repositories go into the factory, so every view model it creates gets these
                // same two objects.
                ViewModelFactory(repo, unlockRepo).also { INSTANCE = it }
            }
        }
    }
}
