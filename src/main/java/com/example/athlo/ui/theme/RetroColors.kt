package com.example.athlo.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * All eight slots are required, because none has a default value.
 */
data class RetroColors(
    val primary: Color,
    val secondary: Color,
    val background: Color,
    val surface: Color,
    val onPrimary: Color,
    val onSecondary: Color,
    val onBackground: Color,
    val onSurface: Color
) {
    // Derived slots, so the schemes keep their eight colours.
    val accent: Color get() = secondary
    val onSurfaceVariant: Color get() = onSurface.copy(alpha = 0.7f)
}
