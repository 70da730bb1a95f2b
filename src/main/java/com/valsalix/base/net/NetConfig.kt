/*
 * Holds the OkHttpClient that the retrofit builder reads whenever it creates a new Retrofit, so
 * changes here reach only URLs not yet cached.
 */
package com.valsalix.base.net

import com.valsalix.base.BuildConfig
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object NetConfig {
    /**
     * The default client logs full request and response bodies as a network interceptor in a debug
     * build.
     */
    var okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addNetworkInterceptor(HttpLoggingInterceptor().apply { level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE })
        .build()

    private fun OkHttpClient.toNetOkhttp(): OkHttpClient {
        return newBuilder()
            .addInterceptor(HttpLoggingInterceptor().apply { level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE })
            .build()
    }

    /**
     * Replaces the client with a fresh builder shaped by config; the default logging interceptor
     * is not carried over unless config adds one again.
     */
    fun initialize(config: OkHttpClient.Builder.() -> Unit = {}) {
        okHttpClient = OkHttpClient.Builder()
            .apply(config)
            .build()
    }
}
