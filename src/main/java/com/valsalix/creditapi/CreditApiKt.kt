package com.valsalix.creditapi

import com.valsalix.base.api.Apis
import com.valsalix.base.net.retrofit

/**
 * The getter runs on every read, so retrofit(Apis.baseUrl) and create() run again each time.
 */
val creditApi get() = retrofit(Apis.baseUrl).create(CreditApi::class.java)
