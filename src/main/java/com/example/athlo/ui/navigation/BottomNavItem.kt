/*
 * Groups a route with the icon and label displayed for it.
 */
package com.example.athlo.ui.navigation

import androidx.compose.ui.graphics.vector.ImageVector

data class BottomNavItem(
    val route: String,
    val icon: ImageVector,
    val label: String
)
