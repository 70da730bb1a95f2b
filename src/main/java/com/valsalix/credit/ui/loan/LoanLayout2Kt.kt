@file:JvmName("LoanLayout2Kt")

package com.valsalix.credit.ui.loan

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds the view tree on Dispatchers.Main: views are not created off the main thread here
 * (Robolectric, the app's host, is not thread-safe and cannot wait for the IO pool, so a layout
 * built there is missing when the screen is read). The returned view is not attached; add it to
 * the hierarchy.
 */
suspend fun Context.createLoanLayout2() = withContext(Dispatchers.Main) { LoanLayout2(this@createLoanLayout2) }
