/*
 * Kinds of Unlockable, chosen per row through its type field.
 */
package com.example.athlo.data.local.entity

enum class UnlockableType {
    THEME, // Color theme
    TITLE,
    SETTING
}
