/*
 * Renders the theme entry card, gated on whether any theme is unlocked. With none unlocked, the
 * card is disabled, shows a locked message and its click does nothing. Otherwise it shows the
 * active theme name and opens the caller's theme dialog.
 */
package com.example.athlo.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Palette
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.example.athlo.data.local.entity.UserPreferences
import com.example.athlo.data.local.relation.UnlockableWithStatus

internal class ThemeSettingItem(
    private val unlockedThemes: State<List<UnlockableWithStatus>>,
    private val preferences: State<UserPreferences?>,
    private val showThemeDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Underscores become spaces for display, so "RETRO_TERMINAL" shows as "RETRO TERMINAL". A
        // null preference or null theme falls back to "Retro Terminal".
        val description = if (unlockedThemes.value.isNotEmpty()) preferences.value?.activeTheme?.replace("_", " ") ?: "Retro Terminal" else "Unauthorized: Insufficient Integrity Level"
        SettingCard(
            title = "Theme",
            description = description,
            icon = Icons.Default.Palette,
            onClick = remember(unlockedThemes) { { if (unlockedThemes.value.isNotEmpty()) showThemeDialog.value = true } },
            isEnabled = unlockedThemes.value.isNotEmpty()
        )
    }
}
