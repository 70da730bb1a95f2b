// Stand-in for XPopup (com.lxj.xpopup), which no registry here serves, written from the app's callers.
// The ways a popup comes in and goes out.
package com.lxj.xpopup.enums

/**
 * Lists only four of XPopup's animations.
 */
enum class PopupAnimation {
    /** Fades in while growing from 80% of its size: the centre popups' own. */
    ScaleAlphaFromCenter,

    /** Slides down from above the screen. */
    TranslateFromTop,

    /** Slides up from below the screen: the bottom popups' own. */
    TranslateFromBottom,

    NoAnimation,
}
