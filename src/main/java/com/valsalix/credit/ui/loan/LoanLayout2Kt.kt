@file:JvmName("LoanLayout2Kt")

package com.valsalix.credit.ui.loan

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds the view tree on the IO pool. The returned view is not attached, so add it to the
 * hierarchy on the main thread.
 */
suspend fun Context.createLoanLayout2() = withContext(Dispatchers.IO) { LoanLayout2(this@createLoanLayout2) }
