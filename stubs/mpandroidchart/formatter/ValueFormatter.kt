// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves, written from the app's callers.
// Turning slice values into text.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import java.text.DecimalFormat

/** Writes a value with one decimal, e.g. 1234.5f as "1,234.5". */
open class ValueFormatter {
    protected val format = DecimalFormat("###,###,##0.0")

    open fun getFormattedValue(value: Float): String = format.format(value.toDouble())

    /** The text of a pie slice whose (possibly percent) value is [value]. */
    open fun getPieLabel(value: Float, pieEntry: PieEntry?): String = getFormattedValue(value)
}

/** Writes values as percentages, e.g. 25f as "25.0 %", while [pieChart] uses percent values (or there is none). */
class PercentFormatter(private val pieChart: PieChart? = null) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = format.format(value.toDouble()) + " %"

    /**
     * With no chart this still adds " %", while MPAndroidChart's PercentFormatter adds it only
     * when it is given a chart that uses percent values.
     */
    override fun getPieLabel(value: Float, pieEntry: PieEntry?): String =
        if (pieChart == null || pieChart.isUsePercentValuesEnabled) getFormattedValue(value)
        else format.format(value.toDouble())
}
