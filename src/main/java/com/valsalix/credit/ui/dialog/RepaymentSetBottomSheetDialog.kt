/*
 * Bottom sheet that prompts the user to open repayment settings. It uses the same layout as the
 * repayment reminder but keeps the texts and image that the layout defines. The open button
 * dismisses the sheet first and then navigates to the credit settings web page, and the dismiss
 * callback runs from doAfterDismiss.
 */
package com.valsalix.credit.ui.dialog

import android.content.Context
import android.view.View
import com.dylanc.longan.dp
import com.lxj.xpopup.core.BottomPopupView
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.ui.main.navigationBarHeight

class RepaymentSetBottomSheetDialog(context: Context) : BottomPopupView(context) {
    var dismiss: (() -> Unit)? = null
    var click: (() -> Unit)? = null
    override fun getImplLayoutId(): Int {
        return R.layout.sheet_repayment_setting
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        dismiss?.let { it() }

    }

    override fun onCreate() {
        super.onCreate()
        setOnDragListener(null)
        findViewById<View>(R.id.bt_open).setOnClickListener {
            dismiss()
            NavManager.navigate(MobileNavigationDirections.actionToWeb(Apis.CREDIT_SET))
        }
        // As in the reminder sheet, the bottom padding becomes 40dp plus the bar height only when
        // a navigation bar is present.
        if (navigationBarHeight > 0) {
            findViewById<View>(R.id.sheet1).let {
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
