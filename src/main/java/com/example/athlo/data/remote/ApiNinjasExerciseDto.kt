/*
 * Gson target for one exercise from the API, where every field but name may be null.
 */
package com.example.athlo.data.remote

data class ApiNinjasExerciseDto(
    val name: String,
    val type: String? = null,
    val difficulty: String? = null,
    val muscle: String? = null,
    val equipment: String? = null,
    val instructions: String? = null
)
