/*
 * Carries version-check data; both update flags are kept as required strings.
 */
package com.valsalix.config

import kotlinx.serialization.Serializable

/**
 * Decoding fails if either flag is missing, since only the last three fields default to null.
 */
@Serializable
data class ServiceVersion(
    val isForceUpdate: String,
    val isReminderUpdate: String,
    val jumpUrl: String? = null,
    val message: String? = null,
    val newVersion: String? = null,
)
