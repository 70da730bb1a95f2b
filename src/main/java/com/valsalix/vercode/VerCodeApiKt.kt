/*
 * Creates a Retrofit proxy for VerCodeApi from the retrofit() instance for Apis.baseUrl.
 */
@file:JvmName("VerCodeApiKt")

package com.valsalix.vercode

import com.valsalix.base.api.Apis
import com.valsalix.base.net.retrofit

fun getVerCodeApi(): VerCodeApi {
    return Apis.baseUrl.retrofit().create(VerCodeApi::class.java)
}
