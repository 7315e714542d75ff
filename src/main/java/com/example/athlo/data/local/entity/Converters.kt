/*
 * Room type converters that store java.time.DayOfWeek as its constant name.
 */
package com.example.athlo.data.local.entity

import androidx.room.TypeConverter

class Converters {
    @TypeConverter
    fun fromDayOfWeek(value: java.time.DayOfWeek): String = value.name
    
    /**
     * valueOf throws on any unrecognised name.
     */
    @TypeConverter
    fun toDayOfWeek(value: String): java.time.DayOfWeek = java.time.DayOfWeek.valueOf(value)
}
