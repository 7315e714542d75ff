/*
 * Seven weekdays, Monday first, giving each Exercise its scheduled day.
 */
package com.example.athlo.data.local.entity

enum class DayOfWeek {
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY
}
