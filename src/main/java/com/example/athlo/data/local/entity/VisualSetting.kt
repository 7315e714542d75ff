/*
 * Lists the five visual effect options as enum constants.
 */
package com.example.athlo.data.local.entity

enum class VisualSetting {
    CRT_FILTER,
    SCANLINES,
    TEXT_GLOW,
    PIXEL_FONT,
    SCREEN_SHAKE
}
