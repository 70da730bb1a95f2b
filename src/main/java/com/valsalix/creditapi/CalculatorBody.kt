/*
 * Serializable request body carrying the loan calculation inputs.
 */
package com.valsalix.creditapi

import kotlinx.serialization.Serializable

@Serializable
data class CalculatorBody(
    val loanAmt: Long,
    val productCode: String,
    val repaymentNumber: Int
)
