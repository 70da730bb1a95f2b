// Stand-in for XPopup (com.lxj.xpopup), which no registry here serves, written from the app's callers.
// The options that XPopup.Builder sets on a popup.
package com.lxj.xpopup.core

import com.lxj.xpopup.enums.PopupAnimation

class PopupInfo {
    var isDismissOnBackPressed = true
    var isDismissOnTouchOutside = true
    var isDestroyOnDismiss = false
    var enableDrag = true

    /** Null keeps the popup's own animation. */
    var popupAnimation: PopupAnimation? = null
}
