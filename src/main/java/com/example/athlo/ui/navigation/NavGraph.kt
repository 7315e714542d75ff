/*
 * Builds the app's navigation host, mapping each Screen route plus a literal unlock_tree route to
 * its screen composable. One ViewModelFactory is looked up from the current context and passed
 * only to the settings and unlock-tree screens, while the others receive the NavHostController.
 */
package com.example.athlo.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.example.athlo.ui.screens.HomeScreen
import com.example.athlo.ui.screens.ProgressionScreen
import com.example.athlo.ui.screens.SettingsScreen
import com.example.athlo.ui.screens.UnlockTreeScreen
import com.example.athlo.ui.screens.WorkoutsScreen
import com.example.athlo.ui.viewmodel.ViewModelFactory

@Composable
fun NavGraph(
    navController: NavHostController,
    startDestination: String = Screen.Home.route
) {
    val context = LocalContext.current
    // Obtained once here and shared by the settings and unlock-tree destinations.
    val viewModelFactory = ViewModelFactory.getInstance(context)

    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {
        composable(Screen.Home.route) {
            HomeScreen(navController = navController)
        }
        composable(Screen.Workouts.route) {
            WorkoutsScreen(navController = navController)
        }
        composable(Screen.Settings.route) {
            SettingsScreen(onNavigateToUnlockTree = { navController.navigate("unlock_tree") }, viewModelFactory = viewModelFactory)
        }
        // This route is a plain string, not a Screen entry, so it must exactly match the string
        // passed to navigate above.
        composable("unlock_tree") {
            UnlockTreeScreen(onBackClick = { navController.popBackStack() }, viewModelFactory = viewModelFactory)
        }
        composable(Screen.Progression.route) {
            ProgressionScreen(navController = navController)
        }
    }
}
