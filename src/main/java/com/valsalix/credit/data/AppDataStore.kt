/*
 * Holds app-wide settings in a preference store named "app"; each property reads and writes one
 * typed key, with defaults such as 60, false and true.
 */
package com.valsalix.credit.data

import com.dylanc.datastore.DataStoreOwner

object AppDataStore : DataStoreOwner("app") {
    val pushToken by stringPreference()
    val codeTime by longPreference(60)

    /**
     * 接口根路径
     */
    val baseUrl by stringPreference()

    /**
     * h5debug
     */
    val h5Debug by booleanPreference(false)

    val queryCode by booleanPreference(true)

    val docType by stringPreference()

    val h5Url by stringPreference()

    val deviceId by stringPreference()
}
