/*
 * Models a serializable to-do result whose three optional repayment layers share one response
 * shape, nested under extraInfo for the no-bill layer.
 */
package com.valsalix.creditapi

import kotlinx.serialization.Serializable

@Serializable
data class TodoResult(
    val noBillRepaymentLayer: NoBillRepaymentLayerDto? = null,
    val overdueRepaymentLayer: RepaymentResponseDto? = null,
    val repaymentLayer: RepaymentResponseDto? = null,
    val todoLayer: TodoLayerDto
) {
    @Serializable
    data class NoBillRepaymentLayerDto(
        val extraInfo: RepaymentResponseDto
    )

    @Serializable
    data class RepaymentResponseDto(

        val repaymentDtos: List<RepaymentDto>? = null,

        val cnName: String,
        val enName: String,
        val name: String,
        val overdueNum: Int,
        val siz: Int,
        val type: String
    ) {

        @Serializable
        data class RepaymentDto(
            val amt: Int,
            val billId: String,
            val billTime: String,
            val body: String,
            val contractNo: String,
            val isOverdue: String,
            val orderId: String,
            val title: String
        )
    }
}
