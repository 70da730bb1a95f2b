/*
 * Serializable to-do payload made of a total count and a list of groups, where each group carries
 * per-category item lists plus its names and counts.
 */
package com.valsalix.creditapi

import kotlinx.serialization.Serializable

/**
 * 待办数据结构
 */
@Serializable
data class TodoResult(
    val total: Int,
    val dataList: List<TodoGroupDto>
) {
    /**
     * Every field here is nullable, so callers must null-check each category list and the size and
     * overdue counts before using them.
     */
    @Serializable
    data class TodoGroupDto (
        val creditDtos: List<TodoItem>?,
        val eddaDtos: List<TodoItem>?,
        val mgmDtos: List<TodoItem>?,
        val paymentDtos: List<TodoItem>?,
        val repaymentDtos: List<TodoItem>?,
        val cnName: String?,
        val enName: String?,
        val name: String?,
        val size: Int?,
        val type: String?,
        val overdueNum: Int?
    )
}
