/*
 * Nickname entry on the underlined group: a single-line field that accepts only letters and
 * spaces, up to 20 characters, with no leading space. Its checkInput never reports an error, and
 * getMatchInput delegates to regexNick. It measures the group as the sum of its stacked children
 * and re-places the field and clear icon after the parent layout.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import com.dylanc.longan.getString
import com.valsalix.credit.R

/**
 * 昵称
 */
class InputNickLine(context: Context) : InputLineGroup(context, null) {
    init {
        inputView.isSingleLine = true
        inputView.hint = inputView.getString(R.string.hint_input)
        val params = inputView.layoutParams as ViewGroup.MarginLayoutParams
        // Adds a 10dp gap between the label and the field.
        params.setMargins(
            params.leftMargin,
            10.dp, params.rightMargin,
            params.bottomMargin
        )
        inputView.layoutParams = params
        //只能输入字母和空格,开头不能输空格
        inputView.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            if (dstart == 0 && source.isBlank()) {
                return@InputFilter ""
            }
            source.takeIf { it.matches(Regex("^[a-zA-Z\\s]+$")) } ?: ""
        }, InputFilter.LengthFilter(20))
    }

    /**
     * Unlike the base rule, this does not hide the error label itself; onUIStateChange hides it
     * for both states chosen here.
     */
    override fun checkInput(input: String) {
        if (input.isEmpty()) {
            onUIStateChange(State.Ordinary)
        } else {
            onUIStateChange(State.Highlight)
        }
    }


    override val getMatchInput: String? get() {
        return regexNick(inputView.text.toString())
    }


    /**
     * Height is the four stacked children's measured heights with margins added together.
     */
    override fun getGroupHeight(): Int {
        return preTextView.measuredHeightWithMargins
            .plus(inputView.measuredHeightWithMargins)
            .plus(lineView.measuredHeightWithMargins)
            .plus(errorTextView.measuredHeightWithMargins)
    }

    override fun getGroupWidth(): Int {
        return lineView.measuredWidthWithMargins
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        inputView.layout(
            inputView.startToStartOf(preTextView),
            inputView.topToBottomOf(preTextView)
        )
        // The clear icon is moved to the end of the whole group rather than the underline's end.
        clearBt.layout(
            clearBt.endToEndOf(this),
            clearBt.verticalCenterOfView(inputView)
        )
    }

    /**
     * The field's width is the underline's width minus the field's own horizontal margins; any
     * other view gets 0.
     */
    override fun with(v: View): Int {
        return if (v == inputView) {
            lineView.measuredWidth
                .minus(v.marginHorizontal)
        } else {
            0
        }
    }
}
