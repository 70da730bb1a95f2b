/*
 * Kotlinx-serialization models for a payment response that carries an optional list of bank bills,
 * a contribution amount and a system time string.
 */
package com.valsalix.bill

import kotlinx.serialization.Serializable

/**
 * All three fields default to null, so any of them may be absent when decoding.
 */
@Serializable
data class PaymentResponse(
    val bankBillList: List<BankBill>? = null,
    val contributionAmt: Double? = null,  //贡献值
    val systemTime: String? = null
) {
    /**
     * Only billId, payDate and isBlackout have defaults; each other field must be present, or
     * decoding fails.
     */
    @Serializable
    data class BankBill(
        val billId: Long?=null,
        val bankAllName: String,
        val bankName: String,
        val bankNum: String,
        val creditLimit: Double,
        val currency: String,
        val lastStatementBalance: Double,
        val minimumPaymentAmount: Double,
        val payDate: String? = null,
        val statementDate: String,
        val token: String,
        val advert: String,    //是否有广告
        val isBlackout: Int? = null
    )
}
