// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves, written from the app's callers.
// The chart's description and legend settings.
package com.github.mikephil.charting.components

/** A part of the chart that can be turned off. */
open class ComponentBase {
    var isEnabled = true
}

/** The chart's description text. The pie chart here does not draw it. */
class Description : ComponentBase()

/** Where and how the legend would sit. The pie chart here does not draw a legend. */
class Legend : ComponentBase() {
    enum class LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    enum class LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    enum class LegendOrientation { HORIZONTAL, VERTICAL }

    var verticalAlignment = LegendVerticalAlignment.BOTTOM
    var horizontalAlignment = LegendHorizontalAlignment.LEFT
    var orientation = LegendOrientation.HORIZONTAL
    private var drawInside = false

    /** Whether the legend lies over the chart rather than beside it. */
    fun setDrawInside(enabled: Boolean) {
        // Here the value is only stored and nothing reads it, while MPAndroidChart's legend
        // renderer places the legend by it.
        drawInside = enabled
    }
}
