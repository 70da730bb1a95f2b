/*
 * A password field in the underlined input style. It adds a show/hide checkbox next to the text
 * and checks every change for Chinese characters and blanks. The final value goes through
 * regexPassword. The checkbox and the clear button are placed in onLayout against the underline
 * and the input. The input width given by with leaves room for the checkbox. The text starts
 * masked and is limited to 20 characters.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMargins
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.getLanguage
import com.valsalix.credit.maxLength
import com.valsalix.credit.utils.hasBlank
import com.valsalix.credit.utils.hasChinese

class InputPasswordLine(context: Context) : InputLineGroup(context) {

    /**
     * Checked shows the password as plain text and unchecked masks it again; the box is added to
     * this group as it is built, with a fixed 16 by 16 size.
     */
    private val hideShow = AppCompatCheckBox(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(16.dp, 16.dp)
        setButtonDrawable(getCompatDrawable(R.drawable.selector_show_hide))
        setOnCheckedChangeListener { _, isChecked ->
            inputView.inputType =
                if (isChecked) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

            // Puts the cursor after the last character once the input type has been swapped;
            // skipped when there is no text.
            val text = inputView.text.toString()
            if (text.isNotEmpty()) inputView.setSelection(text.length)
        }
    }

    init {
        inputView.apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            hint = getString(R.string.hit_password)
            maxLength(20)
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                updateMargins(top = 10.dp)
            }
            // The layout preview runs with isInEditMode set, so the language lookup is kept out of
            // it; at run time Chinese gets size 18 and every other language 14.
            if (!isInEditMode) {
                textSize = if (getLanguage() == "zh") 18f else 14f
            }
        }
    }


    /**
     * Chinese is tested before blanks, so "中 文" reports no_chinese while "ab c" reports no_blank;
     * empty text returns the field to its ordinary state rather than an error.
     */
    override fun checkInput(input: String) {
        when {
            input.isEmpty() -> {
                onUIStateChange(State.Ordinary)
            }
            input.hasChinese -> {
                onUIStateChange(State.Error(getString(R.string.no_chinese)))
            }
            input.hasBlank -> {
                onUIStateChange(State.Error(getString(R.string.no_blank)))
            }
            else -> {
                onUIStateChange(State.Highlight)
            }
        }
    }

    /**
     * Stacks the label, input, underline and error text vertically, each with its margins.
     */
    override fun getGroupHeight(): Int {
        return preTextView.measuredHeightWithMargins + inputView.measuredHeightWithMargins +
                lineView.measuredHeightWithMargins + errorTextView.measuredHeightWithMargins
    }

    override fun getGroupWidth(): Int {
        return lineView.measuredWidthWithMargins
    }

    /**
     * hideShow must be laid out before clearBt, because the clear button is positioned against the
     * checkbox's start edge.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        inputView.apply {
            this.layout(startToStartOf(preTextView), topToBottomOf(preTextView))
        }
        hideShow.apply {
            this.layout(endToEndOf(lineView), verticalCenterOfView(inputView))
        }
        clearBt.apply {
            this.layout(endToStartOf(hideShow), verticalCenterOfView(inputView))
        }
    }

    /**
     * Only the input gets a width: the underline width less the input's horizontal margins and the
     * checkbox with its margins.
     */
    override fun with(v: View): Int {
        return when (v) {
            inputView -> lineView.measuredWidth - v.marginHorizontal - hideShow.measuredWidthWithMargins
            else -> 0
        }
    }

    override val getMatchInput: String?
        get() {
            return regexPassword(inputView.text.toString())
        }
}
