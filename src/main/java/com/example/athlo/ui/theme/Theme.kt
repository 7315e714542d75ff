/*
 * Maps a stored theme name to one of the RetroColorSchemes and publishes that palette in two ways:
 * as LocalRetroColors for code that reads the retro palette directly, and as a dark Material
 * colour scheme, so stock Material components use the same colours.
 */
package com.example.athlo.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import com.example.athlo.data.local.entity.ThemeType

/**
 * This is the default palette when no AthloTheme provider is above the reader. Because it is
 * static, changing the provided value recomposes the whole provided content rather than only the
 * readers.
 */
val LocalRetroColors = staticCompositionLocalOf { RetroColorSchemes.RetroTerminal }

/**
 * Provides the RetroColors of the stored activeTheme name (RetroTerminal when null or unknown)
 * and a MaterialTheme built from the same colours.
 */
@Composable
fun AthloTheme(
    activeTheme: String?,
    content: @Composable () -> Unit
) {
    // Matches on each enum constant's name, so a stored string such as "CYAN_MATRIX" selects
    // CyanMatrix. Any other value, null included, falls to the else branch.
    val colors = when (activeTheme) {
        ThemeType.AMBER_TERMINAL.name -> RetroColorSchemes.AmberTerminal
        ThemeType.CYAN_MATRIX.name -> RetroColorSchemes.CyanMatrix
        ThemeType.PURPLE_HAZE.name -> RetroColorSchemes.PurpleHaze
        ThemeType.RED_ALERT.name -> RetroColorSchemes.RedAlert
        else -> RetroColorSchemes.RetroTerminal
    }
    // surfaceVariant reuses surface, so variant-coloured Material parts look like plain surfaces.
    val colorScheme = darkColorScheme(
        primary = colors.primary,
        onPrimary = colors.onPrimary,
        secondary = colors.secondary,
        onSecondary = colors.onSecondary,
        background = colors.background,
        onBackground = colors.onBackground,
        surface = colors.surface,
        onSurface = colors.onSurface,
        surfaceVariant = colors.surface,
        onSurfaceVariant = colors.onSurfaceVariant
    )
    CompositionLocalProvider(LocalRetroColors provides colors) {
        MaterialTheme(colorScheme = colorScheme, typography = Typography, content = content)
    }
}
