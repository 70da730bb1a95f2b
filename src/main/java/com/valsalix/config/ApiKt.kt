package com.valsalix.config

import com.valsalix.base.api.Apis
import com.valsalix.base.net.retrofit

/**
 * Creates a new service proxy on every access; only the Retrofit behind it is cached.
 */
val api: Api
    get() = Apis.baseUrl.retrofit().create(Api::class.java)
