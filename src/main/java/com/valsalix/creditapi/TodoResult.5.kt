/*
 * Serializable types that hold a credit response: names, a size, a type and an optional list of
 * entries, each with a title and body.
 */
package com.valsalix.creditapi

import kotlinx.serialization.Serializable

@Serializable
class TodoResult {

    /**
     * creditDtos defaults to null, so input without that key still decodes, while every other
     * property must be present.
     */
    @Serializable
    data class CreditResponseDto(
        val creditDtos: List<CreditDto>? = null,
        val cnName: String,
        val enName: String,
        val name: String,
        val size: Int,
        val type: String
    ) {
        @Serializable
        data class CreditDto(
            val body: String,
            val title: String
        )
    }
}
