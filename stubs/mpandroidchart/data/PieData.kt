// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves, written from the app's callers.
// The slices of a pie and how their values are written.
package com.github.mikephil.charting.data

import android.graphics.Color
import android.graphics.Typeface
import androidx.annotation.ColorInt
import com.github.mikephil.charting.formatter.ValueFormatter

/** The entries of one pie with their colours, the gap between slices and the shift of a selected one. */
class PieDataSet(val values: List<PieEntry>, val label: String?) {
    /** Colours of the slices in order, repeated when there are more slices. */
    var colors: List<Int> = listOf(Color.rgb(140, 234, 255))

    /** The gap between neighbouring slices, in dp. */
    var sliceSpace = 0f

    /** How far a highlighted slice moves out, in dp. */
    var selectionShift = 18f

    var valueFormatter: ValueFormatter = ValueFormatter()
    internal var drawValues = true
    /**
     * This starts at 13 here, while MPAndroidChart's data sets start at 17.
     */
    internal var valueTextSize = 13f
    @ColorInt internal var valueTextColor = Color.BLACK
    internal var valueTypeface: Typeface? = null

    fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }

    fun getEntryForIndex(index: Int): PieEntry = values[index]
}

/** The data of a pie chart: one data set. */
class PieData(val dataSet: PieDataSet) {
    /** The sum of the entries' values. */
    val yValueSum: Float get() = dataSet.values.fold(0f) { sum, entry -> sum + entry.y }

    fun setValueFormatter(formatter: ValueFormatter) {
        dataSet.valueFormatter = formatter
    }

    /** The size of the value texts, in dp. */
    fun setValueTextSize(size: Float) {
        dataSet.valueTextSize = size
    }

    fun setValueTextColor(@ColorInt color: Int) {
        dataSet.valueTextColor = color
    }

    fun setValueTypeface(typeface: Typeface?) {
        dataSet.valueTypeface = typeface
    }
}
