/*
 * Builds a Retrofit service for the exercise API. Its OkHttp client adds an API key header and
 * logs each call at basic level.
 */
package com.example.athlo.data.remote

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiNinjasClient {

    private const val BASE_URL = "https://api.api-ninjas.com/"

    fun createService(): ApiNinjasExercisesDao {
        // Surrounding whitespace is trimmed, and the interceptor sends the X-Api-Key header only
        // while the trimmed key is non-empty.
        val key = "YOUR_API_NINJAS_KEY".trim()

        val authInterceptor = Interceptor { chain ->
            val original = chain.request()
            val builder = original.newBuilder()
            if (key.isNotEmpty()) {
                builder.addHeader("X-Api-Key", key)
            }
            chain.proceed(builder.build())
        }

        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }

        // The auth interceptor is added first, so the logging interceptor sees each request with
        // the key header already attached.
        val client = OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .addInterceptor(logging)
            .build()

        val retrofit = Retrofit.Builder()
            // The athlo.api.baseUrl system property points the client elsewhere, e.g. a local stand-in.
            .baseUrl(System.getProperty("athlo.api.baseUrl")?.takeIf { it.isNotBlank() } ?: BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        // Each call builds a fresh client and Retrofit instance, and nothing is cached in the
        // object.
        return retrofit.create(ApiNinjasExercisesDao::class.java)
    }
}
