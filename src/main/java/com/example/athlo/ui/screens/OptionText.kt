/*
 * Draws a single Text line, defaulting to the theme's primary colour and to an unspecified font
 * size so the surrounding style decides.
 */
package com.example.athlo.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import com.example.athlo.ui.theme.RetroTerminalTheme

@Composable
fun OptionText(
    text: String,
    color: Color = RetroTerminalTheme.colors.primary,
    fontSize: TextUnit = TextUnit.Unspecified
) {
    Text(text = text, color = color, fontSize = fontSize)
}
