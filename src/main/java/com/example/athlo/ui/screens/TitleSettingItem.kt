/*
 * Renders the title entry card, gated on whether any title is unlocked. An empty list disables the
 * card, shows a locked message and makes the click a no-op. Otherwise the card shows the active
 * title and opens the caller's title dialog.
 */
package com.example.athlo.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.example.athlo.data.local.entity.UserPreferences
import com.example.athlo.data.local.relation.UnlockableWithStatus

internal class TitleSettingItem(
    private val unlockedTitles: State<List<UnlockableWithStatus>>,
    private val preferences: State<UserPreferences?>,
    private val showTitleDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // If titles are unlocked but no preferences are loaded or no active title is set, the text
        // falls back to "Newbie". The title itself is shown unchanged.
        val description = if (unlockedTitles.value.isNotEmpty()) preferences.value?.activeTitle ?: "Newbie" else "Unauthorized: Insufficient Integrity Level"
        SettingCard(
            title = "Title",
            description = description,
            icon = Icons.Default.EmojiEvents,
            onClick = remember(unlockedTitles) { { if (unlockedTitles.value.isNotEmpty()) showTitleDialog.value = true } },
            isEnabled = unlockedTitles.value.isNotEmpty()
        )
    }
}
