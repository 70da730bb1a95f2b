/*
 * A centered popup that shows an optional title, link-aware content and one confirm button.
 * Callers set title, content and confirm before it is shown, because onCreate reads these fields
 * once, when the layout is built.
 */
package com.valsalix.credit.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.valsalix.credit.R

@SuppressLint("ViewConstructor")
class TipDialog(context: Context) : CenterPopupView(context) {
    var title: String? = null
    private var content: CharSequence? = null
    private var confirmText: String? = null
    private var confirm: (() -> Unit)? = null

    fun confirm(text: String? = null, block: () -> Unit) {
        confirmText = text
        confirm = block
    }

    fun content(content: CharSequence) {
        this.content = content
    }

    override fun getImplLayoutId() = R.layout.dialog_code_error

    override fun onCreate() {
        findViewById<TextView>(R.id.title).apply {
            text = title
            // A null or empty title removes the title row entirely, so no blank space is left.
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_content).apply {
            // LinkMovementMethod makes clickable spans inside the content respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            content?.let { text = it }
        }
        findViewById<TextView>(R.id.bt_ok).apply {
            confirmText?.let { text = it }
            setOnClickListener {
                // The popup is dismissed first and the callback runs after, so a null callback
                // just closes it.
                dismiss()
                confirm?.invoke()
            }
        }
    }

    fun content(span: SpannedString) {
        content = span
    }
}
