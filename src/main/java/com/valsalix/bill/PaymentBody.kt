/*
 * Serializable body carrying one integer sort type.
 */
package com.valsalix.bill

import kotlinx.serialization.Serializable

/**
 * sortType has no default, so input without it fails to decode.
 */
@Serializable
data class PaymentBody(val sortType: Int)
