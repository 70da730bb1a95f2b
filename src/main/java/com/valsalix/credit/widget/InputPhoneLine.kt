/*
 * A phone number field in the underlined input style, with a fixed +852 prefix and a divider below
 * the label and the digits to their right. Unlike the bordered variant, the clear button is pinned
 * to this group's own end edge. The group's size also adds padVertical and padHorizontal. The
 * input is numeric, at most 8 characters, and is checked by regexPhone.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMargins
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.maxLength

class InputPhoneLine(context: Context,attrs: AttributeSet? = null) : InputLineGroup(context,attrs) {

    /**
     * Display text only: it is not part of inputView's text, so regexPhone sees just the digits.
     */
    private val phonePreText = AppCompatTextView(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(0, 10.dp, 0, 0)
        }
        textSize = 16.cp
        setTextColor(getCompatColor(R.color.color1))
        text = "+852"
    }

    private val splitView = View(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(1.dp, 22.dp).apply {
            setMargins(7.5f.dp, 10.dp, 0, 0)
        }
        setBackgroundColor(getCompatColor(R.color.color1_10))
    }

    init {
        inputView.apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            hint = getString(R.string.hint_input_phone)
            maxLength(8)
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                updateMargins(left = 7.5f.dp)
            }
        }
        setPreText(getString(R.string.phone_number))
    }

    /**
     * The row height is taken from the divider with its margins, not from the input's own measured
     * height.
     */
    override fun getGroupHeight(): Int {
        return padVertical + preTextView.measuredHeightWithMargins +
                splitView.measuredHeightWithMargins + lineView.measuredHeightWithMargins+
                errorTextView.measuredHeightWithMargins
    }

    override fun getGroupWidth(): Int {
        return padHorizontal + preTextView.measuredWidthWithMargins + inputView.measuredWidthWithMargins
    }

    /**
     * The divider goes after the prefix and the input after the divider, since each is positioned
     * against the one before; the input is centred on the divider, not on the prefix.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        phonePreText.apply {
            this.layout(startToStartOf(preTextView), topToBottomOf(preTextView))
        }
        clearBt.apply {
            this.layout(endToEndOf(this@InputPhoneLine), verticalCenterOfView(inputView))
        }
        splitView.apply {
            this.layout(startToEndOf(phonePreText), topToBottomOf(preTextView))
        }
        inputView.apply {
            this.layout(startToEndOf(splitView), verticalCenterOfView(splitView))
        }
    }

    /**
     * Only the input gets a width: the underline width less the input's horizontal margins and the
     * clear button with its margins.
     */
    override fun with(v: View): Int {
        return when (v) {
            inputView -> lineView.measuredWidth - v.marginHorizontal - clearBt.measuredWidthWithMargins
            else -> 0
        }
    }

    override val getMatchInput: String?
        get() {
            return regexPhone(inputView.text.toString())
        }
}
