// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry here serves, written from the app's callers.
// The process-wide settings of screen adaptation.
package me.jessyan.autosize

/**
 * Holds how screens are adapted: against the design width or height, and whether fragments that
 * implement CustomAdapt give their own design size. Nothing here rescales the display metrics: no
 * caller starts an adaptation, and the manifest names no design size.
 */
class AutoSizeConfig private constructor() {
    private var baseOnWidth = true

    /** Whether fragments implementing CustomAdapt are adapted by their own design size. */
    var isCustomFragment = false

    fun isBaseOnWidth(): Boolean = baseOnWidth

    /** Adapts against the design width when true, the design height when false. */
    fun setBaseOnWidth(baseOnWidth: Boolean): AutoSizeConfig = apply { this.baseOnWidth = baseOnWidth }

    companion object {
        private val shared by lazy { AutoSizeConfig() }

        @JvmStatic
        fun getInstance(): AutoSizeConfig = shared
    }
}
