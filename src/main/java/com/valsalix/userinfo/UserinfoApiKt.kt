package com.valsalix.userinfo

import com.valsalix.base.api.Apis
import com.valsalix.base.net.retrofit

/**
 * Creates the shared UserinfoApi from a Retrofit client built on the base URL.
 */
val api: UserinfoApi = Apis.baseUrl.retrofit().create(UserinfoApi::class.java)
