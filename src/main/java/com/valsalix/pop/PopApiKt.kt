package com.valsalix.pop

import com.valsalix.base.api.Apis
import com.valsalix.base.net.retrofit

/**
 * Creates a new service proxy on every access, so a changed base URL is used at once; only the
 * Retrofit behind it is cached.
 */
val popApi: PopApi
    get() = Apis.baseUrl.retrofit().create(PopApi::class.java)
