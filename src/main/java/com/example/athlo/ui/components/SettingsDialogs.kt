/*
 * Builds the settings dialogs: a username editor, theme and title pickers, and a reset
 * confirmation. The theme and title pickers both hand off to the private SelectionDialog.
 * SelectionDialog keeps the chosen option in local state and reports it only when APPLY is
 * pressed, so CANCEL or dismissal discards it. Each dialog leaves closing to its caller through
 * onDismiss and onConfirm. All of them draw on the RetroTerminalTheme surface and primary colours.
 */
package com.example.athlo.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.example.athlo.ui.theme.RetroTerminalTheme

/**
 * Edits a copy of currentUsername and passes it on trimmed, so "  runner " arrives as "runner"; a
 * blank entry still reaches onConfirm, as an empty string.
 */
@Composable
fun UsernameDialog(
    currentUsername: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // remember has no key, so a new currentUsername arriving while the dialog stays shown does not
    // reset the field.
    var name by remember { mutableStateOf(currentUsername) }
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = RetroTerminalTheme.colors.surface,
        title = { Text("[EDIT USERNAME]", color = RetroTerminalTheme.colors.primary) },
        text = {
            OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("Username") })
        },
        confirmButton = { TextButton(onClick = { onConfirm(name.trim()) }) { Text("SAVE") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("CANCEL") } }
    )
}

/**
 * Offers the default RETRO_TERMINAL and each unlocked theme key, shown with spaces.
 */
@Composable
fun ThemeSelectionDialog(
    currentTheme: String,
    unlockedThemes: List<String>,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // distinct drops a second RETRO_TERMINAL if the unlocked list also holds it, keeping the
    // default first; labels swap underscores for spaces, so RETRO_TERMINAL shows as RETRO
    // TERMINAL.
    SelectionDialog(
        title = "[SELECT THEME]",
        options = (listOf("RETRO_TERMINAL") + unlockedThemes).distinct(),
        current = currentTheme,
        label = { it.replace("_", " ") },
        onDismiss = onDismiss,
        onConfirm = onConfirm
    )
}

/**
 * Lists only the unlocked titles, shown as stored; if currentTitle is not among them, no radio
 * starts selected, yet APPLY still returns currentTitle until another row is picked.
 */
@Composable
fun TitleSelectionDialog(
    currentTitle: String,
    unlockedTitles: List<String>,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    SelectionDialog(
        title = "[SELECT TITLE]",
        options = unlockedTitles.distinct(),
        current = currentTitle,
        label = { it },
        onDismiss = onDismiss,
        onConfirm = onConfirm
    )
}

@Composable
private fun SelectionDialog(
    title: String,
    options: List<String>,
    current: String,
    label: (String) -> String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // The pick lives only in this dialog; the caller's value changes solely through onConfirm.
    var selected by remember { mutableStateOf(current) }
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = RetroTerminalTheme.colors.surface,
        title = { Text(title, color = RetroTerminalTheme.colors.primary) },
        text = {
            Column {
                // The row and its radio button set the same selection, so a tap anywhere on the
                // row picks that option.
                options.forEach { option ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { selected = option },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(
                            selected = option == selected,
                            onClick = { selected = option },
                            colors = RadioButtonDefaults.colors(selectedColor = RetroTerminalTheme.colors.primary)
                        )
                        // label changes only the text shown; onConfirm always receives the raw
                        // option string.
                        Text(label(option), color = RetroTerminalTheme.colors.onSurface)
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = { onConfirm(selected) }) { Text("APPLY") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("CANCEL") } }
    )
}

/**
 * Asks for confirmation only: RESET just calls onConfirm, and the erasing is left to the caller.
 */
@Composable
fun ResetProgressDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = RetroTerminalTheme.colors.surface,
        title = { Text("[RESET PROGRESS?]", color = RetroTerminalTheme.colors.primary) },
        text = {
            Text(
                "> Level, XP, category progress, unlocks, loadouts and exercises will be erased.",
                color = RetroTerminalTheme.colors.onSurface
            )
        },
        confirmButton = { TextButton(onClick = onConfirm) { Text("RESET") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("CANCEL") } }
    )
}
