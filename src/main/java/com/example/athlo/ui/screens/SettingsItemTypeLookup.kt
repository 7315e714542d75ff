/*
 * Turns a per-item content-type function into an index-based one over the given list.
 */
package com.example.athlo.ui.screens

import com.example.athlo.data.local.relation.UnlockableWithStatus

class SettingsItemTypeLookup(
    private val contentType: (UnlockableWithStatus) -> Any?,
    private val items: List<UnlockableWithStatus>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
