/*
 * Holds four required strings that kotlinx.serialization encodes and decodes as one object.
 */
package com.valsalix.drabelio

import kotlinx.serialization.Serializable

@Serializable
 data class InitBody(
    val metaInfo: String,
    val serviceLevel: String,
    val docType: String,
    val v: String
)
