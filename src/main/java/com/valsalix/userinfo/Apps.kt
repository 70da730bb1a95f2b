/*
 * Holds one app's name, code, system flag and install and update times as strings for kotlinx
 * serialization.
 */
package com.valsalix.userinfo

import kotlinx.serialization.Serializable

/**
 * Property names become the serialized keys, so renaming one changes the encoded format.
 */
@Serializable
data class Apps(
    val appsAppName: String,
    val appsAppCode: String,
    val appsIsSystem: String,
    val appsInstallTime: String,
    val appsUpdateTime: String,
)
