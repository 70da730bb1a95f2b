/*
 * kotlinx serialization models for a to-do payload: an optional group with a summary string and a
 * list of items.
 */
package com.valsalix.creditapi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Holds no properties; it only namespaces the nested models.
 */
@Serializable
class TodoResult {

    @Serializable
    class TodoGroupDto(
        @SerialName("amtTodoList")
        val amtTodoList: TodoGroup? = null,
    ) {
        @Serializable
        data class TodoGroup(
            @SerialName("todoSum")
            val todoSum: String?,
            @SerialName("todoList")
            val todoList: List<TodoItem>? = null,
        )

        /**
         * Each field defaults to null, so any subset of keys decodes.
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
    }
}
