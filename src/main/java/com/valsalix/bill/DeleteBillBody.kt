/*
 * Serializable request body with a nullable bill id and a required integer sort type.
 */
package com.valsalix.bill

import kotlinx.serialization.Serializable

@Serializable data class DeleteBillBody(val billId: Long?, val sortType: Int)
