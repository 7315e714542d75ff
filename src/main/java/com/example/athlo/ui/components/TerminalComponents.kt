/*
 * Provides the shared terminal-styled building blocks: a bordered card, a level and XP panel, and
 * an exercise row with a completion checkbox. LevelDisplay wraps its content in TerminalCard, and
 * the exercise row takes its colours from RetroTerminalTheme. None keeps state; each shows what it
 * is given and passes checkbox changes back to its caller.
 */
package com.example.athlo.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.athlo.data.local.entity.Exercise
import com.example.athlo.data.local.entity.UserProfile
import com.example.athlo.ui.theme.RetroTerminalTheme

/**
 * Bordered surface card whose Text lines take the theme's onSurface colour.
 */
@Composable
fun TerminalCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Card(
        modifier = modifier,
        border = BorderStroke(1.dp, RetroTerminalTheme.colors.primary),
        colors = CardDefaults.cardColors(
            containerColor = RetroTerminalTheme.colors.surface,
            contentColor = RetroTerminalTheme.colors.onSurface
        )
    ) {
        // The 12 dp padding sits inside the border, and the content lambda runs in this Column, so
        // its children stack vertically.
        Column(modifier = Modifier.padding(12.dp), content = content)
    }
}

/**
 * Level and XP toward the next level (100 per level); a null profile reads as level 0, 0 XP.
 */
@Composable
fun LevelDisplay(userProfile: UserProfile?) {
    val level = userProfile?.level ?: 0
    val exp = userProfile?.currentExp ?: 0
    TerminalCard(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = "[LEVEL $level]",
            color = RetroTerminalTheme.colors.primary,
            style = MaterialTheme.typography.titleLarge
        )
        Text("> XP: $exp / 100")
        Spacer(Modifier.height(8.dp))
        // The bar shows XP as a fraction of 100, so 45 XP fills 0.45 of it.
        LinearProgressIndicator(
            progress = { exp / 100f },
            modifier = Modifier.fillMaxWidth(),
            color = RetroTerminalTheme.colors.primary,
            trackColor = RetroTerminalTheme.colors.background
        )
    }
}

/**
 * Checkbox bound to exercise.isCompleted; toggling passes the new value on.
 */
@Composable
fun ExerciseItem(
    exercise: Exercise,
    onToggleComplete: (Boolean) -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // checked comes only from exercise.isCompleted, so the box changes once the caller stores
        // the new value and passes an updated exercise back in.
        Checkbox(
            checked = exercise.isCompleted,
            onCheckedChange = onToggleComplete,
            colors = CheckboxDefaults.colors(
                checkedColor = RetroTerminalTheme.colors.primary,
                uncheckedColor = RetroTerminalTheme.colors.onSurface,
                checkmarkColor = RetroTerminalTheme.colors.onPrimary
            )
        )
        Column {
            Text(exercise.name, color = RetroTerminalTheme.colors.primary)
            // Shows e.g. "> 3 x 10" for 3 sets of 10 reps.
            Text("> ${exercise.sets} x ${exercise.reps}")
            Text("> ${exercise.category} / ${exercise.difficulty}")
        }
    }
}
