/*
 * Shows a centered confirm popup whose message, button labels and button actions are stored by the
 * content, cancel and confirm setters and applied once in onCreate. The setters must therefore run
 * before the popup is created, because later calls change fields the views no longer read. Either
 * button dismisses the popup first and then runs its stored block, if any.
 */
package com.valsalix.credit.ui.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.valsalix.credit.R

class DialogConfirm(context: Context) : CenterPopupView(context) {
    private var cancel: (() -> Unit)? = null
    private var confirm: (() -> Unit)? = null
    private var cancelText: String? = null
    private var confirmText: String? = null
    private var content: String? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm
    }

    override fun onCreate() {
        // Without content, the layout's own message text stays.
        content?.let {
            findViewById<TextView>(R.id.content).text = it
        }
        findViewById<TextView>(R.id.bt_cancel).let {
            it.setOnClickListener {
                dismiss()
                cancel?.invoke()

            }
            cancelText?.let { text ->
                it.text = text
            }
        }
        findViewById<TextView>(R.id.bt_confirm).let {
            it.setOnClickListener {
                dismiss()
                confirm?.invoke()

            }
            confirmText?.let { text ->
                it.text = text
            }
        }
    }

    fun cancel(text: String? = null, block: () -> Unit) {
        cancelText = text
        cancel = block
    }

    fun confirm(text: String? = null, block: () -> Unit) {
        confirmText = text
        confirm = block
    }

    fun content(content: String) {
        this.content = content
    }
}
