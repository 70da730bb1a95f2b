/*
 * Provides one shared UploadApi client, created by Retrofit against Apis.baseUrl when the class
 * initialises.
 */
@file:JvmName("UploadApiKt")

package com.valsalix.upload

import com.valsalix.base.api.Apis
import com.valsalix.base.net.retrofit

val uploadApi: UploadApi = Apis.baseUrl.retrofit()
    .create(UploadApi::class.java)
