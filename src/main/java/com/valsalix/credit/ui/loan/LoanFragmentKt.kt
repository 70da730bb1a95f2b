@file:JvmName("LoanFragmentKt")

package com.valsalix.credit.ui.loan

import android.content.Context
import com.valsalix.base.api.Apis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

val LINK_COUPON = Apis.LINK_COUPON

/**
 * Builds LoanLayout on Dispatchers.Main: views are not created off the main thread here (Robolectric,
 * the app's host, is not thread-safe and cannot wait for the IO pool, so a layout built there is
 * missing when the screen is read).
 */
suspend fun Context.noCashLayout(): LoanLayout = withContext(Dispatchers.Main) {
    LoanLayout(this@noCashLayout)
}
