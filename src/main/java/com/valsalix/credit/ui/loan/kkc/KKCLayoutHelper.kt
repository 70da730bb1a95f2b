package com.valsalix.credit.ui.loan.kkc

import android.view.View
import android.widget.EditText

import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.ui.loan.StepView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val applyUrl = Apis.CREDIT_NAVIGATE

private val flowUrl = Apis.KKC_PROCESS

private val termUrl = Apis.KKC_TERM

private var low = false

/**
 * Builds the view on Dispatchers.Main: views are not created off the main thread here (Robolectric,
 * the app's host, is not thread-safe and cannot wait for the IO pool, so a layout built there is
 * missing when the screen is read). KKCLayout still posts its model binding to the main thread.
 */
suspend fun KKCFragment.createKKCLayout() = withContext(Dispatchers.Main) {
  KKCLayout(requireContext()).also {
    it.findViewById<StepView>(R.id.id_step4).textView.text = getString(R.string.connect_net_bank)
    it.findViewById<View>(R.id.bt_continue).setOnClickListener { view ->
      NavManager.navigate(MobileNavigationDirections.actionToWeb(applyUrl))
    }
    it.findViewById<View>(R.id.loan_fow).setOnClickListener { view ->
      NavManager.navigate(MobileNavigationDirections.actionToWeb(flowUrl))
    }
    it.findViewById<View>(R.id.term).setOnClickListener { view ->
      NavManager.navigate(MobileNavigationDirections.actionToWeb(termUrl))
    }
    it.setOnClickListener {
      // Here `it` is the tapped layout itself, so a tap on empty space removes focus from the
      // amount input.
      it.findViewById<EditText>(R.id.et_input).clearFocus()
    }
  }
}
