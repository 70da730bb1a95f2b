/*
 * Adds an underline to the input group and stacks the children in a column: label, field below it,
 * line below the field, error text below the line, with the clear icon at the line's end, centred
 * on the field. A State is rendered as the line's colour plus the error label's visibility.
 * Whenever either horizontal margin is 0, both margins are forced to 15dp.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import com.dylanc.longan.getCompatColor
import com.valsalix.credit.R

abstract class InputLineGroup(context: Context, attrs: AttributeSet? = null) :
    InputGroup(context, attrs) {
    /**
     * 下划线
     */
    val lineView = View(context).also { view ->
        addView(view)
        // A 0.5dp hairline with an 8dp gap above it, separating it from the field.
        view.layoutParams = ViewApi.LayoutParams(matchParent, 0.5f.dp).apply {
            setMargins(0, 8.dp, 0, 0)
        }
        view.setBackgroundColor(view.getCompatColor(R.color.color11))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Each view is placed relative to one positioned earlier in this method, so this order has
        // to be kept.
        inputView.layout(
            inputView.startToStartOf(preTextView),
            inputView.topToBottomOf(preTextView)
        )
        lineView.layout(
            lineView.startToStartOf(preTextView),
            lineView.topToBottomOf(inputView)
        )
        errorTextView.layout(
            errorTextView.startToStartOf(lineView),
            errorTextView.topToBottomOf(lineView)
        )
        clearBt.layout(
            clearBt.endToEndOf(lineView),
            clearBt.verticalCenterOfView(inputView)
        )
    }


    /**
     * Ordinary paints the line color_eb, Highlight uses color1 (the field's text colour), and
     * Error uses color_FA5555 (the error text colour) and shows the message. updateLayout follows
     * because showing or hiding the error label changes the group's height.
     */
    override fun onUIStateChange(state: State) {
        when (state) {
            is State.Ordinary -> {
                lineView.setBackgroundColor(getCompatColor(R.color.color_eb))
                errorTextView.visibility = View.GONE
            }
            is State.Highlight -> {
                lineView.setBackgroundColor(getCompatColor(R.color.color1))
                errorTextView.visibility = View.GONE
            }
            is State.Error -> {
                lineView.setBackgroundColor(getCompatColor(R.color.color_FA5555))
                errorTextView.visibility = View.VISIBLE
                errorTextView.text = state.error
            }
        }
        updateLayout()
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params)
        // If either margin is 0, both become 15dp and any nonzero value is overwritten. For
        // example, start 20 and end 0 gives 15 and 15. Params without margins fail the cast.
        // Reassigning layoutParams re-enters this override, but both margins are then 15, so there
        // is no further pass.
        if (marginStart == 0 || marginEnd == 0) {
            val marginParams = layoutParams as ViewGroup.MarginLayoutParams
            marginParams.setMargins(
                15.dp, marginParams.topMargin, 15.dp, marginParams.bottomMargin
            )
            layoutParams = marginParams
        }
    }
}
