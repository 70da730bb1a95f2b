/*
 * Bottom sheet reminding the user about overdue repayments. It reuses the repayment-setting layout
 * and overwrites its title, image, tip and button text in onCreate. overdueNum is read there, so
 * it must be set before the sheet is created, and it defaults to 0. The open button navigates to
 * the web page for the repayment list and then dismisses the sheet, and the dismiss callback runs
 * from doAfterDismiss.
 */
package com.valsalix.credit.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dylanc.longan.dp
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.lxj.xpopup.core.BottomPopupView
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.ui.main.navigationBarHeight

class RepaymentBottomSheetDialog(context: Context) : BottomPopupView(context) {
    var dismiss: (() -> Unit)? = null
    var click: (() -> Unit)? = null
    var overdueNum: Int = 0
    override fun getImplLayoutId(): Int {
        return R.layout.sheet_repayment_setting
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        dismiss?.let { it() }

    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.title).let {
            it.text = it.getString(R.string.repayment_reminder)
        }
        findViewById<ImageView>(R.id.iv).let {
            it.setImageDrawable(getCompatDrawable(R.drawable.svg_repayment))
        }
        findViewById<TextView>(R.id.tv_tip).let {
            // The overdue string is used as the format pattern, filled with overdueNum as its
            // single argument.
            it.text = String.format(getString(R.string.overdue), overdueNum)
        }
        findViewById<TextView>(R.id.bt_open).let {
            it.text = getString(R.string.repayment_now)
        }
        findViewById<View>(R.id.bt_open).setOnClickListener {
            NavManager.navigate(MobileNavigationDirections.actionToWeb(Apis.REPAYMENT_LIST))
            dismiss()
        }
        // Only with a navigation bar is the bottom padding replaced: 40dp plus the bar height.
        // Otherwise the layout's padding stays unchanged.
        if (navigationBarHeight > 0) {
            findViewById<View>(R.id.sheet1).let {
                // Worked example: at a density of 2, 40dp is 80px, so with a 48px bar the bottom
                // padding becomes 128px.
                it.setPadding(
                    it.paddingLeft,
                    it.paddingTop,
                    it.paddingRight,
                    40f.dp.toInt() + navigationBarHeight
                )
            }
        }
    }
}
