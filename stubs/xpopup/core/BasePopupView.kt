// Stand-in for XPopup (com.lxj.xpopup), which no registry here serves, written from the app's callers.
// A popup shown over its activity's window.
package com.lxj.xpopup.core

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.enums.PopupAnimation

/**
 * A popup covers its activity's window: [show] adds it to the window's decor view over a dimmed
 * background, and [dismiss] takes it away again. The content is inflated from [getImplLayoutId] into
 * the subclass's container the first time the popup shows, and [onCreate] follows. Whether back
 * presses and touches outside the content close it comes from [popupInfo].
 */
abstract class BasePopupView(context: Context) : FrameLayout(context) {

    /** The options from XPopup.Builder; defaults when the popup is shown without one. */
    var popupInfo: PopupInfo? = null

    private var created = false
    private var showing = false
    private var dismissing = false
    private var backCallback: OnBackPressedCallback? = null
    private val shadow = ColorDrawable(SHADOW_COLOR).apply { alpha = 0 }

    init {
        background = shadow
        isClickable = true
    }

    /** The layout that holds this popup's content. */
    @LayoutRes
    protected open fun getImplLayoutId(): Int = 0

    /** The content's exact width in pixels; 0 leaves it to the layout. */
    protected open fun getPopupWidth(): Int = 0

    /** The content's greatest height in pixels; 0 sets no limit. */
    protected open fun getMaxHeight(): Int = 0

    /** Simple class names of the fragments that the content adds to the activity; they go when it is destroyed. */
    protected open fun getInternalFragmentNames(): MutableList<String>? = null

    /** Called once the content is inflated, before the popup first appears. */
    protected open fun onCreate() {}

    /** Called when the popup has closed, after it left the window. */
    protected open fun onDismiss() {}

    /** The view group that receives the content; a direct child of this popup. */
    internal abstract val popupContainer: PopupContainer

    /** How the content comes in when [popupInfo] names no animation. */
    internal abstract val defaultAnimation: PopupAnimation

    private val info: PopupInfo get() = popupInfo ?: PopupInfo().also { popupInfo = it }

    private val shownAnimation: PopupAnimation get() = info.popupAnimation ?: defaultAnimation

    fun show(): BasePopupView {
        if (showing) return this
        val activity = context.findActivity() ?: throw IllegalStateException("A popup needs an Activity context")
        val decor = activity.window.decorView as ViewGroup
        if (!created) {
            popupContainer.widthProvider = ::getPopupWidth
            popupContainer.maxHeightProvider = ::getMaxHeight
            LayoutInflater.from(context).inflate(getImplLayoutId(), popupContainer, true)
            created = true
            onCreate()
        }
        (parent as? ViewGroup)?.removeView(this)
        // XPopup normally shows a popup in a dialog window of its own; here it always joins the
        // activity's decor view, so it lies beneath any dialog window already open over the
        // activity.
        decor.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        showing = true
        dismissing = false
        if (activity is ComponentActivity) {
            backCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (info.isDismissOnBackPressed) dismiss()
                }
            }.also { activity.onBackPressedDispatcher.addCallback(it) }
        }
        animateInAfterLayout()
        return this
    }

    /** Closes the popup: it animates out, leaves the window, and [doAfterDismiss] runs. */
    fun dismiss() {
        if (!showing || dismissing) return
        dismissing = true
        backCallback?.remove()
        backCallback = null
        animateOut { doAfterDismiss() }
    }

    /** Runs after the popup has animated out: takes it off the window and calls [onDismiss]. */
    protected open fun doAfterDismiss() {
        if (!showing) return
        showing = false
        dismissing = false
        (parent as? ViewGroup)?.removeView(this)
        onDismiss()
        info.xPopupCallback?.onDismiss(this)
        if (info.isDestroyOnDismiss) destroy()
    }

    private fun destroy() {
        val names = getInternalFragmentNames().orEmpty()
        val manager = (context.findActivity() as? FragmentActivity)?.supportFragmentManager
        if (manager != null && names.isNotEmpty() && !manager.isStateSaved) {
            val owned = manager.fragments.filter { it.javaClass.simpleName in names }
            if (owned.isNotEmpty()) manager.beginTransaction().apply { owned.forEach(::remove) }.commitNowAllowingStateLoss()
        }
        popupContainer.removeAllViews()
        created = false
    }

    private fun animateInAfterLayout() {
        addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                removeOnLayoutChangeListener(this)
                animateIn()
            }
        })
    }

    private fun animateIn() {
        val content = popupContainer
        ObjectAnimator.ofInt(shadow, "alpha", shadow.alpha, 255).setDuration(DURATION).start()
        when (shownAnimation) {
            PopupAnimation.ScaleAlphaFromCenter -> {
                content.alpha = 0f
                content.scaleX = 0.8f
                content.scaleY = 0.8f
                content.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(DURATION).start()
            }
            PopupAnimation.TranslateFromTop -> {
                content.translationY = -(content.bottom.toFloat())
                content.animate().translationY(0f).setDuration(DURATION).start()
            }
            PopupAnimation.TranslateFromBottom -> {
                content.translationY = (height - content.top).toFloat()
                content.animate().translationY(0f).setDuration(DURATION).start()
            }
            PopupAnimation.NoAnimation -> Unit
        }
    }

    private fun animateOut(end: () -> Unit) {
        val content = popupContainer
        ObjectAnimator.ofInt(shadow, "alpha", shadow.alpha, 0).setDuration(DURATION).start()
        val animator = content.animate().setDuration(DURATION).withEndAction(end)
        when (shownAnimation) {
            PopupAnimation.ScaleAlphaFromCenter -> animator.alpha(0f).scaleX(0.8f).scaleY(0.8f)
            PopupAnimation.TranslateFromTop -> animator.translationY(-(content.bottom.toFloat()))
            PopupAnimation.TranslateFromBottom -> animator.translationY((height - content.top).toFloat())
            PopupAnimation.NoAnimation -> animator.alpha(content.alpha)
        }
        animator.start()
    }

    private val contentRect = Rect()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            popupContainer.getHitRect(contentRect)
            if (!contentRect.contains(event.x.toInt(), event.y.toInt()) && info.isDismissOnTouchOutside) dismiss()
        }
        // The popup is modal: touches outside the content never reach the window below.
        return true
    }

    private fun Context.findActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }

    /** Holds the content, at the exact width and within the greatest height that the popup asks for. */
    internal class PopupContainer(context: Context) : FrameLayout(context) {
        var widthProvider: () -> Int = { 0 }
        var maxHeightProvider: () -> Int = { 0 }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val width = widthProvider()
            val maxHeight = maxHeightProvider()
            val widthSpec = if (width > 0) MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) else widthMeasureSpec
            val heightSpec = if (maxHeight > 0) {
                val available = MeasureSpec.getSize(heightMeasureSpec)
                val limit = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) maxHeight
                else minOf(maxHeight, available)
                MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST)
            } else heightMeasureSpec
            super.onMeasure(widthSpec, heightSpec)
        }
    }

    private companion object {
        const val SHADOW_COLOR = 0x7F000000
        const val DURATION = 250L
    }
}
