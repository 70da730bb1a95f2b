// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves, written from the app's callers.
// Which entry is highlighted.
package com.github.mikephil.charting.highlight

/** The entry at [x] (for a pie, the slice index) of the data set [dataSetIndex], whose value is [y]. */
class Highlight(val x: Float, val y: Float, val dataSetIndex: Int)
