/*
 * Serializable request body that carries the config keys sent by CommonConfigFeature.
 */
package com.valsalix.config

import kotlinx.serialization.Serializable

@Serializable
data class ConfigBody(
    val keys: String,
)
