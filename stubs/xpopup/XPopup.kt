// Stand-in for XPopup (com.lxj.xpopup), which no registry here serves, written from the app's callers.
// The builder that gives a popup its options.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.XPopupCallback

class XPopup private constructor() {

    /**
     * Collects options for the popup that [asCustom] is given. The popup shows over the activity of
     * its own context, so [context] (which may be null, as a detached fragment's is) is not kept.
     */
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context?) {
        private val info = PopupInfo()

        /** Whether the popup drops its content after closing, to build it anew if shown again. */
        fun isDestroyOnDismiss(isDestroyOnDismiss: Boolean) = apply { info.isDestroyOnDismiss = isDestroyOnDismiss }

        fun dismissOnBackPressed(isDismissOnBackPressed: Boolean) = apply { info.isDismissOnBackPressed = isDismissOnBackPressed }

        fun dismissOnTouchOutside(isDismissOnTouchOutside: Boolean) = apply { info.isDismissOnTouchOutside = isDismissOnTouchOutside }

        /** Whether a bottom popup can be dragged down to close it. */
        fun enableDrag(enableDrag: Boolean) = apply { info.enableDrag = enableDrag }

        /** Replaces the popup's own way of coming in and going out. */
        fun popupAnimation(popupAnimation: PopupAnimation?) = apply { info.popupAnimation = popupAnimation }

        /** Whether the popup lies in the activity's own view tree (true here always: no separate window). */
        fun isViewMode(isViewMode: Boolean) = apply { info.isViewMode = isViewMode }

        /** Whether the popup moves up over the soft keyboard when one of its fields has focus. */
        fun moveUpToKeyboard(moveUpToKeyboard: Boolean) = apply { info.isMoveUpToKeyboard = moveUpToKeyboard }

        /** Whether tapping an item of a list popup closes it. */
        fun autoOpenSoftInput(autoOpenSoftInput: Boolean) = apply { info.autoOpenSoftInput = autoOpenSoftInput }

        /**
         * Stored only: the popups here never read autoDismiss, moveUpToKeyboard or
         * autoOpenSoftInput, whereas XPopup acts on them when showing popups or closing them.
         */
        fun autoDismiss(autoDismiss: Boolean) = apply { info.autoDismiss = autoDismiss }

        /** Told when the popup closes. */
        fun setPopupCallback(callback: XPopupCallback) = apply { info.xPopupCallback = callback }

        /** Gives [popupView] these options and returns it, ready to show. */
        fun asCustom(popupView: BasePopupView): BasePopupView = popupView.also { it.popupInfo = info }
    }
}
