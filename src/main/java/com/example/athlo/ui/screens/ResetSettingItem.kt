/*
 * Renders the reset-progress entry as a danger-styled settings card. Its click only raises a
 * dialog flag that the caller owns, and no reset happens here.
 */
package com.example.athlo.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ResetSettingItem(
    private val showResetDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The click handler is remembered, so the same lambda instance is reused across
        // recompositions.
        SettingCard(
            title = "Reset Progress",
            description = "Clear all progress and unlocks",
            icon = Icons.Default.RestartAlt,
            onClick = remember { { showResetDialog.value = true } },
            isDanger = true
        )
    }
}
