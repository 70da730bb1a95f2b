/*
 * Builds one Retrofit per base URL and caches it, wiring in RxJava2 call adapters, the NetConfig
 * client and kotlinx JSON that ignores unknown keys. String.retrofit parses text into an HttpUrl
 * and delegates here, and service uses the result to create a typed interface.
 */
package com.valsalix.base.net

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Entries are never removed, so a cached Retrofit keeps the client that was current when it was
 * built.
 */
private val retrofits = HashMap<HttpUrl, Retrofit>()

fun HttpUrl?.retrofit(): Retrofit {
    if (this == null) {
        // A null receiver comes from String.retrofit when parsing fails, as with "not a url".
        throw IllegalArgumentException("url is not a well-formed HTTP or HTTPS URL.")
    }
    var retrofit = retrofits[this]
    if (retrofit == null) {
        val contentType = "application/json".toMediaType()
        val json = Json {
            ignoreUnknownKeys = true
        }
        retrofit = Retrofit.Builder()
            .baseUrl(this)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(NetConfig.okHttpClient)
            .addConverterFactory(json.asConverterFactory(contentType))
            .build()
        retrofits[this] = retrofit
    }
    return retrofit!!
}

inline fun <reified T> String.service() = retrofit().create(T::class.java)

fun String.retrofit() = this.toHttpUrlOrNull().retrofit()
