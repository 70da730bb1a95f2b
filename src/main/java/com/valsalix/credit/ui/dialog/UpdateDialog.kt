/*
 * A centered popup that offers an update, with a title, a version label, content text, and update
 * and cancel buttons. Set the properties and confirm before onCreate reads them once.
 */
package com.valsalix.credit.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.valsalix.credit.R

class UpdateDialog(context: Context) : CenterPopupView(context) {
    var title: String? = null
    var content: String? = null
    var newVersion: String? = null
    var cancelShow = true

    private var confirmText: String? = null
    private var confirm: (() -> Unit)? = null

    fun confirm(text: String? = null, block: () -> Unit) {
        confirmText = text
        confirm = block
    }

    override fun getImplLayoutId() = R.layout.dialog_udate

    override fun onCreate() {
        findViewById<TextView>(R.id.tv_title).apply {
            title?.let { text = it }
        }
        findViewById<TextView>(R.id.tv_version).apply {
            newVersion?.let {
                visibility = View.VISIBLE
                // The version row is set visible only here, when newVersion is set; for example,
                // newVersion "2.1" shows "V2.1".
                text = "V$it"
            }
        }
        findViewById<TextView>(R.id.tv_content).apply {
            content?.let { text = it }
        }
        findViewById<TextView>(R.id.bt_update).apply {
            confirmText?.let { text = it }
            setOnClickListener {
                // Unlike cancel, update does not dismiss the popup, so it stays open after confirm
                // runs.
                confirm?.invoke()
            }
        }
        findViewById<TextView>(R.id.bt_cancel).apply {
            // If cancelShow is false, the cancel button is hidden and update is the only choice.
            visibility = if (cancelShow) View.VISIBLE else View.GONE
            setOnClickListener {
                dismiss()
            }
        }
    }
}
