/*
 * Provides a single-line email field of up to 50 characters under an email label. A filter blocks
 * leading blanks and any character outside letters, digits, underscore, @ and dot. checkInput only
 * switches between Ordinary (empty) and Highlight (non-empty), never Error. The input spans the
 * line width, and the clear button sits at the group's end.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import com.dylanc.longan.getString
import com.valsalix.credit.R

class InputEmailLine(context: Context) : InputLineGroup(context) {

    init {
        inputView.apply {
            isSingleLine = true
            hint = getString(R.string.hint_input_email)
            // The 10dp top margin separates the input from the label above.
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(leftMargin, 10.dp, rightMargin, bottomMargin)
            }
            // The character filter runs before the length limit. It checks each inserted chunk as
            // a whole, so pasting "ab c" is rejected entirely. Deletions pass a blank source, and
            // returning "" for them still deletes.
            filters = arrayOf(
                InputFilter { source, start, end, dest, dstart, dend ->
                    when {
                        // A space typed at position 0 is dropped. " a" pasted there is not blank,
                        // so the next rule rejects it instead.
                        dstart == 0 && source.isBlank() -> "" // excludes blanks at start position
                        !source.matches(Regex("^[a-zA-Z0-9_@.]+$")) -> ""// supports a-z, A-Z, 0-9, _, @ and .
                        else -> source
                    }
                },
                InputFilter.LengthFilter(50)
            )
        }

        setPreText(getString(R.string.email_address))
    }

    /**
     * There is no format check here: any non-empty text only highlights.
     */
    override fun checkInput(input: String) {
        if (input.isEmpty()) onUIStateChange(State.Ordinary) else onUIStateChange(State.Highlight)
    }

    /**
     * The input takes the line's width minus its own margins. Other views get 0.
     */
    override fun with(v: View): Int {
        return if (v == inputView) {
            lineView.measuredWidth - v.marginHorizontal
        } else 0
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        inputView.run {
            this.layout(startToStartOf(preTextView), topToBottomOf(preTextView))
        }

        clearBt.run {
            this.layout(endToEndOf(this@InputEmailLine), verticalCenterOfView(inputView))
        }
    }

    override val getMatchInput: String?
        get() = regexEmail()

    /**
     * Width comes from the line alone, unlike the code fields, which add label and input widths.
     */
    override fun getGroupWidth(): Int {
        return lineView.measuredWidthWithMargins
    }

    override fun getGroupHeight(): Int {
        return preTextView.measuredHeightWithMargins +
                inputView.measuredHeightWithMargins +
                lineView.measuredHeightWithMargins +
                errorTextView.measuredHeightWithMargins
    }

}
