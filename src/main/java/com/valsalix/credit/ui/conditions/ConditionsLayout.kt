/*
 * Builds a conditions screen: a title bar above a list of seven localized condition titles, on a
 * coloured background. The list's adapter binds each title into a row, and a tap on a row passes
 * that row's title to `clickProxy`. `onLayout` places the title bar at the top-start corner, then
 * places the list beneath it, overlapping it by 4dp.
 */
package com.valsalix.credit.ui.conditions

import android.content.Context
import android.util.AttributeSet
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

class ConditionsLayout(context: Context, attrs: AttributeSet? = null) : CustomLayout(context, attrs) {
    /**
     * Assigned by the owner after construction. While it is null, row taps are ignored because of
     * the safe call in the click handler.
     */
    internal var clickProxy: ConditionsFragment.ClickProxy? = null

    private val titleBar: TitleBar
    private val settingList: RecyclerView
    /**
     * Resolved once at construction. The list order here is the on-screen order. The value passed
     * to `clickProxy` is this localized text, not a resource id.
     */
    private val items: List<String> = listOf(
        getString(R.string.collect_personal),
        getString(R.string.usage_conditions),
        getString(R.string.privacy_policy_tatement),
        getString(R.string.conditions_loan),
        getString(R.string.borrower_declaration),
        getString(R.string.terms_conditions),
        getString(R.string.online_service_conditions),
    )

    init {
        setBackgroundResource(R.color.color5)

        titleBar = TitleBar(context).also { bar ->
            addView(bar)
            bar.centerTitle.text = bar.getString(R.string.conditions)
            bar.layoutParams = ViewApi.LayoutParams(bar.matchParent, bar.wrapContent)
        }
        // Added as the second child, after the title bar.
        settingList = RecyclerView(context).apply {
            this@ConditionsLayout.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(20.dp, 5.dp, 20.dp, 0)
            }
            setHasFixedSize(true)
            // Scrolling is off and the height wraps its content, so every row is laid out at once.
            // `endVisible` also draws a 1dp divider after the last row.
            linear(scrollEnabled = false).divider {
                setDivider(1.dp)
                endVisible = true
                setColor(getCompatColor(R.color.color_line1))
            }.setup {
                addType<String>(R.layout.item_condition)
                onBind {
                    val model = getModel<String>()
                    findView<TextView>(R.id.tv_name).text = model
                }

                // Only taps on the `item_setting` view inside a row are reported. `getModel()`
                // there yields that row's title string.
                onClick(R.id.item_setting) {
                    clickProxy?.onItemClick(getModel())
                }
            }.models = items
        }
    }

    /**
     * The title bar is laid out first. The list's top is then computed from the title bar's
     * bottom, minus 4dp, so the list slightly overlaps the bar.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        with(titleBar) {
            titleBar.layout(titleBar.startToStartOf(this@ConditionsLayout), titleBar.topToTopOf(this@ConditionsLayout))
        }
        settingList.layout(settingList.startToStartOf(this), settingList.topToBottomOf(titleBar) - 4.dp)
    }
}
