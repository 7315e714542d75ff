/*
 * Shows the user's overall progress and then one card per category. Both come from
 * ProgressionViewModel flows collected as Compose state, so each new emission redraws the list.
 * The view model defaults to one built by ViewModelFactory for the current context.
 */
package com.example.athlo.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.example.athlo.ui.components.TerminalCard
import com.example.athlo.ui.theme.RetroTerminalTheme
import com.example.athlo.ui.viewmodel.ProgressionViewModel
import com.example.athlo.ui.viewmodel.ViewModelFactory

@Composable
fun ProgressionScreen(
    navController: NavController,
    viewModel: ProgressionViewModel = viewModel(factory = ViewModelFactory.getInstance(LocalContext.current))
) {
    val userProfile by viewModel.userProfile.collectAsState()
    val categoryProgress by viewModel.categoryProgress.collectAsState()

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            Text(
                text = "[PROGRESSION]",
                color = RetroTerminalTheme.colors.primary,
                style = MaterialTheme.typography.headlineMedium
            )
        }
        item {
            TerminalCard(modifier = Modifier.fillMaxWidth()) {
                // A null profile shows "User" with level 0 and zero XP and workouts.
                Text("[${userProfile?.username ?: "User"}]", color = RetroTerminalTheme.colors.primary)
                Text("> LEVEL: ${userProfile?.level ?: 0}")
                Text("> XP: ${userProfile?.currentExp ?: 0} / 100")
                Text("> TOTAL WORKOUTS: ${userProfile?.totalWorkoutsCompleted ?: 0}")
            }
        }
        item {
            Text("[CATEGORIES]", color = RetroTerminalTheme.colors.primary)
        }
        // When the list is empty this placeholder card stands in for it, and the items call below
        // adds nothing.
        if (categoryProgress.isEmpty()) {
            item {
                TerminalCard(modifier = Modifier.fillMaxWidth()) {
                    Text("> No category progress yet. Complete exercises to earn category XP.")
                }
            }
        }
        // Keying by category keeps each card's identity when the list reorders or grows; category
        // names must be unique, because LazyColumn throws on a duplicate key.
        items(categoryProgress, key = { it.category }) { progress ->
            TerminalCard(modifier = Modifier.fillMaxWidth()) {
                // Category names are upper-cased for display, e.g. strength shows as [STRENGTH].
                Text("[${progress.category.uppercase()}]", color = RetroTerminalTheme.colors.primary)
                Text("> LEVEL: ${progress.level}")
                Text("> XP: ${progress.currentExp} / 100")
                Text("> COMPLETED: ${progress.totalCompleted}")
            }
        }
    }
}
