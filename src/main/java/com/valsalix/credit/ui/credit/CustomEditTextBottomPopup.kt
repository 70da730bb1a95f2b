/*
 * A bottom popup with one text field: the callback registered through onIpInput receives the
 * field's text when OK is tapped.
 */
package com.valsalix.credit.ui.credit

import android.content.Context
import android.view.View
import android.widget.EditText
import com.lxj.xpopup.core.BottomPopupView
import com.valsalix.credit.R

class CustomEditTextBottomPopup(context: Context) : BottomPopupView(context) {

    /**
     * Null until onIpInput runs, so an earlier OK tap only dismisses the popup.
     */
    private var block: ((String) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.pupop_input
    }

    override fun onCreate() {
        super.onCreate()
        val text = findViewById<EditText>(R.id.et_input)
        findViewById<View>(R.id.bt_ok).setOnClickListener {
            dismiss()
            block?.invoke(text.text.toString())
        }
    }


    fun onIpInput(block: (String) -> Unit) {
        this.block = block
    }
}
