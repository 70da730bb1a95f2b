/*
 * Queues popups shown after login so only one is on screen at a time, keyed by each popup's TAG.
 * add stores a popup and shows it at once only when the map was empty. Otherwise the dismiss
 * callback in show removes the finished popup and shows whichever entry remains first. Which popup
 * comes next follows HashMap iteration order, not the order of adding. If there is no access token
 * when show runs, every queued popup is dismissed and dropped.
 */
package com.valsalix.credit.utils

import androidx.fragment.app.FragmentActivity
import com.dylanc.longan.TAG
import com.lxj.xpopup.core.BasePopupView
import com.valsalix.base.UserRepository
import com.valsalix.credit.biome.isSupportBiometric
import com.valsalix.credit.biome.showBiometric
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.ui.dialog.BiometricSheetDialog
import com.valsalix.credit.ui.dialog.RepaymentSetBottomSheetDialog

object AfterLoginPop2 {
    /**
     * Shared queue of pending popups, keyed by TAG; a popup whose TAG is already present is
     * ignored.
     */
    private val pops = HashMap<String, BasePopupView>()
    /**
     * Queues the biometric prompt only if the user has not opted out, has not yet enrolled, and
     * the device supports biometrics.
     */
    fun addBiometricSheetDialog(fragmentActivity: FragmentActivity) {
        if (UserRepository.doNotShowBioTip) {
            return
        }
        if (UserRepository.hasBiometric) {
            return
        }
        if (!fragmentActivity.isSupportBiometric()) {
            return
        }
        val pop = BiometricSheetDialog(fragmentActivity)
        // A successful biometric check sets hasBiometric, so later calls return early at the
        // second check.
        pop.open = { fragmentActivity.showBiometric({ UserRepository.hasBiometric = true }, {}, { _, _ -> }) }
        add(pop)
    }
    fun add(pop: BasePopupView){
        if (pops[pop.TAG] != null){
            return
        }
        pops[pop.TAG] = pop
        // A size of 1 means nothing was queued before, so nothing is on screen; otherwise this
        // popup waits for the current one's dismiss callback.
        if (pops.size == 1){
            pops.values.firstOrNull()?.let { show(it) }
        }
    }

    data class PopupWrapper(
        val flag: String,
        val pop: BasePopupView
    )

    fun clear() {
        pops.values.forEach { it.dismiss() }
        pops.clear()
    }

    /**
     * Shows the first queued popup without removing it; it leaves the queue only when dismissed.
     */
    fun showIfHas() {
        pops.values.firstOrNull()?.let { show(it) }
    }
    private fun show(pop: BasePopupView) {
        // Without a token, queued popups are discarded rather than shown.
        if (LoginUser.accessToken.isEmpty()) {
            clear()
            return
        }
        // RepaymentSetBottomSheetDialog can be neither dragged down nor closed by a tap outside;
        // every other popup can.
        val isDismissible = pop !is RepaymentSetBottomSheetDialog
        pop.showWithDismiss(enableDrag = isDismissible, outDismiss = isDismissible) {
            // Show the next queued popup once this one is dismissed
            pops.remove(it.TAG)
            pops.values.firstOrNull()?.let { next -> show(next) }
        }
    }
}
