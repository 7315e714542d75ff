/*
 * Draws one switch card for the setting at a given index in a lazy list. That item supplies the
 * title, the description and a string key. The key picks the matching flag from the observed
 * preferences, and switch changes go through ToggleSettingHandler to the view model.
 */
package com.example.athlo.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.example.athlo.data.local.entity.UserPreferences
import com.example.athlo.data.local.relation.UnlockableWithStatus
import com.example.athlo.ui.viewmodel.SettingsViewModel

class SettingsItemContent(
    private val items: List<UnlockableWithStatus>,
    private val viewModel: SettingsViewModel,
    private val preferences: State<UserPreferences?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {

        val setting = items[index]
        val title = setting.unlockable.name
        val description = setting.unlockable.description
        val key = setting.unlockable.data

        // Preferences may still be null before they load. In that case, and for any key not
        // listed, the switch shows as off.
        val isEnabled = when (key) {
            "CRT_FILTER" -> preferences.value?.crtFilterEnabled ?: false
            "SCANLINES" -> preferences.value?.scanlinesEnabled ?: false
            "TEXT_GLOW" -> preferences.value?.textGlowEnabled ?: false
            "SCREEN_SHAKE" -> preferences.value?.screenShakeEnabled ?: false
            "PIXEL_FONT" -> preferences.value?.pixelFontEnabled ?: false
            else -> false
        }

        // Keyed on the view model and the setting, so the handler is rebuilt only when either of
        // them changes.
        SettingSwitchCard(
            title = title,
            description = description,
            isEnabled = isEnabled,
            onToggle = remember(viewModel, setting) { ToggleSettingHandler(setting, viewModel) }
        )
    }
}
