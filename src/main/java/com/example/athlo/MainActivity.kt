/*
 * Starts the app. The activity runs the daily reset check, then hosts a Compose tree themed from
 * the stored preferences. AthloApp keeps one NavController, draws a bottom bar from the four tab
 * items and places NavGraph inside the scaffold padding. A tab tap pops back to the graph's start
 * destination while saving state, then restores whatever that tab saved, so each tab keeps its own
 * screen history.
 */
package com.example.athlo

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.FitnessCenter
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.example.athlo.ui.navigation.BottomNavItem
import com.example.athlo.ui.navigation.NavGraph
import com.example.athlo.ui.navigation.Screen
import com.example.athlo.ui.theme.AthloTheme
import com.example.athlo.ui.theme.RetroTerminalTheme
import com.example.athlo.ui.viewmodel.MainViewModel
import com.example.athlo.ui.viewmodel.SettingsViewModel
import com.example.athlo.ui.viewmodel.ViewModelFactory

class MainActivity : ComponentActivity() {
    /**
     * Both view models come lazily from the same factory and are scoped to this activity, so they
     * outlive configuration changes. Each is created on first access, which here is in onCreate.
     */
    private val mainViewModel: MainViewModel by viewModels { ViewModelFactory.getInstance(this) }
    private val settingsViewModel: SettingsViewModel by viewModels { ViewModelFactory.getInstance(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent on every onCreate, which includes recreation after a
        // configuration change, so checkDailyReset runs again then too.
        mainViewModel.checkDailyReset()
        setContent {
            // The stored theme recolours the whole app as soon as Settings changes it.
            val preferences by settingsViewModel.preferences.collectAsState()
            // preferences is nullable, so AthloTheme receives null for activeTheme while no
            // preferences value is present.
            AthloTheme(activeTheme = preferences?.activeTheme) {
                AthloApp()
            }
        }
    }
}

/**
 * List order sets the left-to-right tab order. Each route is compared with the current destination
 * to pick the selected tab.
 */
private val bottomNavItems = listOf(
    BottomNavItem(Screen.Home.route, Icons.Default.Home, "Home"),
    BottomNavItem(Screen.Workouts.route, Icons.Default.FitnessCenter, "Workouts"),
    BottomNavItem(Screen.Progression.route, Icons.Default.BarChart, "Progression"),
    BottomNavItem(Screen.Settings.route, Icons.Default.Settings, "Settings")
)

@Composable
fun AthloApp() {
    val navController = rememberNavController()
    // Reading the back stack as state recomposes the bar whenever the destination changes. The
    // route is null before any entry exists, which leaves every tab unselected.
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    Scaffold(
        containerColor = RetroTerminalTheme.colors.background,
        contentColor = RetroTerminalTheme.colors.onBackground,
        bottomBar = {
            NavigationBar(containerColor = RetroTerminalTheme.colors.surface) {
                bottomNavItems.forEach { item ->
                    NavigationBarItem(
                        selected = currentRoute == item.route,
                        onClick = {
                            navController.navigate(item.route) {
                                // Popping to the start destination stops tab switches from piling
                                // up entries. saveState keeps the popped screens' state for a
                                // later restoreState.
                                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                // Tapping the tab that is already on top reuses it instead of
                                // pushing a duplicate.
                                launchSingleTop = true
                                restoreState = true
                            }
                        },
                        icon = { Icon(item.icon, contentDescription = null) },
                        label = { Text(item.label) }
                    )
                }
            }
        }
    ) { padding ->
        Box(Modifier.padding(padding)) {
            // The scaffold padding keeps NavGraph content clear of the bottom bar.
            NavGraph(navController = navController)
        }
    }
}
