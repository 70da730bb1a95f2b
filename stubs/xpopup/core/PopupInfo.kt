// Stand-in for XPopup (com.lxj.xpopup), which no registry here serves, written from the app's callers.
// The options that XPopup.Builder sets on a popup.
package com.lxj.xpopup.core

import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.XPopupCallback

class PopupInfo {
    var isDismissOnBackPressed = true
    var isDismissOnTouchOutside = true
    var isDestroyOnDismiss = false
    var enableDrag = true

    var isViewMode = false
    var isMoveUpToKeyboard = true
    var autoDismiss = true
    var autoOpenSoftInput = false
    var xPopupCallback: XPopupCallback? = null

    /** Null keeps the popup's own animation. */
    var popupAnimation: PopupAnimation? = null
}
