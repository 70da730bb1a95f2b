@file:JvmName("LoanFragmentKt")

package com.valsalix.credit.ui.loan

import android.content.Context
import com.valsalix.base.api.Apis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

val LINK_COUPON = Apis.LINK_COUPON

/**
 * Builds LoanLayout on Dispatchers.IO, keeping construction off the calling thread.
 */
suspend fun Context.noCashLayout(): LoanLayout = withContext(Dispatchers.IO) {
    LoanLayout(this@noCashLayout)
}
