// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves, written from the app's callers.
// Hearing of taps on the chart's values.
package com.github.mikephil.charting.listener

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

interface OnChartValueSelectedListener {
    /** A tap highlighted the entry [e]. */
    fun onValueSelected(e: Entry?, h: Highlight?)

    /** A tap cleared the highlight. */
    fun onNothingSelected()
}
