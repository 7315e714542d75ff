/*
 * Top-level opaque colour constants, each written as ARGB hex with alpha FF.
 */
package com.example.athlo.ui.theme

import androidx.compose.ui.graphics.Color

// Modern terminal color palette
val TerminalGreen = Color(0xFF00FF00)
val TerminalDarkGreen = Color(0xFF00AA00)
val TerminalBackground = Color(0xFF0A0A0A)
val TerminalGray = Color(0xFF1A1E1A)
val TerminalLightGray = Color(0xFF2A2E2A)
