package com.valsalix.creditapi

import kotlinx.serialization.Serializable

/**
 * Fields defaulting to null may be absent from decoded input, while every other field is required,
 * so decoding fails if one is missing.
 */
@Serializable
data class TodoResult(
    val todoGroupDto: TodoGroupDto,

    val paymentResponseDtos: List<PaymentResponseDto>? = null,
    val repaymentResponseDto: RepaymentResponseDto? = null

) {



    @Serializable
    data class PaymentResponseDto(

        val paymentDtos: List<PaymentDto>? = null,

        val cnName: String,
        val enName: String,
        val name: String,
        val size: Int,
        val type: String
    ) {


        @Serializable
        data class PaymentDto(
            val body: String,
            val title: String
        )
    }

    @Serializable
    data class RepaymentResponseDto(

        val repaymentDtos: List<RepaymentDto>? = null,

        val cnName: String,
        val enName: String,
        val name: String,
        val overdueNum: Int,
        val siz: Int,
        val type: String
    )
}
