/*
 * Shows a bill-analysis banner with a title carrying the transaction count, an HK$ amount, a donut
 * chart of spending by bill and a checkable legend beside the chart. showResult fills the legend
 * with one item per bill and the chart with one slice per bill whose amount is positive. It
 * records in entryIndexes which slice each legend item maps to. Tapping a slice goes through the
 * chart listener to updateLegend, which reports the legend position to onDataChange and checks
 * that item; checking a legend item instead highlights its slice and writes its share into the
 * chart's center. onLayout stacks title, amount and chart on the left, with the legend on the
 * right.
 */
package com.valsalix.credit.ui.bill.analysis

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.models
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.valsalix.bill.SummaryResponse
import com.valsalix.credit.R
import com.valsalix.credit.styleAmt
import com.valsalix.credit.styleBold
import com.valsalix.credit.utils.formatAmt
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class PieChartBanner constructor(context: Context, attrs: AttributeSet? = null) :
    Group(context, attrs) {

    /**
     * Called by updateLegend with the legend position being selected, or -1 when the selection is
     * cleared or a slice has no legend item; it runs before the legend's check state changes.
     */
    internal var onDataChange: ((Int) -> Unit)? = null

    /**
     * Fallback slice colors, chosen by the bill's position in the list rather than the slice's
     * position; only the first 13 positions have a template.
     */
    private val colorTemplates = listOf(
        Color.parseColor("#4AD381"),
        Color.parseColor("#FE826C"),
        Color.parseColor("#D5D5D5"),
        Color.parseColor("#FEB85B"),
        Color.parseColor("#ACE1F4"),
        Color.parseColor("#FCBCB0"),
        Color.parseColor("#E9F5A5"),
        Color.parseColor("#CBD5F6"),
        Color.parseColor("#FCD096"),
        Color.parseColor("#E0F473"),
        Color.parseColor("#BFB4EE"),
        Color.parseColor("#6082EF"),
        Color.parseColor("#C785C8")
    )

    // Slice index for each legend position, or -1 for a bill that has no slice.
    private var entryIndexes: List<Int> = emptyList()

    /**
     * Kotlin runs initializers in the order written, so this runs after colorTemplates and
     * entryIndexes are set but before the child views below are created and added.
     */
    init {
        setBackgroundResource(R.mipmap.bg_all_bill)
        setPadding(0, 0, 0, 16.dp)
    }

    /**
     * Added first, so it is drawn beneath the other children; it starts hidden and is pinned to
     * the top-right corner in onLayout.
     */
    private val imgView: AppCompatImageView = AppCompatImageView(context).apply {
        this@PieChartBanner.addView(this)
        layoutParams = ViewApi.LayoutParams(91.dp, 63.dp).apply {
            setMargins(0, 10.dp, 10.dp, 0)
        }
        visibility = View.GONE
        setImageResource(R.drawable.svg_amount)
    }

    internal val titleView: AppCompatTextView = AppCompatTextView(context).apply {
        this@PieChartBanner.addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(26.dp, 26.dp, 0, 0)
        }
        setTextColor(getCompatColor(R.color.color1))
        textSize = 20f
        styleBold()
    }

    internal val amtView: AppCompatTextView = AppCompatTextView(context).apply {
        this@PieChartBanner.addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(26.dp, 10.dp, 0, 0)
        }
        setTextColor(getCompatColor(R.color.color1))
        textSize = 26f
        styleAmt()
    }

    /**
     * Donut chart that shows slices as shares of the total; its built-in legend is turned off and
     * PieLegendGroup is shown instead.
     */
    private val pieChartView: PieChart = PieChart(context).apply {
        this@PieChartBanner.addView(this)
        layoutParams = ViewApi.LayoutParams(120.dp, 120.dp).apply {
            setMargins(25.dp, 59.dp, 10.dp, 63.dp)
        }
        setUsePercentValues(true)
        setDrawSlicesUnderHole(false)
        description.isEnabled = false

        dragDecelerationFrictionCoef = 0.95f
        setDrawEntryLabels(false)

        isDrawHoleEnabled = true

        // The hole covers 78 percent of the radius and is painted with color int -1, which is
        // opaque white.
        holeRadius = 78f
        setHoleColor(-1)
        setTransparentCircleColor(-1)


        setDrawCenterText(true)
        setCenterTextSize(19f)
        setCenterTextColor(getCompatColor(R.color.color1))
        setCenterTextTypeface(Typeface.DEFAULT_BOLD)
        setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // For a pie chart the highlight x is the entry index, mapped back to its legend
                // position. A null highlight maps to -1, which unchecks the legend.
                updateLegend(h?.x?.toInt()?.let { entryIndexes.indexOf(it) } ?: -1)
            }

            override fun onNothingSelected() {
                updateLegend(-1)
            }
        })
        // Default center text, restored whenever a legend item is unchecked.
        centerText = "100%"
        isHighlightPerTapEnabled = true
        animateY(1400, Easing.EaseInOutQuad)

        legend.run {
            verticalAlignment = Legend.LegendVerticalAlignment.TOP
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            orientation = Legend.LegendOrientation.VERTICAL
            setDrawInside(false)
            isEnabled = false
        }

    }

    /**
     * Legend list beside the chart, sized to 51 percent of the screen width and kept against the
     * right edge by onLayout.
     */
    private val pieLegendGroup: PieLegendGroup = PieLegendGroup(context).apply {
        this@PieChartBanner.addView(this)
        layoutParams = ViewApi.LayoutParams((screenWith * 0.51).toInt(), wrapContent).apply {
            setMargins(0, 0, 10.dp, 0)
        }

        // The legend position is mapped to its entry index in the single data set.
        onItemCheck = { i, isCheck ->
            val entryIndex = entryIndexes.getOrElse(i) { -1 }
            if (isCheck && entryIndex >= 0) {
                pieChartView.run {
                    // Highlights the slice in the only data set, index 0; for a pie chart the x
                    // value is the entry index.
                    highlightValue(entryIndex.toFloat(), 0)
                    val y = data!!.dataSet.getEntryForIndex(entryIndex).y
                    // Worked example: with slices of 30 and 90 the sum is 120, so the first slice
                    // gives f = 30 / 120 * 100 = 25. The percent formatter yields a label such as
                    // "25.0 %", and removing spaces makes the center read "25.0%".
                    val f = y / data!!.yValueSum * 100
                    centerText = data!!.dataSet.valueFormatter.getPieLabel(
                        f,
                        data!!.dataSet.getEntryForIndex(entryIndex)
                    ).replace(" ", "")

                }
            } else {
                pieChartView.run {
                    // Unchecking, or checking a bill that has no slice, passes data set index -1,
                    // which the chart treats as no highlight; the center text then goes back to
                    // the total.
                    highlightValue(i.toFloat(), -1)
                    centerText = "100%"
                }
            }
        }
    }

    /**
     * Builds two-line center text: first the given text in color1, bold and 19dp in size, then the
     * proportion string in color19 on the next line. Each span starts at the index recorded before
     * its append, so it covers only that part.
     */
    private fun centerResult(text: String): SpannedString {
        val sb = SpannableStringBuilder()
        var index = sb.length
        sb.append(text)
        sb.setSpan(
            ForegroundColorSpan(getCompatColor(R.color.color1)),
            index, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        sb.setSpan(AbsoluteSizeSpan(19.dp), index, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        sb.setSpan(StyleSpan(Typeface.BOLD), index, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        sb.appendLine()
        index = sb.length
        sb.append(getString(R.string.proportion))
        sb.setSpan(
            ForegroundColorSpan(getCompatColor(R.color.color19)),
            index, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return SpannedString(sb)
    }

    // Checks the legend item of the selected slice, or unchecks the current one when nothing valid is selected
    private fun updateLegend(index: Int) {
        onDataChange?.invoke(index)
        pieLegendGroup.itemListView.bindingAdapter.run {
            // models can be null before showResult runs, so an empty list is used and every index
            // then counts as out of range.
            val list = models ?: emptyList()
            if (index in list.indices) {
                setChecked(index, true)
            } else if (getCheckedModels<Any>().isNotEmpty()) {
                // Unchecks the first checked item; with index -1 this is how a cleared chart
                // selection clears the legend.
                setChecked(checkedPosition[0], false)
            }
        }
    }

    /**
     * Replaces the legend and chart data together. The legend gets a CheckableBillSort for every
     * bill, even one with no positive amount, while the chart only gets slices for amounts above
     * 0. Example: amounts [50, 0, 30] give entryIndexes [0, -1, 1] and two slices. If those bills
     * carry no color of their own, the slices use templates 0 and 2.
     */
    internal fun showResult(bills: List<SummaryResponse.BillSort>) {
        pieLegendGroup.itemListView.models = bills.mapTo(ArrayList(bills.size)) {
            CheckableBillSort(it)
        }

        val entries = ArrayList<PieEntry>()
        val temp = ArrayList<Int>()
        val indexes = ArrayList<Int>(bills.size)
        bills.forEachIndexed { index, sort ->
            indexes.add(if (sort.amt > 0) entries.size else -1)
            if (sort.amt > 0) {
                entries.add(PieEntry(sort.amt.toFloat(), sort.name))
                if (sort.color.isNullOrEmpty()) {
                    if (index < colorTemplates.size) {
                        temp.add(colorTemplates[index])
                    }
                } else {
                    // Color.parseColor throws on a string it cannot parse.
                    temp.add(Color.parseColor(sort.color))
                }
            }
        }

        // Stored before the chart gets new data, so both listeners map positions against the
        // current bill list.
        entryIndexes = indexes

        // The data-set label is never shown because the built-in legend is off. Slices carry no
        // value text, and the percent formatter is still used when a legend item is checked to
        // build the center label.
        pieChartView.data = PieData(PieDataSet(entries, "Election Results").apply {
            sliceSpace = 0.5f // 切片间距
            selectionShift = 3f // 点击切片扩大的距离
            selectionShift
            colors = temp
            setDrawValues(false)
            values
        }).apply {
            setValueFormatter(PercentFormatter(pieChartView))
        }

        // Clears any highlight left from the previous data, then redraws.
        pieChartView.highlightValues(null)
        pieChartView.invalidate()
    }

    override fun getGroupWidth(): Int {
        return 0
    }

    /**
     * Only the left column is stacked here; the legend sits beside the chart, so its height is not
     * added.
     */
    override fun getGroupHeight(): Int {
        return padVertical + titleView.measuredHeightWithMargins + amtView.measuredHeightWithMargins + pieChartView.measuredHeightWithMargins
    }

    /**
     * The amount text is "HK$" followed by the formatted amount, and the title fills its format
     * string with the transaction count.
     */
    internal fun showAmt(amt: Double?, transactionNum: Int?) {

        amtView.text = StringBuilder("HK$").append(amt?.formatAmt).toString()

        titleView.text = String.format(
            getString(R.string.pie_title_format),
            transactionNum
        )
    }

    /**
     * Title at top-left, amount below it and chart below the amount. The legend's top is also
     * placed under the amount but against the right edge, and the image sits in the top-right
     * corner.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        titleView.layout(titleView.startToStartOf(this), titleView.topToTopOf(this))

        amtView.layout(amtView.startToStartOf(this), amtView.topToBottomOf(titleView))

        pieChartView.layout(pieChartView.startToStartOf(this), pieChartView.topToBottomOf(amtView))

        with(pieLegendGroup) {
            layout(endToEndOf(this@PieChartBanner), topToBottomOf(this@PieChartBanner.amtView))
        }

        imgView.layout(imgView.endToEndOf(this), imgView.topToTopOf(this))
    }
}
