/*
 * Fixes the route strings for four top-level destinations as sealed singletons.
 */
package com.example.athlo.ui.navigation

sealed class Screen(val route: String) {
    object Home : Screen("Home")
    object Workouts : Screen("Workouts")
    object Progression : Screen("Progression")
    object Settings : Screen("Settings")
}
