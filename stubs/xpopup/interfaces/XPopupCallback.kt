// Stand-in for XPopup (com.lxj.xpopup), which no registry here serves, written from the app's callers.
// What a popup tells the callback that XPopup.Builder.setPopupCallback gives it.
package com.lxj.xpopup.interfaces

import com.lxj.xpopup.core.BasePopupView

/**
 * Declares only onDismiss; XPopup's interface has more callbacks.
 */
interface XPopupCallback {
    /** The popup has closed and left the window. */
    fun onDismiss(popupView: BasePopupView)
}

/** A callback that does nothing until a method is overridden. */
open class SimpleCallback : XPopupCallback {
    override fun onDismiss(popupView: BasePopupView) {}
}
