/*
 * Describes a fee response for kotlinx.serialization: a time string plus an optional list of fee
 * records, each holding nested named string lists.
 */
package com.valsalix.bill

import kotlinx.serialization.Serializable

/**
 * feeList defaults to null, so a payload without it still decodes, but time has no default and
 * must be present.
 */
@Serializable
data class FeeResponse(
    val feeList: List<Fee>? = null,
    val time: String
) {
    /**
     * Every field here lacks a default.
     */
    @Serializable
    data class Fee(
        val amountIn: Double,
        val amountOut: Double,
        val amountState: String,
        val balance: Double,
        val bankName: String,
        val billDate: String,
        val billId: Int,
        val billMoneyFeeList: List<BillMoneyFee>,
        val billTransactionId: Int,
        val createdTime: String,
        val currency: String,
        val isSort: Int,
        val particulars: String,
        val token: String,
        val transactionDate: String,
        val updatedTime: String
    ) {
        @Serializable
        data class BillMoneyFee(
            val list: List<String>,
            val name: String
        )
    }
}
