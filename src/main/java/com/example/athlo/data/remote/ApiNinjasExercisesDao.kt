/*
 * Retrofit interface whose suspend call decodes the exercise list into DTOs through the client's
 * Gson converter.
 */
package com.example.athlo.data.remote

import retrofit2.http.GET
import retrofit2.http.Query

interface ApiNinjasExercisesDao {

    // GET /v1/exercises?type={type}&difficulty={difficulty}
    @GET("v1/exercises")
    suspend fun getExercises(
        @Query("type") type: String,
        @Query("difficulty") difficulty: String
    ): List<ApiNinjasExerciseDto>
}
