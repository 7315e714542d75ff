/*
 * Renders the home screen for the current day. It reads the profile, today's exercise list and the
 * current day from a view model as observed state, then shows a header and a level panel. Below
 * them it picks one of three bodies: a rest-day card, a waiting card while the list is empty, or a
 * scrolling list of exercise cards. Completion toggles from those cards go back to the view model
 * rather than being kept in this screen.
 */
package com.example.athlo.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.example.athlo.ui.components.ExerciseItem
import com.example.athlo.ui.components.LevelDisplay
import com.example.athlo.ui.components.TerminalCard
import com.example.athlo.ui.viewmodel.MainViewModel
import com.example.athlo.ui.viewmodel.ViewModelFactory

@Composable
fun HomeScreen(
    navController: NavController,
    viewModel: MainViewModel = viewModel(factory = ViewModelFactory.getInstance(LocalContext.current))
) {
    // Each collectAsState call ties a value to its flow, so any new emission recomposes this
    // screen.
    val userProfile by viewModel.userProfile.collectAsState()
    val todaysExercises by viewModel.todaysExercises.collectAsState()
    // The header shows this value's name inside brackets, for example "[MONDAY WORKOUT]" when the
    // name is MONDAY.
    val currentDay by viewModel.currentDay.collectAsState()
    
    // Check if it's a rest day by looking at the first exercise in the list
    val isRestDay = todaysExercises.firstOrNull()?.isRestDay == true
    
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header (styled like a console/heading)
        Text(
            text = "[${currentDay.name} WORKOUT]",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.headlineMedium
        )
        
        Spacer(Modifier.height(16.dp))
        
        // Level display using the component
        LevelDisplay(userProfile = userProfile)
        
        Spacer(Modifier.height(24.dp))
        
        // The branch order matters. An empty list gives isRestDay false and falls to the waiting
        // card. A list whose first item is flagged as rest shows only the rest card, even if more
        // items follow. Any other list, such as two ordinary exercises, becomes two cards.
        when {
            isRestDay -> {
                // Use terminal-styled card for rest day
                TerminalCard(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("[REST DAY PROTOCOL]", color = MaterialTheme.colorScheme.secondary)
                    Text("> System recovery mode. No workout scheduled today.")
                    Spacer(Modifier.height(8.dp))
                    Text("> Use this time for mental and physical recovery.")
                }
            }
            todaysExercises.isEmpty() -> {
                // Terminal-styled card for generating workout
                TerminalCard(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("[GENERATING WORKOUT...]", color = MaterialTheme.colorScheme.primary)
                    Text("> System is preparing today's workout protocol.")
                    Spacer(Modifier.height(8.dp)) 
                    Text("> Please stand by.")
                }
            }
            else -> {
                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // No key is given, so items are tracked by their position in the list.
                    items(todaysExercises) { exercise ->
                        TerminalCard(
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // The toggle passes the exercise id and the new checked state to the
                            // view model.
                            ExerciseItem(
                                exercise = exercise,
                                onToggleComplete = { isCompleted ->
                                    viewModel.toggleExerciseComplete(exercise.id, isCompleted)
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
