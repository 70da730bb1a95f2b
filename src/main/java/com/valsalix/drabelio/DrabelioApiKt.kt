/*
 * Builds a DrabelioApi proxy from Apis.baseUrl each time the property is read.
 */
package com.valsalix.drabelio

import com.valsalix.base.api.Apis
import com.valsalix.base.net.retrofit

val drabelioApi: DrabelioApi
    get() = Apis.baseUrl.retrofit().create(DrabelioApi::class.java)
