/*
 * Lays out a compact pie chart on the left and a PieLegendGroup on the right, both centered
 * vertically. setData turns a list of bills into one slice for each bill with a positive amount
 * and replaces the chart's data. Each slice is colored by its bill's own color or by a template
 * chosen by position. The group measures itself as the two children side by side: their widths add
 * up, and the taller one sets the height.
 */
package com.valsalix.credit.ui.bill.analysis

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet

import com.dylanc.longan.getCompatColor
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.valsalix.bill.SummaryResponse
import com.valsalix.credit.R
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi
import kotlin.math.max

class PieChartGroup constructor(context: Context, attrs: AttributeSet? = null) :
    Group(context, attrs) {

    /**
     * Twelve colors for bills without their own, picked by the bill's position. A 13th bill reuses
     * the first color.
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
        Color.parseColor("#6082EF")
    )

    /**
     * Donut chart with no center text and its built-in legend turned off. The hole is 70 percent
     * of the radius and painted white (color int -1), and the chart is rotated 230 degrees.
     */
    private val pieChartView: PieChart = PieChart(context).apply {
        this@PieChartGroup.addView(this)
        layoutParams = ViewApi.LayoutParams(120.dp, 120.dp).apply {
            setMargins(10.dp, 10.dp, 10.dp, 10.dp)
        }
        setBackgroundResource(R.color.color13_70)
        setUsePercentValues(true)
        description.isEnabled = false

        dragDecelerationFrictionCoef = 0.95f
        setDrawEntryLabels(false)

        isDrawHoleEnabled = true

        // Loaded from the app assets each time a group is built; createFromAsset throws if the
        // file is missing.
        val tf = Typeface.createFromAsset(this.context.assets, "fonts/Outfit-SemiBold.ttf")
        holeRadius = 70f
        setHoleColor(-1)
        setTransparentCircleColor(-1)


        setDrawCenterText(false)
        setEntryLabelColor(getCompatColor(R.color.color1))
        setEntryLabelTextSize(14f)
        setEntryLabelTypeface(tf)
        rotationAngle = 230f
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

    private val pieLegendGroup: PieLegendGroup = PieLegendGroup(context).apply {
        this@PieChartGroup.addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
    }

    /**
     * Example: amounts [40, 0, 60] with no colors of their own give two slices colored with
     * templates 0 and 2. A bill at position 12 wraps back to template 0, and Color.parseColor
     * throws on a color string it cannot read.
     */
    internal fun setData(bills: List<SummaryResponse.BillSort>) {
        val values = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()
        for ((index, sort) in bills.withIndex()) {
            // A bill with amount 0 or less gets no slice. A slice takes its bill's own color, as
            // the legend does, else the template at the bill's position.
            if (sort.amt > 0) {
                values.add(PieEntry(sort.amt.toFloat(), sort.name))
                colors.add(if (sort.color.isNullOrEmpty()) colorTemplates[index % colorTemplates.size] else Color.parseColor(sort.color))
            }
        }

        pieChartView.data = PieData(PieDataSet(values, "Election Results").apply {
            selectionShift = 5f
            this.colors = colors
            setDrawValues(false)
        }).apply {
            setValueFormatter(PercentFormatter(pieChartView))
            setValueTextSize(14f)
            setValueTextColor(getCompatColor(R.color.color5))
            setValueTypeface(Typeface.DEFAULT_BOLD)
        }
        // Clears any highlight left from earlier data before redrawing.
        pieChartView.highlightValues(null)
        pieChartView.invalidate()
    }

    override fun getGroupWidth(): Int {
        // Chart and legend sit side by side, so their widths including margins add up along with
        // the horizontal padding.
        return padHorizontal + pieChartView.measuredWidthWithMargins + pieLegendGroup.measuredWidthWithMargins
    }

    override fun getGroupHeight(): Int {
        // Both children are centered on the same line, so the taller one sets the height.
        return padVertical + max(
            pieChartView.measuredHeightWithMargins,
            pieLegendGroup.measuredHeightWithMargins
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The chart starts at the left edge and the legend ends at the right edge, both centered
        // vertically, leaving any spare width between them.
        pieChartView.layout(pieChartView.startToStartOf(this), pieChartView.verticalCenterInView(this))
        with(pieLegendGroup) {
            layout(endToEndOf(this@PieChartGroup), verticalCenterInView(this@PieChartGroup))
        }
    }

}
