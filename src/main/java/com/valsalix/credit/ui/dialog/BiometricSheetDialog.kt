/*
 * Bottom sheet that offers to turn on biometrics: the open button closes it and runs the open
 * callback, and the state of its checkbox is saved when it closes.
 */
package com.valsalix.credit.ui.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import androidx.core.view.updatePadding
import com.lxj.xpopup.core.BottomPopupView
import com.valsalix.base.UserRepository
import com.valsalix.credit.R
import com.valsalix.credit.ui.main.navigationBarHeight

class BiometricSheetDialog(context: Context) : BottomPopupView(context) {
    var open: (() -> Unit)? = null

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.bt_open).setOnClickListener {
            dismiss()
            open?.invoke()
        }
        // Padding changes only when the navigation bar takes up space.
        if (navigationBarHeight>0){
            val sheet = findViewById<View>(R.id.sheet1)
            sheet.updatePadding(bottom = paddingBottom + navigationBarHeight)
        }

    }

    /**
     * Because the open button calls dismiss, this also runs on that path, so the checkbox choice
     * is stored however the sheet is closed.
     */
    override fun onDismiss() {
        val checkBox = findViewById<CheckBox>(R.id.cb_no)
        UserRepository.doNotShowBioTip = checkBox.isChecked
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_biometric
    }
}
