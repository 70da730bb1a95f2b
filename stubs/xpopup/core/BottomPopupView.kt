// Stand-in for XPopup (com.lxj.xpopup), which no registry here serves, written from the app's callers.
// A popup whose content sits at the bottom of the window.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lxj.xpopup.enums.PopupAnimation

/**
 * The content spans the bottom of the window and slides up from below. While the options allow
 * dragging, it follows a downward drag and closes when let go past a third of its height.
 */
open class BottomPopupView(context: Context) : BasePopupView(context) {

    /** Holds the content: its first child is the view inflated from the layout. */
    protected val bottomPopupContainer: FrameLayout get() = popupContainer

    final override val popupContainer = PopupContainer(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    final override val defaultAnimation get() = PopupAnimation.TranslateFromBottom

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var dragging = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (startsDrag(event) && !canScrollUpAt(
                    popupContainer,
                    event.x - popupContainer.left - popupContainer.translationX,
                    event.y - popupContainer.top - popupContainer.translationY
                )
            ) {
                dragging = true
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A drag can also start on content that takes no touches itself.
        if (event.actionMasked == MotionEvent.ACTION_MOVE && startsDrag(event)) dragging = true
        if (!dragging) return super.onTouchEvent(event)
        val content = popupContainer
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> content.translationY = (event.y - downY).coerceAtLeast(0f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                if (content.translationY > content.height / 3f) dismiss()
                else content.animate().translationY(0f).setDuration(200).start()
            }
        }
        return true
    }

    private fun startsDrag(event: MotionEvent) = !dragging && popupInfo?.enableDrag != false &&
        downY >= popupContainer.top && event.y - downY > touchSlop

    /** Whether a view under the point (in [view]'s own coordinates) could still scroll down to earlier content. */
    private fun canScrollUpAt(view: View, x: Float, y: Float): Boolean {
        if (view.canScrollVertically(-1)) return true
        if (view !is ViewGroup) return false
        for (i in view.childCount - 1 downTo 0) {
            val child = view.getChildAt(i)
            val childX = x + view.scrollX - child.left - child.translationX
            val childY = y + view.scrollY - child.top - child.translationY
            if (childX >= 0 && childX < child.width && childY >= 0 && childY < child.height &&
                canScrollUpAt(child, childX, childY)
            ) return true
        }
        return false
    }
}
