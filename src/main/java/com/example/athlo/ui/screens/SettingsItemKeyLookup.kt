/*
 * Turns a per-item key function into an index-based one over the given list.
 */
package com.example.athlo.ui.screens

import com.example.athlo.data.local.relation.UnlockableWithStatus

class SettingsItemKeyLookup(
    private val key: (UnlockableWithStatus) -> Any,
    private val items: List<UnlockableWithStatus>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
