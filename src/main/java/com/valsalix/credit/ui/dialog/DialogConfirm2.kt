/*
 * A centered confirm popup like the one above that adds a title and takes the message as a
 * CharSequence, so styled or clickable spans are kept. The title property and the setters store
 * values that are applied only in onCreate, so they must be set before the popup is created. Each
 * button dismisses the popup and then runs its block, and a null label keeps the layout's text.
 */
package com.valsalix.credit.ui.dialog

import android.content.Context
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.valsalix.credit.R

class DialogConfirm2(context: Context) : CenterPopupView(context) {
    private var cancel: (() -> Unit)? = null
    private var confirm: (() -> Unit)? = null
    internal var title: String? = null
    private var content: CharSequence? = null
    private var cancelText: String? = null
    private var confirmText: String? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm2
    }

    override fun onCreate() {
        title?.let {
            findViewById<TextView>(R.id.title).text = it
        }
        content?.let {
            findViewById<TextView>(R.id.content).let { content ->
                content.movementMethod = LinkMovementMethod.getInstance()
                content.text = it
            }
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

    fun content(span: CharSequence) {
        content = span
    }
}
