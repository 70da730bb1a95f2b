/*
 * Serializable response holding a lock flag; the reason is optional and defaults to null when
 * absent.
 */
package com.valsalix.bill

import kotlinx.serialization.Serializable

@Serializable data class BillNodeResponse(val ekyLock: Boolean,val ekyLockReason: String? = null)
