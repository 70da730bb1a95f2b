/*
 * Wraps an input row in a bordered 48dp background box. It places the box under the prefix label,
 * then puts the error text under the box and the clear button at the box's end edge. State changes
 * show or hide the error text. It keeps 16dp horizontal margins unless both start and end margins
 * are non-zero. Subclasses place the input view itself inside the box.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import com.dylanc.longan.getCompatDrawable
import com.valsalix.credit.R

abstract class InputBordGroup(context: Context) : InputGroup(context) {
    /**
     * Added at child index 0, so it is drawn beneath every other child. Subclasses lay out their
     * input view and buttons relative to this box.
     */
    internal val inputBgView: View

    init {
        inputBgView = View(context).apply {
            addView(this, 0)
            layoutParams = ViewApi.LayoutParams(matchParent, 48.dp).apply {
                setMargins(0, 8.dp, 0, 0)
            }

            background = getCompatDrawable(R.drawable.login_input)
        }
    }

    /**
     * The box must be placed first, because the error text and clear button below read its
     * position.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        inputBgView.apply {
            this.layout(startToStartOf(preTextView), topToBottomOf(preTextView))
        }

        errorTextView.apply {
            this.layout(startToStartOf(inputBgView), topToBottomOf(inputBgView))
        }

        clearBt.apply {
            this.layout(endToEndOf(inputBgView), verticalCenterOfView(inputBgView))
        }
    }

    /**
     * Ordinary and Highlight both hide the error text. Only Error shows it, with the state's
     * message.
     */
    override fun onUIStateChange(state: State) {
        when (state) {
            is State.Ordinary -> {
                errorTextView.isGone = true
            }
            is State.Highlight -> {
                errorTextView.isGone = true
            }
            is State.Error -> {
                errorTextView.isVisible = true
                errorTextView.text = state.error
            }
        }
    }

    /**
     * Example: start 24dp and end 0 leads to both becoming 16dp, so a single custom side margin is
     * not kept.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params)

        // Falls back to 16dp horizontal margins unless both start and end margins are set
        if (marginStart != 0 && marginEnd != 0) return
        // Assigning layoutParams re-enters this method. On that pass both margins are 16dp, so it
        // returns early. The cast requires MarginLayoutParams.
        this.layoutParams = (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(16.dp, topMargin, 16.dp, bottomMargin)
        }
    }
}
