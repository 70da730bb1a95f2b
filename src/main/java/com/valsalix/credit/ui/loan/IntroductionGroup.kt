/*
 * A card that stacks three children vertically: a bold title, a non-scrolling list of introduction
 * entries, and a conditions line with a trailing arrow. Entries arrive through the models
 * property, which hands them to the list. Each entry is either a plain icon, title and
 * description, or the same fields plus bank names shown in a nested four-column grid. onLayout
 * places each child below the one before it, and getGroupHeight adds up the same children so the
 * measured size matches that stacking.
 */
package com.valsalix.credit.ui.loan

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.dividerSpace
import com.drake.brv.utils.grid
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.dylanc.longan.mainThread
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi
import com.valsalix.credit.widget.cp

class IntroductionGroup(context: Context, attrs: AttributeSet? = null) : Group(context, attrs) {
    init {
        setBackgroundResource(R.drawable.bg_ff_16)
        setPadding(20.dp, 26.dp, 20.dp, 27.dp)
    }

    private val titleView : AppCompatTextView = AppCompatTextView(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
        textSize = 18.cp
        styleBold()
        setTextColor(getCompatColor(R.color.color1))
        text = getString(R.string.product_des)
    }
    private val introductionList = RecyclerView(context).apply {
        // RecyclerView is itself a ViewGroup, so the group has to be named explicitly
        this@IntroductionGroup.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
            setMargins(0, 12.dp, 0, 0)
        }
        mainThread {
            // Scrolling is turned off so the list does not scroll on its own inside the card, and
            // entries are separated by 40dp of space.
            linear(
                scrollEnabled = false
            ).dividerSpace(40.dp).setup {
                // Each model class is registered with its own layout, and onBind below tells the
                // two row kinds apart by comparing itemViewType with these layout ids.
                addType<IntroductionItemWithBank>(R.layout.item_introduction_grid)
                addType<IntroductionItem>(R.layout.item_introduction)
                onBind {
                    when(itemViewType) {
                        R.layout.item_introduction -> {
                            val item = getModel<IntroductionItem>()
                            this.findView<ImageView>(R.id.iv1).setImageResource(item.imgRes)
                            this.findView<TextView>(R.id.tv1).text = item.title
                            this.findView<TextView>(R.id.tv2).text = item.des
                        }

                        R.layout.item_introduction_grid -> {
                            val itemWithBank = getModel<IntroductionItemWithBank>()
                            // nested four-column grid listing the bank names
                            this.findView<RecyclerView>(R.id.rv_item).grid(4).setup {
                                addType<String>(R.layout.item_introduction_bank)
                                onBind {
                                    findView<TextView>(R.id.text).text = getModel<String>()
                                }
                            }.models = itemWithBank.banks
                            val item = itemWithBank.introductionItem
                            this.findView<ImageView>(R.id.iv1).setImageResource(item.imgRes)
                            this.findView<TextView>(R.id.tv1).text = item.title
                            this.findView<TextView>(R.id.tv2).text = item.des
                        }
                    }
                }
            }
        }
    }
    /**
     * The setter passes the list straight to the RecyclerView. Only IntroductionItem and
     * IntroductionItemWithBank have a layout registered, so those are the entry types the list can
     * bind.
     */
    internal var models: List<Any>? = null
        set(value) {
            introductionList.models = value
            field = value
        }
    internal val conditionsView: AppCompatTextView = AppCompatTextView(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(0, 40.dp, 0, 0)
        }
        textSize = 14.cp
        setTextColor(getCompatColor(R.color.color6))
        text = getString(R.string.discount_detail3)
        val arrow: Drawable? = getCompatDrawable(R.drawable.svg_arrow_right2)
        arrow?.let {
            // setCompoundDrawables draws the drawable within whatever bounds it already has, so
            // the bounds are set first, with the top pushed 1dp down.
            arrow.setBounds(
                0, 1.dp, it.intrinsicHeight, it.intrinsicWidth
            )
            setCompoundDrawables(null, null, arrow, null)
        }
        compoundDrawablePadding = 2.dp
    }

    /**
     * The children are placed in order, because each one is positioned from the previous one: the
     * title at the start and top, the list below the title, and the conditions text centered
     * horizontally below the list.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        titleView.layout(titleView.startToStartOf(this), titleView.topToTopOf(this))
        introductionList.layout(introductionList.startToStartOf(this), introductionList.topToBottomOf(titleView))
        conditionsView.layout(conditionsView.horizontalCenterOfView(this), conditionsView.topToBottomOf(introductionList))
    }

    override fun getGroupWidth(): Int {
        return 0
    }

    /**
     * The height is the vertical padding plus each child's measured height with its margins. For
     * example, the list adds its 12dp top margin and the conditions text adds its 40dp top margin.
     */
    override fun getGroupHeight(): Int {
        val t1 = padVertical
        val t2 = t1 + titleView.measuredHeightWithMargins
        val t3 = t2 + introductionList.measuredHeightWithMargins
        return t3 + conditionsView.measuredHeightWithMargins
    }

    data class IntroductionItem(
        val imgRes: Int,
        val title: String,
        val des: String
    )
    /**
     * Bound with item_introduction_grid: the wrapped item fills the icon and texts, and banks
     * fills the inner grid one name per cell.
     */
    data class IntroductionItemWithBank(
        val banks: List<String>,
        val introductionItem: IntroductionItem
    )
}
