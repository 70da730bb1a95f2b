package com.valsalix.password

import com.valsalix.base.api.Apis
import com.valsalix.base.net.retrofit

/**
 * Creates a new service proxy on every access, so a changed base URL is used at once; only the
 * Retrofit behind it is cached.
 */
val api: PasswordApi
    get() = Apis.baseUrl.retrofit().create(PasswordApi::class.java)
