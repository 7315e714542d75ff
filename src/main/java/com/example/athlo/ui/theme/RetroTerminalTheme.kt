/*
 * The colors getter reads LocalRetroColors.current and works only in composable code.
 */
package com.example.athlo.ui.theme

import androidx.compose.runtime.Composable

object RetroTerminalTheme {
    val colors: RetroColors
        @Composable
        get() = LocalRetroColors.current
}
