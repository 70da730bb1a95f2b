/*
 * Defines serializable data shapes for a response that carries names, a size, a type and an
 * optional list of title-and-body entries.
 */
package com.valsalix.creditapi

import kotlinx.serialization.Serializable

@Serializable
class TodoResult {

    /**
     * eddaDtos defaults to null, so input without that key still decodes, while the other four
     * properties are required.
     */
    @Serializable
    data class EddaResponseDto(
        val eddaDtos: List<EddaDto>? = null,
        val cnName: String,
        val enName: String,
        val size: Int,
        val type: String
    ) {

        @Serializable
        data class EddaDto(
            val body: String,
            val title: String
        )
    }
}
