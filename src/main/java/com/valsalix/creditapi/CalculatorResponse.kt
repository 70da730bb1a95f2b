/*
 * Carries a min and max Double pair that kotlinx.serialization can encode and decode.
 */
package com.valsalix.creditapi

import kotlinx.serialization.Serializable

@Serializable
data class CalculatorResponse(val min:Double, val max: Double)
