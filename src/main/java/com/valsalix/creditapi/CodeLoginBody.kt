/*
 * Groups a person's identity details as plain strings for kotlinx serialization.
 */
package com.valsalix.creditapi

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails unless all seven keys are present.
 */
@Serializable
data class CodeLoginBody(
    val firstName: String,
    val lastName: String,
    val idCard: String,
    val sex: String,
    val birthday: String,
    val birthAddress: String,
    val idType: String,
)
