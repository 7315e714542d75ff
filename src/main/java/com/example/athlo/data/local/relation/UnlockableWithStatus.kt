/*
 * Pairs an unlockable with its optional unlock time, where a non-null time means it is unlocked.
 */
package com.example.athlo.data.local.relation

import com.example.athlo.data.local.entity.Unlockable

data class UnlockableWithStatus(
    val unlockable: Unlockable,
    val unlockedAt: Long? = null
) {
    val isUnlocked: Boolean
        get() = unlockedAt != null
}
