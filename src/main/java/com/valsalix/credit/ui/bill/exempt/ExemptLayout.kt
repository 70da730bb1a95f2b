/*
 * Builds a screen with a title bar and, under it, a list of bank groups whose rows can expand to
 * show a detail row. Both child views are created and added to this layout as their properties are
 * set up, so the title bar is always added first. The list adapter binds two row types, group
 * headers and detail items, and loads its models once from getModel when it is created. onLayout
 * places the title bar at the top and the list directly beneath it.
 */
package com.valsalix.credit.ui.bill.exempt

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.widget.TitleBar
import com.valsalix.credit.widget.ViewApi

@SuppressLint("ViewConstructor")
class ExemptLayout(context: Context, attrs: AttributeSet? = null) : CustomLayout(context, attrs) {

    /**
     * Uses the exempting string resource as the centered title, full width and wrap-content
     * height.
     */
    private val titleBar: TitleBar = TitleBar(context).apply {
        this@ExemptLayout.addView(this)
        centerTitle.text = getString(R.string.exempting)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
    }

    /**
     * Has a 12dp margin on both sides and 10dp on top, with colored dividers that also appear
     * after the last row.
     */
    val exemptListView: RecyclerView = RecyclerView(context).apply {
        this@ExemptLayout.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).also {
            it.setMargins(12.dp, 10.dp, 12.dp, 0)
        }
        linear().divider {
            setColor(getCompatColor(R.color.color11))
            endVisible = true
        }.setup {
            addType<BankGroupModel>(R.layout.item_exempt_bank)
            addType<BankItemModel>(R.layout.item_exempt_expend)
            onBind {
                // The view type is the layout resource given to addType, so each branch reads the
                // model class registered for that layout.
                when (itemViewType) {
                    R.layout.item_exempt_bank -> {
                        val item = getModel<BankGroupModel>()
                        findView<TextView>(R.id.tv_bankName).text = item.title
                        findView<ImageView>(R.id.iv_expend).setImageResource(item.expendIcon)
                    }
                    R.layout.item_exempt_expend -> {
                        val item = getModel<BankItemModel>()
                        findView<TextView>(R.id.tv_detail).text = item.stepString
                        findView<TextView>(R.id.tv_name).text = item.name
                    }
                    else -> {}
                }
            }
            // A tap anywhere on a row's R.id.item view calls the library's expandOrCollapse on
            // that row.
            onClick(R.id.item) {
                expandOrCollapse()
            }
        }.models = getModel()
    }

    /**
     * Returns four identical groups, each holding one BankItemModel built from a heading string
     * and a list of step lines.
     */
    private fun getModel(): List<BankGroupModel> {
        val list = ArrayList<BankGroupModel>()
        for (i in 0 until 4) {
            list.add(BankGroupModel("東亞銀行", ArrayList<BankItemModel>().apply {
                add(BankItemModel("東亞銀行信用卡 24 小時客戶服務熱線\n東亞銀行信用卡服務熱線（36086628）", listOf(
                    "IVRS自助申請豁免步驟:",
                    "1.\u00a0按1選擇【廣東話】",
                    "2.\u00a0按3選擇信用卡有關服務",
                    "3.\u00a0輸入信用卡號碼 （如果沒有，請按*）",
                    "4.\u00a0如按了*後，請選擇3以豁免年費",
                    "5.\u00a0選擇1以豁免年費",
                    "輸入信用卡號碼之後按#進行申請豁免"
                )))
            }))
        }
        return list
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        with(titleBar) {
            layout(startToStartOf(this@ExemptLayout), topToTopOf(this@ExemptLayout))
        }
        // The list's top comes from titleBar, so the title bar is laid out first.
        exemptListView.layout(exemptListView.startToStartOf(this), exemptListView.topToBottomOf(titleBar))
    }
}
