// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry here serves, written from the app's callers.
// The design size that a screen gives for itself.
package me.jessyan.autosize.internal

interface CustomAdapt {
    /** Whether [getSizeInDp] is the design width (true) or height (false). */
    fun isBaseOnWidth(): Boolean

    /** The design width or height of the screen, in dp. */
    fun getSizeInDp(): Float
}
