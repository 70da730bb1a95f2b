// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves, written from the app's callers.
// The values a chart shows.
package com.github.mikephil.charting.data

/** One value [y] at position [x]. */
open class Entry(var x: Float = 0f, var y: Float = 0f)

/** One slice of a pie: its [value] (the entry's y) and a [label]. */
class PieEntry(value: Float, val label: String? = null) : Entry(0f, value)
