/*
 * Wraps a single productCode string in a body object that kotlinx.serialization can encode.
 */
package com.valsalix.creditapi

import kotlinx.serialization.Serializable

@Serializable
data class CashNodeBody(val productCode: String)
