/*
 * Payload of the GetMark result, passed unchanged into MarkResult and News.
 */
package com.valsalix.config

import kotlinx.serialization.Serializable

@Serializable
data class MarkResponse(val isMark: Int)
