/*
 * Holds five preset RetroColors palettes as read-only properties of a singleton object, so callers
 * can pick one by name. Each preset fills all eight constructor slots, and the derived accent and
 * onSurfaceVariant then follow from its secondary and onSurface.
 */
package com.example.athlo.ui.theme

import androidx.compose.ui.graphics.Color

object RetroColorSchemes {
    /**
     * Every preset, this one included, repeats primary as onBackground and onSurface and uses
     * black for onPrimary and onSecondary, so text takes the glow colour over a near-black
     * background.
     */
    val RetroTerminal = RetroColors(
        primary = Color(0xFF00FF41),
        secondary = Color(0xFF00CC33),
        background = Color(0xFF0A0A0A),
        surface = Color(0xFF1A1F1A),
        onPrimary = Color(0xFF000000),
        onSecondary = Color(0xFF000000),
        onBackground = Color(0xFF00FF41),
        onSurface = Color(0xFF00FF41)
    )
    
    val AmberTerminal = RetroColors(
        primary = Color(0xFFFFB000),
        secondary = Color(0xFFD89000),
        background = Color(0xFF0F0A00),
        surface = Color(0xFF1F1500),
        onPrimary = Color(0xFF000000),
        onSecondary = Color(0xFF000000),
        onBackground = Color(0xFFFFB000),
        onSurface = Color(0xFFFFB000)
    )
    
    /**
     * Example: here onSurfaceVariant yields 00F5FF at alpha 0.7, and accent yields 00CCD9, the
     * secondary.
     */
    val CyanMatrix = RetroColors(
        primary = Color(0xFF00F5FF),
        secondary = Color(0xFF00CCD9),
        background = Color(0xFF001A0A),
        surface = Color(0xFF002A1A),
        onPrimary = Color(0xFF000000),
        onSecondary = Color(0xFF000000),
        onBackground = Color(0xFF00F5FF),
        onSurface = Color(0xFF00F5FF)
    )
    
    val PurpleHaze = RetroColors(
        primary = Color(0xFFCC00FF),
        secondary = Color(0xFFA000D9),
        background = Color(0xFF0F000F),
        surface = Color(0xFF1F001F),
        onPrimary = Color(0xFF000000),
        onSecondary = Color(0xFF000000),
        onBackground = Color(0xFFCC00FF),
        onSurface = Color(0xFFCC00FF)
    )
    
    val RedAlert = RetroColors(
        primary = Color(0xFFFF0033),
        secondary = Color(0xFFCC0028),
        background = Color(0xFF0F0000),
        surface = Color(0xFF1F0000),
        onPrimary = Color(0xFF000000),
        onSecondary = Color(0xFF000000),
        onBackground = Color(0xFFFF0033),
        onSurface = Color(0xFFFF0033)
    )
}
