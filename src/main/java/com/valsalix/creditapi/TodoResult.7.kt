/*
 * Defines kotlinx.serialization shapes for a response carrying names, a size, a type and an
 * optional list of title/body items.
 */
package com.valsalix.creditapi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class TodoResult {

    /**
     * Only mgmDtos has a default, so input without that key decodes to null; any other missing
     * field fails decoding.
     */
    @Serializable
    data class MgmResponseDto(
        @SerialName("mgmDtos")
        val mgmDtos: List<MgmDto>? = null,
        @SerialName("cnName")
        val cnName: String,
        @SerialName("enName")
        val enName: String,
        val name: String,
        val size: Int,
        val type: String,
    ) {

        @Serializable
        data class MgmDto(
            val body: String,
            val title: String
        )
    }
}
