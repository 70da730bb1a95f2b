// Stand-in for XPopup (com.lxj.xpopup), which no registry here serves, written from the app's callers.
// A popup whose content sits in the middle of the window.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import com.lxj.xpopup.enums.PopupAnimation

/** The content sits centred at its own size and grows in from the centre. */
open class CenterPopupView(context: Context) : BasePopupView(context) {

    final override val popupContainer = PopupContainer(context).also {
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    final override val defaultAnimation get() = PopupAnimation.ScaleAlphaFromCenter
}
