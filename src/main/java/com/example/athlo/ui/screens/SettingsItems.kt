/*
 * Supplies small pieces of the settings screen: two SettingCard rows that pass their clicks to the
 * caller, a spacer, a subheading and a footer hint. None keeps state, and each click goes straight
 * to the given handler.
 */
package com.example.athlo.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.athlo.data.local.entity.UserPreferences
import com.example.athlo.data.local.entity.UserProfile
import com.example.athlo.ui.theme.RetroTerminalTheme

/**
 * Username and active title; a click opens the username dialog.
 */
@Composable
fun ProfileItem(
    userProfile: UserProfile?,
    preferences: UserPreferences?,
    onClick: () -> Unit
) {
    // Falls back to "User" when the profile is null and to "Newbie" when no active title is
    // available.
    SettingCard(
        title = userProfile?.username ?: "User",
        description = preferences?.activeTitle ?: "Newbie",
        icon = Icons.Default.Person,
        onClick = onClick
    )
}

@Composable
fun UnlockTreeItem(onClick: () -> Unit) {
    // Fixed text, with only the click behaviour supplied by the caller.
    SettingCard(
        title = "Unlock Tree",
        description = "Rewards and the levels they need",
        icon = Icons.Default.AccountTree,
        onClick = onClick
    )
}

@Composable
fun SettingsSpacer() {
    Spacer(Modifier.height(8.dp))
}

@Composable
fun SettingsSubheading() {
    Text(
        text = "[VISUAL SETTINGS]",
        color = RetroTerminalTheme.colors.primary,
        style = MaterialTheme.typography.titleMedium
    )
}

@Composable
fun SettingsFooter() {
    // The onSurfaceVariant colour and bodySmall style set this hint apart from the setting rows
    // above it.
    Text(
        text = "> Level up to unlock more themes, titles and settings.",
        color = RetroTerminalTheme.colors.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
    )
}
