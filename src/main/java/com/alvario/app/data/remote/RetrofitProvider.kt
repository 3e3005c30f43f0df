package com.alvario.app.data.remote

import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

object RetrofitProvider {

    /**
     * Retrofit rejects a base URL that does not end in '/'. The system property "ahli.api.url"
     * points the app at another server (the start and the tests use the stand-in in stubs/).
     */
    private val BASE_URL = System.getProperty("ahli.api.url") ?: "https://api.app-backend.example/api/"

    /**
     * Unknown keys are ignored, and nulls or invalid values fall back to a field's default.
     */
    val json: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        explicitNulls = false
        coerceInputValues = true
    }

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Built on first access; every call shares one client.
     */
    val api: AhliApi by lazy {
        val type = "application/json".toMediaType()
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory(type))
            .build()
            .create(AhliApi::class.java)
    }
}
