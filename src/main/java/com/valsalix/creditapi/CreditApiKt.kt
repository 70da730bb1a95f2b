package com.valsalix.creditapi

import com.valsalix.base.api.Apis
import com.valsalix.base.net.retrofit

/**
 * The getter runs on every read, so Apis.baseUrl.retrofit() and create() run again each time.
 */
val creditApi get() = Apis.baseUrl.retrofit().create(CreditApi::class.java)
