/*
 * Maps a switch change to the view model call for the setting's key. Each of the five supported
 * keys updates its own preference with the new value.
 */
package com.example.athlo.ui.screens

import com.example.athlo.data.local.relation.UnlockableWithStatus
import com.example.athlo.ui.viewmodel.SettingsViewModel

internal class ToggleSettingHandler(
    private val setting: UnlockableWithStatus,
    private val viewModel: SettingsViewModel
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // For any other key the call does nothing.
        when (setting.unlockable.data) {
            "CRT_FILTER" -> viewModel.toggleCrtFilter(enabled)
            "SCANLINES" -> viewModel.toggleScanlines(enabled)
            "TEXT_GLOW" -> viewModel.toggleTextGlow(enabled)
            "SCREEN_SHAKE" -> viewModel.toggleScreenShake(enabled)
            "PIXEL_FONT" -> viewModel.togglePixelFont(enabled)
        }
    }
}
