package com.valsalix.credit.ui.credit

import com.valsalix.drabelio.DrabelioResult
import com.valsalix.zolozdata.DrabelioInitResponse

/**
 * Both Drabelio fields stay null until their responses are stored.
 */
data class ViewModel(
    val isLoading: Boolean,
    val isUploadSuccess: Boolean,
    val drabelioInitResponse: DrabelioInitResponse? = null,
    val zResult: DrabelioResult.Result? = null
) {
}
