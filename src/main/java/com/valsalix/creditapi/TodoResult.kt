/*
 * Models a serializable to-do response made of up to five optional groups, each holding optional
 * item lists, display names, a size and an overdue count; kotlinx.serialization fills absent
 * fields with the declared defaults.
 */
package com.valsalix.creditapi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TodoResult(
    val creditResponseDto: TodoGroupDto? = null,
    val eddaResponseDto: TodoGroupDto? = null,
    val mgmResponseDto: TodoGroupDto? = null,
    val paymentResponseDto: TodoGroupDto? = null,
    val repaymentResponseDto: TodoGroupDto? = null
) {

    /**
     * A plain class rather than a data class, so equality is by identity, and size is stored as
     * sent rather than counted from the lists.
     */
    @Serializable
    class TodoGroupDto(
        val creditDtos: List<TodoItem>? = null,
        val eddaDtos: List<TodoItem>? = null,
        val mgmDtos: List<TodoItem>? = null,
        val paymentDtos: List<TodoItem>? = null,
        val repaymentDtos: List<TodoItem>? = null,
        val cnName: String? = null,
        val enName: String? = null,
        val name: String? = null,
        val size: Int? = 0,
        val type: String? = null,
        val overdueNum: Int? = 0
    ) {
        // All items of the group, skipping the lists that are absent
        fun getItems(): List<TodoItem> {
            // Lists join in declared order, so 2 credit items plus 1 payment item give 3 items
            // with credit first; all-null lists give an empty list.
            return listOfNotNull(
                creditDtos, eddaDtos, mgmDtos, paymentDtos, repaymentDtos
            ).flatten()
        }

        /**
         * Every field is nullable with a null default, so items missing keys still decode.
         */
        @Serializable
        data class TodoItem(
            @SerialName("amt")
            val amt: Double? = null,
            @SerialName("billId")
            val billId: String? = null,
            @SerialName("billTime")
            val billTime: String? = null,
            @SerialName("body")
            val body: String? = null,
            @SerialName("contractNo")
            val contractNo: String? = null,
            @SerialName("isOverdue")
            val isOverdue: String? = null,
            @SerialName("orderId")
            val orderId: String? = null,
            @SerialName("title")
            val title: String? = null,
            @SerialName("productCode")
            val productCode: String? = null,
        )

        /**
         * Written by hand because a plain class has no generated toString.
         */
        override fun toString(): String {
            return "TodoGroupDto(creditDtos=$creditDtos, eddaDtos=$eddaDtos, mgmDtos=$mgmDtos, " +
                "paymentDtos=$paymentDtos, repaymentDtos=$repaymentDtos, cnName=$cnName, " +
                "enName=$enName, name=$name, size=$size, type=$type, overdueNum=$overdueNum)"
        }
    }

}
