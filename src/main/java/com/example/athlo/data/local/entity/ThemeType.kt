/*
 * Fixed set of five themes; ordinals follow declaration order.
 */
package com.example.athlo.data.local.entity

/**
 * Available theme types
 */
enum class ThemeType {
    RETRO_TERMINAL,
    AMBER_TERMINAL,
    CYAN_MATRIX,
    PURPLE_HAZE,
    RED_ALERT
}
