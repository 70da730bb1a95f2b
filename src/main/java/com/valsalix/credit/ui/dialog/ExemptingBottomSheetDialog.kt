/*
 * Bottom sheet listing exemption entries: each ExemptInfo in exemptInfos becomes one row showing
 * its name and its list lines. exemptInfos is read in onCreate, so it must be assigned before the
 * sheet is created. The OK button only dismisses the sheet, and the dismiss callback runs from
 * doAfterDismiss after the popup's own dismiss handling.
 */
package com.valsalix.credit.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.dividerSpace
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.dylanc.longan.dp
import com.lxj.xpopup.core.BottomPopupView
import com.valsalix.bill.ExemptInfo
import com.valsalix.credit.R
import com.valsalix.credit.ui.main.navigationBarHeight

class ExemptingBottomSheetDialog(context: Context) : BottomPopupView(context) {
    var dismiss: (() -> Unit)? = null
    var click: (() -> Unit)? = null
    var exemptInfos: List<ExemptInfo>? = null
    override fun getImplLayoutId(): Int {
        return R.layout.sheet_exempting
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        dismiss?.let { it() }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.bt_ok).setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.rv_exempt).linear().dividerSpace(25f.dp.toInt()).setup {
            addType<ExemptInfo> { R.layout.item_exempt }
            onBind {
                val item = getModel<ExemptInfo>()
                findView<TextView>(R.id.tv_tip).text = item.name
                // Joins the entries one per line, so a list of "a" and "b" shows as two lines.
                findView<TextView>(R.id.tv_step).text = item.list.joinToString("\n")
            }
        }.models = exemptInfos

        findViewById<View>(R.id.sheet1).let {
            // Adds the navigation bar height to the layout's existing bottom padding, for example
            // 20px plus a 48px bar gives 68px.
            it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, it.paddingBottom + navigationBarHeight)
        }
    }
}
