/*
 * Shows a legend for a pie chart: a header row with a name title on the left and a value title on
 * the right, and under it a fixed-height list of bill categories with a color swatch, name and
 * formatted amount. Rows are checkable one at a time; a click flips the row's checked flag in its
 * model, the row is redrawn with or without a tinted gradient background, and the change is passed
 * to `onItemCheck`. The measuring and layout overrides place the header titles side by side and
 * the list directly beneath the name title.
 */
package com.valsalix.credit.ui.bill.analysis

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.styleAmt
import com.valsalix.credit.utils.formatAmt
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class PieLegendGroup(
    context: Context, attrs: AttributeSet? = null
) : Group(context, attrs), ViewApi.WithAdapter {

    private val titleItemName: AppCompatTextView
    private val titleItemValue: AppCompatTextView

    internal val itemListView: RecyclerView

    /**
     * Called after the model's flag is updated and the row is refreshed, with the adapter position
     * and the new state; null means nobody is told.
     */
    internal var onItemCheck: ((position: Int, checked: Boolean) -> Unit)? = null

    init {

        titleItemName = AppCompatTextView(context).also { view ->
            addView(view)
            val params = ViewApi.LayoutParams(wrapContent, wrapContent)
            params.setMargins(9.dp, 0, 0, 0)
            view.layoutParams = params
            view.setTextSize(16f)
            view.setTextColor(view.getCompatColor(R.color.color19))
            view.text = view.getString(R.string.legend_name)
        }

        titleItemValue = AppCompatTextView(context).also { view ->
            addView(view)
            val params = ViewApi.LayoutParams(wrapContent, wrapContent)
            params.setMargins(0, 0, 15.dp, 0)
            view.layoutParams = params
            view.setTextSize(16f)
            view.setTextColor(view.getCompatColor(R.color.color19))
            view.text = view.getString(R.string.legend_value)
        }

        itemListView = RecyclerView(context).also { view ->
            addView(view)
            // The list height is fixed at 202dp regardless of item count, so longer legends scroll
            // inside it.
            val params = ViewApi.LayoutParams(matchParent, 202.dp)
            params.setMargins(0, 5.dp, 0, 0)
            view.layoutParams = params
            view.linear().setup {
                addType<CheckableBillSort>(R.layout.item_pie_legent)
                onBind {
                    val item = getModel<CheckableBillSort>()
                    val billSort = item.billSort
                    // Views are recycled, so the background must be cleared for unchecked rows or
                    // a previously checked row's gradient would reappear.
                    if (item.isChecked) {
                        itemView.background = createDrawable(billSort.color)
                    } else {
                        itemView.background = null
                    }
                    // A null or empty color leaves the swatch background as it is, and
                    // `Color.parseColor` is never reached with it.
                    if (!billSort.color.isNullOrEmpty()) {
                        findView<ImageView>(R.id.iv)
                            .setBackgroundColor(Color.parseColor(billSort.color))
                    }
                    findView<TextView>(R.id.tv_item_name).text = billSort.name
                    findView<TextView>(R.id.tv_item_value).apply {
                        styleAmt()
                        text = billSort.amt.formatAmt
                    }
                }
                // With single mode in BRV, checking one row unchecks the one checked before, and
                // each of those changes goes through `onChecked`.
                singleMode = true
                onChecked { position, checked, allChecked ->
                    (getModel<CheckableBillSort>(position)).isChecked = checked
                    notifyItemChanged(position)
                    onItemCheck?.invoke(position, checked)
                }
                onClick(R.id.item_legend) {
                    // The current flag is inverted, so clicking an already checked row unchecks
                    // it.
                    val checked = !getModel<CheckableBillSort>().isChecked
                    setChecked(bindingAdapterPosition, checked)
                }

            }
        }
    }

    /**
     * Builds a left-to-right gradient from the same color at alpha 0x05 (about 2%) to 0x26 (about
     * 15%); returns null for a null or empty string, which `onBind` uses as no background.
     */
    fun createDrawable(colorString: String?): Drawable? {
        if (colorString.isNullOrEmpty()) return null
        val parseColor = Color.parseColor(colorString)
        val colors = IntArray(2).apply {
            this[0] = ColorUtils.setAlphaComponent(parseColor, 0x05)
            this[1] = ColorUtils.setAlphaComponent(parseColor, 0x26)
        }
        return GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply {
            shape = GradientDrawable.RECTANGLE
            gradientType = GradientDrawable.LINEAR_GRADIENT
        }
    }

    /**
     * The height counts only the name title as the header, so the value title is assumed to fit on
     * the same row; e.g. 8px padding, 30px title and 207dp list sum directly.
     */
    override fun getGroupHeight(): Int {
        val padY = this.padVertical
        val title = titleItemName.measuredHeightWithMargins
        val list = itemListView.measuredHeightWithMargins
        return padY + title + list
    }

    /**
     * The width comes from the two header titles plus horizontal padding; the list's own width is
     * not counted.
     */
    override fun getGroupWidth(): Int {
        val padX = this.padHorizontal
        val titleName = titleItemName.measuredWidthWithMargins
        val titleValue = titleItemValue.measuredWidthWithMargins
        return padX + titleName + titleValue
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The name is pinned top-start, the value top-end, and the list starts below the name
        // title.
        titleItemName.layout(titleItemName.startToStartOf(this), titleItemName.topToTopOf(this))
        titleItemValue.layout(titleItemValue.endToEndOf(this), titleItemValue.topToTopOf(this))
        itemListView.layout(itemListView.startToStartOf(this), itemListView.topToBottomOf(titleItemName))
    }

    /**
     * Only the list is given a value: the combined width of both titles including margins, e.g.
     * 60px + 40px gives 100; every other child gets 0.
     */
    override fun with(v: View): Int {
        return when (v) {
            itemListView -> {
                val width1 = titleItemName.measuredWidthWithMargins
                val width2 = titleItemValue.measuredWidthWithMargins
                width1 + width2
            }
            else -> 0
        }
    }
}
