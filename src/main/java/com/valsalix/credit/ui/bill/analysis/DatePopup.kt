/*
 * Shows a bottom sheet where the user picks either one month of a chosen year or a preset range of
 * recent months, then reports that choice through one of two callbacks. onCreate wires two
 * single-select lists: a four-column month grid and a horizontal row of ranges. Checked flags live
 * on the shared months and monthRanges lists, and picking in either list clears the other, so at
 * most one choice is pending. The year arrows change selectYear and call updateYear, which clears
 * month checks and rebinds the grid. The done button dismisses the popup and fires the callback
 * for whichever item is checked.
 */
package com.valsalix.credit.ui.bill.analysis

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.dividerSpace
import com.drake.brv.utils.grid
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.dylanc.longan.dp
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.dylanc.longan.navigationBarHeight
import com.lxj.xpopup.core.BottomPopupView
import com.valsalix.credit.R
import java.time.LocalDate
import me.jessyan.autosize.utils.ScreenUtils

class DatePopup(context: Context) : BottomPopupView(context) {

    /**
     * Order matters: position + 1 is used as the month number, so the array must list months
     * starting with January.
     */
    internal val months by lazy { resources.getStringArray(R.array.months).toList().toMonthItem() }
    /**
     * value is a count of months. The last-year entry shares value 12 with the last-12 entry and
     * differs only by its third argument, which done passes to monthRangeSelect as fixed.
     */
    internal val monthRanges = listOf(
        MonthRangeItem(3, getString(R.string.last_3)),
        MonthRangeItem(6, getString(R.string.last_6)),
        MonthRangeItem(9, getString(R.string.last_9)),
        MonthRangeItem(12, getString(R.string.last_12)),
        MonthRangeItem(12, getString(R.string.last_year), 1),
        MonthRangeItem(36, getString(R.string.all)),
    )

    private fun List<String>.toMonthItem() = map {
        MonthItem(it)
    }

    /**
     * Read once at construction; it is the ceiling for selectYear and the year in which future
     * months are disabled.
     */
    internal val currentYear = LocalDate.now().year
    private lateinit var rvMonth: RecyclerView
    private lateinit var rvMonthRange: RecyclerView
    private lateinit var tvDate: TextView
    private lateinit var preYear: View
    private lateinit var nextYear: View
    internal var selectYear = currentYear

    /**
     * Clears month checks because a checked month would otherwise carry over to the new year;
     * reassigning models rebinds every cell so the enabled rule is recomputed for that year.
     */
    private fun updateYear() {
        tvDate.text = selectYear.toString()
        nextYear.isEnabled = selectYear < currentYear
        months.forEach {
            it.checked = false
        }
        rvMonth.models = months
    }

    var monthSelect: ((year: Int, month: Int, name: String) -> Unit)? = null
    var monthRangeSelect: ((value: Int, fixed: Int, name: String) -> Unit)? = null

    override fun getImplLayoutId() = R.layout.popup_date

    override fun getInternalFragmentNames(): MutableList<String> {
        return mutableListOf("MonthFragment")
    }

    /**
     * Index 0 of the screen size is its width, so the sheet spans the full screen.
     */
    override fun getPopupWidth() = ScreenUtils.getScreenSize(context)[0]

    override fun onCreate() {
        //设置padding，在底部留出导航栏区域
        bottomPopupContainer[0].apply {
            setPadding(paddingLeft, paddingTop, paddingRight, this@DatePopup.paddingBottom + navigationBarHeight)
        }

        findViewById<RecyclerView>(R.id.rv_month).apply {
            setHasFixedSize(true)
            grid(4, scrollEnabled = false).dividerSpace(10f.dp.toInt()).setup {
                addType<MonthItem>(R.layout.item_date)
                onBind {
                    val v = findView<TextView>(R.id.tv_date)
                    val item = getModel<MonthItem>()
                    // In a past year every month is enabled; in the current year with today's
                    // month 5, positions 0–4 are enabled and position 5 onward is disabled.
                    v.isEnabled = selectYear < currentYear || modelPosition + 1 <= LocalDate.now().monthValue
                    v.text = item.month
                    v.background = if (item.checked) v.getCompatDrawable(R.drawable.indicator_round_background2) else null
                }
                // In single mode, checking one month unchecks the previous one through onChecked,
                // which keeps each model's checked flag in sync.
                singleMode = true
                onChecked { position: Int, checked: Boolean, allChecked: Boolean ->
                    getModel<MonthItem>(position).checked = checked
                    notifyItemChanged(position)
                }
                onClick(R.id.tv_date) {
                    // A click toggles, so tapping the checked month clears the selection.
                    setChecked(bindingAdapterPosition, !getModel<MonthItem>().checked)
                    // Clears any checked range so a month and a range are never both pending;
                    // indexOf finds it because the adapter holds the same instances as
                    // monthRanges.
                    rvMonthRange.bindingAdapter.run {
                        val checkedModels = getCheckedModels<MonthRangeItem>()
                        if (checkedModels.isNotEmpty())
                            checkedModels[0].let {
                                setChecked(monthRanges.indexOf(it), false)
                            }
                    }
                }
            }.models = months

            rvMonth = this
        }

        findViewById<TextView>(R.id.tv_date).apply {
            text = selectYear.toString()
            tvDate = this
        }

        findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        // Months are checked first and the listener returns on the first hit, so a range callback
        // fires only when no month is checked; with nothing checked, no callback fires.
        findViewById<View>(R.id.tv_done).setOnClickListener {
            dismiss()
            months.forEachIndexed { index, month ->
                if (month.checked) {
                    // index + 1 turns the zero-based position into a month number from 1 to 12.
                    monthSelect?.invoke(selectYear, index + 1, month.month)
                    return@setOnClickListener
                }
            }
            monthRanges.forEach { item ->
                if (item.checked)
                    monthRangeSelect?.invoke(item.value, item.isLast, item.name)
            }
        }

        findViewById<View>(R.id.iv_pre_year).apply {
            setOnClickListener {
                // There is no lower bound, so the user can step back any number of years.
                selectYear--
                updateYear()
            }
            preYear = this
        }

        findViewById<View>(R.id.iv_next_year).apply {
            // Starts disabled because selectYear starts equal to currentYear.
            isEnabled = false
            setOnClickListener {
                selectYear++
                updateYear()
            }
            nextYear = this
        }

        findViewById<RecyclerView>(R.id.rv_month_range).apply {
            linear(RecyclerView.HORIZONTAL).dividerSpace(4f.dp.toInt()).setup {
                addType<MonthRangeItem>(R.layout.item_date_range)
                onBind {
                    val item = getModel<MonthRangeItem>()
                    val v = findView<TextView>(R.id.tv_date_range)
                    v.text = item.name
                    v.background =
                        if (item.checked) v.getCompatDrawable(R.drawable.indicator_round_background2)
                        else v.getCompatDrawable(R.drawable.bg_shape_stroke_20)
                }
                singleMode = true
                onChecked { position: Int, checked: Boolean, allChecked: Boolean ->
                    getModel<MonthRangeItem>(position).checked = checked
                    notifyItemChanged(position)
                }
                onClick(R.id.tv_date_range) {
                    // Mirrors the month grid: toggles this range, then unchecks any checked month
                    // so only one selection remains.
                    setChecked(bindingAdapterPosition, !getModel<MonthRangeItem>().checked)
                    rvMonth.bindingAdapter.run {
                        val checkedModels = getCheckedModels<MonthItem>()
                        if (checkedModels.isNotEmpty())
                            checkedModels[0].let {
                                setChecked(months.indexOf(it), false)
                            }
                    }
                }
            }.models = monthRanges

            rvMonthRange = this
        }
    }
}
