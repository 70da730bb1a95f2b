/*
 * Bottom sheet with one button that closes the sheet and then runs the optional click callback,
 * with the sheet's bottom padding grown by the navigation bar height so its content stays above
 * the bar.
 */
package com.valsalix.credit.ui.dialog

import android.content.Context
import android.view.View
import androidx.core.view.updatePadding
import com.lxj.xpopup.core.BottomPopupView
import com.valsalix.credit.R
import com.valsalix.credit.ui.main.navigationBarHeight

class ApplyTipBottomSheetDialog(context: Context) : BottomPopupView(context) {
    var click: (() -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.sheet_apply
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.bt_ok).setOnClickListener {
            dismiss()
            click?.invoke()
        }
        val sheet = findViewById<View>(R.id.sheet1)
        sheet.updatePadding(bottom = sheet.paddingBottom + navigationBarHeight)
    }
}
