/*
 * Shows the user's level and a list of unlockable rewards that can be filtered by type.
 * UnlockTreeScreen collects the unlockables-with-status list and the user level from the view
 * model. It keeps the chosen type filter as local state and passes each filtered item, along with
 * the current level, to UnlockableCard. UnlockableCard uses the unlocked flag and the required
 * level to decide whether a row is shown and how it is styled. getIconForUnlockable maps each type
 * to the same icon that its filter chip uses.
 */
package com.example.athlo.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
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
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.athlo.data.local.entity.UnlockableType
import com.example.athlo.data.local.relation.UnlockableWithStatus
import com.example.athlo.ui.theme.RetroTerminalTheme
import com.example.athlo.ui.viewmodel.UnlockTreeViewModel
import com.example.athlo.ui.viewmodel.ViewModelFactory

/**
 * When the caller passes no view model, one is obtained with the given factory, so callers can
 * inject their own instance instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UnlockTreeScreen(
    onBackClick: () -> Unit,
    viewModelFactory: ViewModelFactory,
    viewModel: UnlockTreeViewModel = viewModel(factory = viewModelFactory)
) {
    // Until the flows emit, the list is empty and the level reads 1, so the first frame shows
    // "YOUR LEVEL: 1" and no cards.
    val unlockables by viewModel.unlockablesWithStatus.collectAsState(initial = emptyList())
    val userLevel by viewModel.userLevel.collectAsState(initial = 1)
    // A null filter means every type is shown. The choice is held only with remember, so it lasts
    // only while this screen stays in composition.
    var selectedFilter by remember { mutableStateOf<UnlockableType?>(null) }

    // This is recomputed on each recomposition from the latest list. For example, with the filter
    // set to TITLE only items whose type is TITLE pass, while a null filter passes the list
    // through unchanged.
    val filteredUnlockables = if (selectedFilter != null) {
        unlockables.filter { it.unlockable.type == selectedFilter }
    } else {
        unlockables
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { 
                    OptionText("UNLOCK TREE")
                },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = RetroTerminalTheme.colors.primary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = RetroTerminalTheme.colors.surface
                )
            )
        },
        containerColor = RetroTerminalTheme.colors.background
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
        ) {
            // The header card reflects the collected level, so it updates whenever the level flow
            // emits.
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = RetroTerminalTheme.colors.surface)
            ) {
                Column(
                    modifier = Modifier.padding(16.dp)
                ) {
                    OptionText("YOUR LEVEL: $userLevel")
                    Spacer(Modifier.height(8.dp))
                    OptionText("COMPLETE HABITS TO EARN XP AND UNLOCK REWARDS", color = RetroTerminalTheme.colors.onSurfaceVariant, fontSize = 12.sp)
                }
            }

            Spacer(Modifier.height(16.dp))

            // The four chips are split into two rows of two. Each click overwrites selectedFilter,
            // so only one chip shows as selected at a time, and ALL is selected whenever the
            // filter is null.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                FilterChip(
                    selected = selectedFilter == null,
                    onClick = { selectedFilter = null },
                    label = { OptionText("ALL") }
                )
                FilterChip(
                    selected = selectedFilter == UnlockableType.THEME,
                    onClick = { selectedFilter = UnlockableType.THEME },
                    label = { OptionText("THEMES") },
                    leadingIcon = {
                        Icon(Icons.Default.Palette, null, modifier = Modifier.size(16.dp))
                    }
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                FilterChip(
                    selected = selectedFilter == UnlockableType.TITLE,
                    onClick = { selectedFilter = UnlockableType.TITLE },
                    label = { OptionText("TITLES") },
                    leadingIcon = {
                        Icon(Icons.Default.EmojiEvents, null, modifier = Modifier.size(16.dp))
                    }
                )
                FilterChip(
                    selected = selectedFilter == UnlockableType.SETTING,
                    onClick = { selectedFilter = UnlockableType.SETTING },
                    label = { OptionText("SETTINGS") },
                    leadingIcon = {
                        Icon(Icons.Default.Settings, null, modifier = Modifier.size(16.dp))
                    }
                )
            }

            Spacer(Modifier.height(16.dp))

            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Every item gets the current level because UnlockableCard needs it to decide
                // visibility. No key is supplied, so items are tracked by their position in the
                // filtered list.
                items(filteredUnlockables) { item ->
                    UnlockableCard(unlockableWithStatus = item, userLevel = userLevel)
                }
            }
        }
    }
}

/**
 * Renders one reward row whose visibility, border, transparency, colours and trailing icon all
 * follow from the unlocked flag and from comparing userLevel with the required level.
 */
@Composable
fun UnlockableCard(
    unlockableWithStatus: UnlockableWithStatus,
    userLevel: Int
) {
    val unlockable = unlockableWithStatus.unlockable
    val isUnlocked = unlockableWithStatus.isUnlocked
    // Worked case: an item that needs level 5 and is not unlocked is locked at level 3, and stops
    // being locked at level 5 or above. An unlocked item is never locked, whatever the level.
    val isLocked = !isUnlocked && userLevel < unlockable.requiredLevel
    // Cards stay hidden until they are unlocked or the user reaches the required level
    val isHidden = isLocked && !isUnlocked

    // Changing visibility while the card is composed fades and expands, or fades and shrinks, it
    // vertically. A card that is hidden from its first composition draws nothing.
    AnimatedVisibility(
        visible = !isHidden,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically()
    ) {
        // Unlocked cards get a 2 dp primary-coloured border on a 0.9 alpha surface. All other
        // visible cards have no border and a 0.5 alpha surface, so they look dimmer.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (isUnlocked) {
                        Modifier.border(2.dp, RetroTerminalTheme.colors.primary)
                    } else Modifier
                ),
            colors = CardDefaults.cardColors(
                containerColor = if (isUnlocked) {
                    RetroTerminalTheme.colors.surface.copy(alpha = 0.9f)
                } else {
                    RetroTerminalTheme.colors.surface.copy(alpha = 0.5f)
                }
            )
        ) {
            Row(
                modifier = Modifier.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The type icon shares the primary tint with the name when the item is unlocked,
                // and otherwise uses the muted variant colour.
                Icon(
                    getIconForUnlockable(unlockable.type),
                    null,
                    tint = if (isUnlocked) RetroTerminalTheme.colors.primary else RetroTerminalTheme.colors.onSurfaceVariant,
                    modifier = Modifier.size(32.dp)
                )

                Spacer(Modifier.width(16.dp))

                // weight(1f) gives the text column all the width left over after the fixed icons,
                // which pushes the status icon to the right edge.
                Column(modifier = Modifier.weight(1f)) {
                    OptionText(
                        text = unlockable.name.uppercase(),
                        color = if (isUnlocked) RetroTerminalTheme.colors.primary else RetroTerminalTheme.colors.onSurfaceVariant
                    )
                    OptionText(
                        text = unlockable.description,
                        color = RetroTerminalTheme.colors.onSurfaceVariant,
                        fontSize = 12.sp
                    )
                    // The required level is printed in the accent colour even on unlocked cards,
                    // so every visible row shows its threshold.
                    OptionText(
                        text = "REQUIRES LEVEL ${unlockable.requiredLevel}",
                        color = RetroTerminalTheme.colors.accent,
                        fontSize = 10.sp
                    )
                }

                // Hidden cards never reach here, so a visible card is either unlocked, with a
                // check mark, or reachable by level but not yet unlocked, with an open lock.
                if (isUnlocked) {
                    Icon(
                        Icons.Default.CheckCircle,
                        null,
                        tint = RetroTerminalTheme.colors.secondary
                    )
                } else {
                    Icon(
                        Icons.Default.LockOpen,
                        null,
                        tint = RetroTerminalTheme.colors.accent
                    )
                }
            }
        }
    }
}

/**
 * Because the when is used as a value, it must cover every UnlockableType. Adding an enum constant
 * therefore fails compilation here until that constant gets an icon. The icons match those on the
 * filter chips.
 */
fun getIconForUnlockable(type: UnlockableType): ImageVector {
    return when (type) {
        UnlockableType.THEME -> Icons.Default.Palette
        UnlockableType.TITLE -> Icons.Default.EmojiEvents
        UnlockableType.SETTING -> Icons.Default.Settings
    }
}
