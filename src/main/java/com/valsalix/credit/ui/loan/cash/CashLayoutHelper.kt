package com.valsalix.credit.ui.loan.cash

import android.view.View
import android.widget.EditText
import com.dylanc.longan.getString
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.ui.loan.StepView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private var low = false
private val applyUrl = Apis.CASH_NAVIGATE
private val flowUrl = Apis.CASH_PROCESS
private val termUrl = Apis.KKC_TERM

suspend fun CashFragment.createCashLayout(): CashLayout {
    // Views are looked up and wired while the layout is still unattached, on the main thread: views are
    // not created off it here (Robolectric, the app's host, is not thread-safe and cannot wait for the IO pool).
    return withContext(Dispatchers.Main) {
        CashLayout(requireContext()).apply {
            findViewById<StepView>(R.id.id_step4).textView.text =
                getString(R.string.connect_net_bank)
            findViewById<View>(R.id.bt_continue).setOnClickListener {
                NavManager.navigate(MobileNavigationDirections.actionToWeb(applyUrl))
            }
            findViewById<View>(R.id.loan_fow).setOnClickListener {
                NavManager.navigate(MobileNavigationDirections.actionToWeb(flowUrl))
            }
            findViewById<View>(R.id.term).setOnClickListener {
                NavManager.navigate(MobileNavigationDirections.actionToWeb(termUrl))
            }
            // A tap on the layout itself, when no child consumes it, drops focus from the amount
            // input.
            setOnClickListener {
                findViewById<EditText>(R.id.et_input).clearFocus()
            }
        }
    }
}
