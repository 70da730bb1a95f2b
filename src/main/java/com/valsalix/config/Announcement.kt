/*
 * Serializable notice record whose time window and type stay raw strings.
 */
package com.valsalix.config

import kotlinx.serialization.Serializable

@Serializable
data class Announcement(
    val endTime: String,
    val notice: String,
    val startTime: String,
    val title: String,
    val type: String
)
