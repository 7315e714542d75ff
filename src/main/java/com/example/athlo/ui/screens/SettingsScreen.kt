/*
 * Builds the settings screen as one scrolling list whose rows read from SettingsViewModel flows,
 * and whose taps either navigate away or open one of four dialogs. Flow values are collected into
 * Compose state. Dialog visibility is held in remembered booleans: rows set these booleans to true
 * or receive them, and dialogs reset them to false on dismiss or confirm. Each dialog is drawn
 * after the list, over it, only while its flag holds, and confirming it passes the chosen value to
 * a view-model update call. SettingCard and SettingSwitchCard are reusable row shapes for tappable
 * and toggle settings.
 */
package com.example.athlo.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.athlo.data.local.entity.ThemeType
import com.example.athlo.ui.components.ResetProgressDialog
import com.example.athlo.ui.components.ThemeSelectionDialog
import com.example.athlo.ui.components.TitleSelectionDialog
import com.example.athlo.ui.components.UsernameDialog
import com.example.athlo.ui.theme.RetroTerminalTheme
import com.example.athlo.ui.viewmodel.SettingsViewModel
import com.example.athlo.ui.viewmodel.ViewModelFactory

/**
 * The default argument obtains the view model through viewModelFactory, scoped to the nearest
 * ViewModelStoreOwner, so callers may pass a ready view model or only the factory.
 */
@Composable
fun SettingsScreen(
    onNavigateToUnlockTree: () -> Unit,
    viewModelFactory: ViewModelFactory,
    viewModel: SettingsViewModel = viewModel(factory = viewModelFactory)
) {
    // Until the flows emit, userProfile and preferences are null and the unlocked lists are empty,
    // so every reader below must handle these first-frame values.
    val userProfile by viewModel.userProfile.collectAsState(initial = null)
    // The State objects are kept alongside the delegated values because the theme, title and
    // settings rows are handed the State object itself, not its current value.
    val preferencesState = viewModel.preferences.collectAsState(initial = null)
    val preferences by preferencesState
    val unlockedThemesState = viewModel.unlockedThemes.collectAsState(initial = emptyList())
    val unlockedThemes by unlockedThemesState
    val unlockedTitlesState = viewModel.unlockedTitles.collectAsState(initial = emptyList())
    val unlockedTitles by unlockedTitlesState
    val unlockedSettings  by viewModel.unlockedSettings.collectAsState(initial = emptyList())

    // Only the username flag is a bare delegate, since its setter is the profile row's lambda
    // here; the other three keep their MutableState so it can be passed to row helpers.
    var showUsernameDialog by remember { mutableStateOf(false) }
    val showResetDialogState = remember { mutableStateOf(false) }
    var showResetDialog    by showResetDialogState
    val showThemeDialogState = remember { mutableStateOf(false) }
    var showThemeDialog    by showThemeDialogState
    val showTitleDialogState = remember { mutableStateOf(false) }
    var showTitleDialog     by showTitleDialogState

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item{
            ProfileItem(
                userProfile = userProfile,
                preferences = preferences,
                onClick = { showUsernameDialog = true }
            )
        }
        item {
            UnlockTreeItem(onClick = onNavigateToUnlockTree)
        }
        item {
            SettingsSpacer()
        }
        item {
            // The returned content is invoked with this item's LazyItemScope, giving it the
            // unlocked themes, the preferences and the flag that opens the theme dialog.
            ThemeSettingItem(unlockedThemesState, preferencesState, showThemeDialogState)(this)
        }
        item {
            TitleSettingItem(unlockedTitlesState, preferencesState, showTitleDialogState)(this)
        }
        // The subheading and rows are emitted only when at least one setting is unlocked, so an
        // empty list leaves no orphan heading.
        if(unlockedSettings.isNotEmpty()) {
            item { SettingsSubheading() }
            // Keys come from each entry's unlockable.id so row state follows its entry when the
            // list changes; ids must be unique, because LazyColumn rejects duplicate keys.
            items(
                count = unlockedSettings.size,
                key = SettingsItemKeyLookup({ it.unlockable.id }, unlockedSettings),
                contentType = SettingsItemTypeLookup(SettingsItemNullKey, unlockedSettings)
            ) { index ->
                SettingsItemContent(unlockedSettings, viewModel, preferencesState)(this, index)
            }
        }
        item {
            SettingsFooter()
        }
        item {
            ResetSettingItem(showResetDialogState)(this)
        }
    }

    // An absent profile seeds the username field with an empty string; confirming hands the
    // entered text to updateUsername and closes the dialog.
    if (showUsernameDialog) {
        UsernameDialog(
            currentUsername = userProfile?.username ?: "",
            onDismiss = { showUsernameDialog = false },
            onConfirm = {
                viewModel.updateUsername(it)
                showUsernameDialog = false
            }
        )
    }
    if (showResetDialog) {
        ResetProgressDialog(
            onDismiss = { showResetDialog = false },
            onConfirm = {
                viewModel.resetProgress()
                showResetDialog = false
            }
        )
    }
    // With no preferences loaded, "RETRO_TERMINAL" is preselected. The confirmed string becomes a
    // ThemeType by constant name, so dialog values must match a ThemeType name exactly or valueOf
    // throws IllegalArgumentException.
    if (showThemeDialog) {
        ThemeSelectionDialog(
            currentTheme = preferences?.activeTheme ?: "RETRO_TERMINAL",
            unlockedThemes = unlockedThemes.map { it.unlockable.data },
            onDismiss = { showThemeDialog = false },
            onConfirm = {
                viewModel.updateTheme(ThemeType.valueOf(it))
                showThemeDialog = false
            }
        )
    }
    // "Newbie" is always offered first and is the fallback when no title is stored, so a user with
    // no unlocked titles still has one choice.
    if (showTitleDialog) {
        TitleSelectionDialog(
            currentTitle = preferences?.activeTitle ?: "Newbie",
            unlockedTitles = listOf("Newbie") +
                unlockedTitles.map { it.unlockable.data },
        onDismiss = { showTitleDialog = false },
        onConfirm = {
            viewModel.updateTitle(it)
            showTitleDialog = false
        }
    )
    }
}

/**
 * Clickable row with an icon, title, description and a trailing chevron. isDanger switches the
 * accent to the theme's error color.
 */
@Composable
fun SettingCard(
    title: String,
    description: String,
    icon: ImageVector,
    onClick: () -> Unit,
    isDanger: Boolean = false,
    isEnabled: Boolean = true,
) {
    // Disabled is checked before danger, so it wins: isEnabled = false with isDanger = true yields
    // faded onSurface, not the error color. The same color tints icon, title and chevron.
    val contentColor = when {
        !isEnabled           -> RetroTerminalTheme.colors.onSurface.copy(alpha = 0.3f)
        isDanger             -> MaterialTheme.colorScheme.error
        else                 -> RetroTerminalTheme.colors.primary
    }
    // The description ignores isDanger and only fades when disabled.
    val descriptionColor = if (isEnabled)
        RetroTerminalTheme.colors.onSurface
    else
        RetroTerminalTheme.colors.onSurface.copy(alpha = 0.3f)

    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = RetroTerminalTheme.colors.surface
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = contentColor
            )
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) gives the text column all width left after the icon, spacer and chevron,
            // which pushes the chevron to the end.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    color = contentColor,
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    text = description,
                    color = descriptionColor,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The chevron is dropped when disabled, while the Card keeps its onClick either way.
            if (isEnabled) {
                Icon(
                    imageVector = Icons.Default.ChevronRight,
                    contentDescription = null,
                    tint = contentColor
                )
            }
        }
    }
}

/**
 * Here isEnabled is the switch's on state, not an availability flag as in SettingCard. The switch
 * is controlled, so it shows a new value only after the caller passes it back following onToggle.
 */
@Composable
fun SettingSwitchCard(
    title: String,
    description: String,
    isEnabled: Boolean,
    onToggle: (Boolean) -> Unit,
) {
    // This Card has no onClick, so only the Switch itself reacts to touch.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = RetroTerminalTheme.colors.surface
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    color = RetroTerminalTheme.colors.primary,
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    text = description,
                    color = RetroTerminalTheme.colors.onSurface,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // Only the checked thumb and track colors are overridden; unchecked colors keep the
            // SwitchDefaults values.
            Switch(
                checked = isEnabled,
                onCheckedChange = onToggle,
                colors = SwitchDefaults.colors(
                    checkedThumbColor      = RetroTerminalTheme.colors.primary,
                    checkedTrackColor      = RetroTerminalTheme.colors.primary.copy(alpha = 0.5f),
                )
            )
        }
    }
}
