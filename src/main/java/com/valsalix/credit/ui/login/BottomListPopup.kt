/*
 * Bottom sheet that lists strings as tappable rows above a cancel button. Callers fill the rows
 * with items and set a handler with onSelect before the popup is shown. onCreate binds the rows to
 * the RecyclerView, and a tap dismisses the sheet and then reports the row index and text.
 */
package com.valsalix.credit.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.dividerSpace
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.dylanc.longan.dp
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.valsalix.credit.R
import com.valsalix.credit.ui.main.navigationBarHeight

@SuppressLint("ViewConstructor")
class BottomListPopup(context: Context) : BottomPopupView(context) {

    private var select: ((index: Int, title: String) -> Unit)? = null
    private val items = ArrayList<String>()

     /**
      * -1 means unset, so rows fall back to item_login_way; any other layout must contain a
      * bt_item TextView, since onBind and onClick look it up.
      */
     @LayoutRes
     internal var itemLayoutId = -1

    override fun getImplLayoutId() = R.layout.popup_bottom_list

    override fun getMaxHeight(): Int {
        // Caps the sheet at 70% of XPopupUtils.getAppHeight(context), truncated to Int.
        return (XPopupUtils.getAppHeight(context) * 0.7f).toInt()
    }

    /**
     * Runs the block directly on the backing list, so repeated calls append to the earlier rows.
     */
    fun items(block: (MutableList<String>.() -> Unit)) {
        items.block()
    }

    override fun onCreate() {
        findViewById<RecyclerView>(R.id.rv_item).linear().dividerSpace(20f.dp.toInt())
            .setup {
                val layoutId = if (itemLayoutId != -1) itemLayoutId else R.layout.item_login_way
                addType<String>(layoutId)
                onBind {
                    findView<TextView>(R.id.bt_item).text = getModel<String>()
                }
                onClick(R.id.bt_item) {
                    // The sheet is dismissed before the handler runs; bindingAdapterPosition is
                    // the index of the tapped row within items.
                    dismiss()
                    select?.invoke(bindingAdapterPosition, getModel())
                }
            }
            .models = items
        findViewById<View>(R.id.bt_cancel).setOnClickListener { this.dismiss() }

        val rootView = findViewById<View>(R.id.sheet)
        // Adds navigationBarHeight to the sheet's own bottom padding, so every time onCreate runs
        // it adds the height again.
        val paddingBottom = rootView.paddingBottom
        rootView.setPadding(rootView.paddingLeft,rootView.paddingTop,rootView.paddingRight,
            paddingBottom + navigationBarHeight)
    }

    fun onSelect(block: (index: Int, item: String) -> Unit) {
        select = block
    }
}
