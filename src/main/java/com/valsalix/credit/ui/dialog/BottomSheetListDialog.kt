/*
 * Bottom sheet that lists strings and lets the user pick one before confirming. Tapping a row
 * marks it as checked, which records its position and redraws the list so only that row uses the
 * highlight color. The done button then closes the sheet and passes the position and its string to
 * onSelect. title and items must be set before the sheet is created, because they are read only in
 * onCreate.
 */
package com.valsalix.credit.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.dylanc.longan.getCompatColor
import com.lxj.xpopup.core.BottomPopupView
import com.valsalix.credit.R
import com.valsalix.credit.ui.main.navigationBarHeight

class BottomSheetListDialog(context: Context) : BottomPopupView(context) {
    var title: String? = null
    var onSelect: ((Int, String?) -> Unit)? = null
    var items: List<String>? = null
    /**
     * Starts at 0, so the first item counts as selected if the user confirms without tapping a
     * row.
     */
    private var checkedPosition = 0

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tv_done).setOnClickListener {
            dismiss()
            // When items is null, the string passed is null, while the position is still 0 or the
            // last checked one.
            onSelect?.invoke(checkedPosition, items?.get(checkedPosition))
        }
        findViewById<TextView>(R.id.title).text = title
        findViewById<RecyclerView>(R.id.rv_menu).linear()
            .divider { setColor(getCompatColor(R.color.color11)) }
            .setup {
                addType<String> { R.layout.item_menu2 }
                onBind {
                    val itemText = findView<TextView>(R.id.tv_item)
                    itemText.text = getModel()
                    if (this@BottomSheetListDialog.checkedPosition == modelPosition) {
                        itemText.setTextColor(itemText.getCompatColor(R.color.color1))
                    } else {
                        itemText.setTextColor(itemText.getCompatColor(R.color.color2))
                    }
                }
                singleMode = true
                onChecked { position, _, _ ->
                    this@BottomSheetListDialog.checkedPosition = position
                    // A full refresh makes the previously highlighted row rebind with the normal
                    // color.
                    notifyDataSetChanged()
                }
                onClick(R.id.tv_item) {
                    setChecked(getBindingAdapterPosition(), true)
                }
            }
            .models = items

        val sheet = findViewById<View>(R.id.sheet1)
        sheet.updatePadding(bottom = sheet.paddingBottom + navigationBarHeight)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_sheet_list
    }
}
