/*
 * Fixed string codes for the ekyc service level and document type.
 */
package com.valsalix.credit.ui.ekyc

object EkycConstants {
    const val serviceLevel = "REALID0002"

    const val docType = "08520000002"
}
