/*
 * Lets the user create, select, activate and delete workout loadouts, and manage the exercises of
 * the selected loadout grouped by weekday. WorkoutsScreen reads four LoadoutViewModel flows as
 * Compose state and sends every change back through view model calls, so the lists redraw from the
 * flows rather than from local edits. Local state covers only the new-loadout name and the
 * exercise form. addMode opens ExerciseFormDialog, editingExercise decides between adding and
 * updating, and closing the form clears both and the API search. ExerciseFormDialog holds its
 * field values as text and converts them only when SAVE is pressed.
 */
package com.example.athlo.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.example.athlo.data.local.entity.DayOfWeek
import com.example.athlo.data.local.entity.Exercise
import com.example.athlo.ui.components.TerminalCard
import com.example.athlo.ui.theme.RetroTerminalTheme
import com.example.athlo.ui.viewmodel.LoadoutViewModel
import com.example.athlo.ui.viewmodel.ViewModelFactory

@Composable
fun WorkoutsScreen(
    navController: NavController,
    viewModel: LoadoutViewModel = viewModel(factory = ViewModelFactory.getInstance(LocalContext.current))
) {
    val loadouts by viewModel.allLoadouts.collectAsState()
    // A selection counts only while its loadout still exists; a reset in Settings deletes it behind the view model.
    val selectedLoadout = viewModel.selectedLoadout.collectAsState().value
        ?.takeIf { selected -> loadouts.any { it.loadoutId == selected.loadoutId } }
    // The active loadout is kept apart from the selection: tapping a card selects it for viewing
    // and editing, while SET ACTIVE calls setActiveLoadout, so a loadout can be one without the
    // other.
    val activeLoadoutId by viewModel.activeLoadoutId.collectAsState()
    // exercises is filtered below only by day, never by loadout, so which loadout's rows it holds
    // is up to the view model.
    val exercises by viewModel.exercises.collectAsState()

    var newLoadoutName by remember { mutableStateOf("") }
    // The exercise form is open while addMode is set; editingExercise marks an edit of a stored row.
    var addMode by remember { mutableStateOf<AddMode?>(null) }
    var editingExercise by remember { mutableStateOf<Exercise?>(null) }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item {
            Text("[LOADOUTS]", color = RetroTerminalTheme.colors.primary, style = MaterialTheme.typography.headlineMedium)
        }
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = newLoadoutName,
                    onValueChange = { newLoadoutName = it },
                    label = { Text("Loadout name") },
                    singleLine = true,
                    modifier = Modifier.weight(1f)
                )
                // Trims before creating, so "  Legs " makes "Legs"; blank text keeps the button
                // disabled, and the field empties after each create.
                TextButton(
                    onClick = {
                        viewModel.createLoadout(newLoadoutName.trim())
                        newLoadoutName = ""
                    },
                    enabled = newLoadoutName.isNotBlank()
                ) { Text("CREATE") }
            }
        }
        // The prefixes keep loadout and exercise keys apart in the same LazyColumn, so loadout 4
        // and exercise 4 become loadout-4 and exercise-4.
        items(loadouts, key = { "loadout-${it.loadoutId}" }) { loadout ->
            val isSelected = selectedLoadout?.loadoutId == loadout.loadoutId
            val isActive = activeLoadoutId == loadout.loadoutId
            TerminalCard(modifier = Modifier.fillMaxWidth().clickable { viewModel.selectLoadout(loadout) }) {
                // Both markers can apply at once, e.g. "> Push [ACTIVE]" for a loadout that is
                // selected and active.
                Text(
                    text = (if (isSelected) "> " else "") + loadout.name + (if (isActive) " [ACTIVE]" else ""),
                    color = RetroTerminalTheme.colors.primary
                )
                Row {
                    // The active loadout gets no SET ACTIVE button.
                    if (!isActive) {
                        TextButton(onClick = { viewModel.setActiveLoadout(loadout.loadoutId) }) { Text("SET ACTIVE") }
                    }
                    // DELETE goes straight to the view model without confirmation; if the deleted
                    // loadout was selected, the filter on selectedLoadout above then hides its
                    // exercise section.
                    TextButton(onClick = { viewModel.deleteLoadout(loadout) }) { Text("DELETE") }
                }
            }
        }
        // The exercise section appears only while a selected loadout is still in the list.
        selectedLoadout?.let { loadout ->
            item {
                Text("[${loadout.name.uppercase()} EXERCISES]", color = RetroTerminalTheme.colors.primary)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(onClick = { addMode = AddMode.CUSTOM }) { Text("ADD CUSTOM") }
                    Button(onClick = { addMode = AddMode.API }) { Text("SEARCH API") }
                }
            }
            // Sections follow the order of DayOfWeek.entries, and a day with no exercises gets no
            // heading.
            DayOfWeek.entries.forEach { day ->
                val dayExercises = exercises.filter { it.dayOfWeek == day }
                if (dayExercises.isNotEmpty()) {
                    item { Text("[${day.name}]", color = RetroTerminalTheme.colors.secondary) }
                    items(dayExercises, key = { "exercise-${it.id}" }) { exercise ->
                        TerminalCard(modifier = Modifier.fillMaxWidth()) {
                            // The if expression is the right operand of +, so only rest-day rows
                            // get " [REST DAY]" after the name.
                            Text(exercise.name + if (exercise.isRestDay) " [REST DAY]" else "", color = RetroTerminalTheme.colors.primary)
                            Text("> ${exercise.sets} x ${exercise.reps} | ${exercise.category} | ${exercise.difficulty}")
                            Row {
                                // editingExercise is set before the form opens, so the dialog's
                                // remembered fields start from this row.
                                TextButton(onClick = {
                                    editingExercise = exercise
                                    addMode = AddMode.CUSTOM
                                }) { Text("EDIT") }
                                TextButton(onClick = { viewModel.deleteExercise(exercise) }) { Text("DELETE") }
                            }
                        }
                    }
                }
            }
        }
    }

    // Copied to a plain val because a delegated state variable cannot be smart-cast to non-null.
    val formMode = addMode
    if (selectedLoadout != null && formMode != null) {
        // Shared by cancel and save. Setting addMode to null removes the dialog from composition,
        // so its remembered fields start fresh the next time it opens.
        val closeForm = {
            addMode = null
            editingExercise = null
            viewModel.clearApiSearch()
        }
        ExerciseFormDialog(
            mode = formMode,
            exercise = editingExercise,
            viewModel = viewModel,
            onDismiss = closeForm,
            onSave = { name, sets, reps, category, difficulty, day, isRestDay ->
                val editing = editingExercise
                if (editing == null) {
                    // A new exercise goes to the loadout selected at the moment of saving.
                    viewModel.addExercise(selectedLoadout.loadoutId, name, sets, reps, category, difficulty, day, isRestDay)
                } else {
                    // copy keeps the stored row's id and every field the form does not set, and
                    // replaces the seven form values.
                    viewModel.updateExercise(
                        editing.copy(
                            name = name, sets = sets, reps = reps, category = category,
                            difficulty = difficulty, dayOfWeek = day, isRestDay = isRestDay
                        )
                    )
                }
                closeForm()
            }
        )
    }
}

/**
 * CUSTOM shows the exercise fields; API searches first, and choosing a result fills the fields.
 */
@Composable
private fun ExerciseFormDialog(
    mode: AddMode,
    exercise: Exercise?,
    viewModel: LoadoutViewModel,
    onDismiss: () -> Unit,
    onSave: (String, Int, Int, String, String, DayOfWeek, Boolean) -> Unit
) {
    // Starts from the mode passed in; choosing a search result switches only this local copy to
    // CUSTOM, leaving the caller's addMode unchanged.
    var currentMode by remember { mutableStateOf(mode) }
    // Fields start from the edited exercise, or for a new one from defaults: empty name and
    // category, 3 sets, 10 reps, beginner, MONDAY and not a rest day.
    var name by remember { mutableStateOf(exercise?.name ?: "") }
    // Sets and reps stay text while typing, so any input is accepted until SAVE converts it.
    var sets by remember { mutableStateOf(exercise?.sets?.toString() ?: "3") }
    var reps by remember { mutableStateOf(exercise?.reps?.toString() ?: "10") }
    var category by remember { mutableStateOf(exercise?.category ?: "") }
    var difficulty by remember { mutableStateOf(exercise?.difficulty ?: "beginner") }
    var day by remember { mutableStateOf(exercise?.dayOfWeek ?: DayOfWeek.MONDAY) }
    var isRestDay by remember { mutableStateOf(exercise?.isRestDay ?: false) }
    var searchType by remember { mutableStateOf("") }
    var searchDifficulty by remember { mutableStateOf("") }
    // Results, loading flag and error come from the view model, and closing the form clears them
    // through clearApiSearch.
    val results by viewModel.apiSearchResults.collectAsState()
    val loading by viewModel.apiSearchLoading.collectAsState()
    val error by viewModel.apiSearchError.collectAsState()
    // The number keyboard only shapes typing; the field still accepts any text, which SAVE then
    // has to convert.
    val number = KeyboardOptions(keyboardType = KeyboardType.Number)

    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = RetroTerminalTheme.colors.surface,
        title = {
            Text(if (exercise == null) "[ADD EXERCISE]" else "[EDIT EXERCISE]", color = RetroTerminalTheme.colors.primary)
        },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                if (currentMode == AddMode.API) {
                    OutlinedTextField(searchType, { searchType = it }, label = { Text("Type") }, singleLine = true)
                    OutlinedTextField(searchDifficulty, { searchDifficulty = it }, label = { Text("Difficulty") }, singleLine = true)
                    // Each press searches with the current text as typed, empty fields included.
                    TextButton(onClick = { viewModel.searchApiExercises(searchType, searchDifficulty) }) { Text("SEARCH") }
                    if (loading) CircularProgressIndicator(color = RetroTerminalTheme.colors.primary)
                    error?.let { Text(it, color = RetroTerminalTheme.colors.onSurface) }
                    results.forEach { result ->
                        Text(
                            text = "> ${result.name} | ${result.type} | ${result.muscle} | ${result.difficulty}",
                            color = RetroTerminalTheme.colors.onSurface,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // A chosen result fills name, category from its type and
                                    // difficulty, with null becoming empty. It then switches to
                                    // the editable fields, where sets, reps, day and rest day keep
                                    // their current values.
                                    name = result.name
                                    category = result.type ?: ""
                                    difficulty = result.difficulty ?: ""
                                    currentMode = AddMode.CUSTOM
                                }
                                .padding(vertical = 6.dp)
                        )
                    }
                } else {
                    OutlinedTextField(name, { name = it }, label = { Text("Name") }, singleLine = true)
                    OutlinedTextField(sets, { sets = it }, label = { Text("Sets") }, singleLine = true, keyboardOptions = number)
                    OutlinedTextField(reps, { reps = it }, label = { Text("Reps") }, singleLine = true, keyboardOptions = number)
                    OutlinedTextField(category, { category = it }, label = { Text("Category") }, singleLine = true)
                    OutlinedTextField(difficulty, { difficulty = it }, label = { Text("Difficulty") }, singleLine = true)
                    // Each tap moves to the next day, Sunday wrapping round to Monday.
                    TextButton(onClick = { day = DayOfWeek.entries[(day.ordinal + 1) % DayOfWeek.entries.size] }) {
                        Text("DAY: ${day.name}")
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = isRestDay, onCheckedChange = { isRestDay = it })
                        Text("Rest day", color = RetroTerminalTheme.colors.onSurface)
                    }
                }
            }
        },
        confirmButton = {
            if (currentMode == AddMode.CUSTOM) {
                // SAVE is shown only in CUSTOM mode and needs a non-blank name; sets or reps that
                // fail toIntOrNull save as 0, so "12" saves 12 while "" or "12x" saves 0.
                TextButton(
                    onClick = {
                        onSave(name.trim(), sets.toIntOrNull() ?: 0, reps.toIntOrNull() ?: 0, category.trim(), difficulty.trim(), day, isRestDay)
                    },
                    enabled = name.isNotBlank()
                ) { Text("SAVE") }
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("CANCEL") } }
    )
}
