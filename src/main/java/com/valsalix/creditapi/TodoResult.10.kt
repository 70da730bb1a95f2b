package com.valsalix.creditapi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The to-do groups of a customer, one optional group per kind, and the repayment summary type.
@Serializable
class TodoResult(
    val creditResponseDto: TodoGroupDto? = null,
    val eddaResponseDto: TodoGroupDto? = null,
    val mgmResponseDto: TodoGroupDto? = null,
    val paymentResponseDto: TodoGroupDto? = null,
    val repaymentResponseDto: TodoGroupDto? = null
) {
    // Holds the repayment list, names and counts.
    @Serializable
    class RepaymentResponseDto(
        val repaymentDtos: List<RepaymentDto>? = null,
        val cnName: String,
        val enName: String,
        val name: String,
        val overdueNum: Int,
        @SerialName("siz")
        val size: Int,
        val type: String
    )

}
