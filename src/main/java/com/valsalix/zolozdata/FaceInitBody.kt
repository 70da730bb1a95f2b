/*
 * Serializable body of five required strings; none has a default, so all five must be given.
 */
package com.valsalix.zolozdata

import kotlinx.serialization.Serializable

@Serializable
data class FaceInitBody(
    val phone: String,
    val metaInfo: String,
    val serviceLevel: String,
    val docType: String,
    val v: String,
)
