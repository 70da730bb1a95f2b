/*
 * Provides a numeric verification-code field, up to six digits, on the line-style group. A bold
 * get-code text sits at the group's end edge, centred on the input row. No click listener is set
 * here; the button is exposed as internal. The input takes the group width left after the clear
 * and code buttons.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.maxLength
import com.valsalix.credit.styleBold

class InputCodeLine(context: Context, attrs: AttributeSet? = null) : InputLineGroup(context, attrs) {

    internal val getCodeBt: AppCompatTextView

    init {
        inputView.apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            hint = getString(R.string.hint_input_code)
            maxLength(6)
        }

        setPreText(getString(R.string.ver_code))

        getCodeBt = AppCompatTextView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
            textSize = 16f
            // END gravity keeps the text right-aligned within its own bounds.
            gravity = Gravity.END
            setTextColor(context.getColorStateList(R.color.selector_get_code))
            text = getString(R.string.get_code)
            styleBold()
        }

    }

    fun setGetCodeEnable(enable: Boolean) {
        getCodeBt.isEnabled = enable
        if (enable) setGetCodeText(getString(R.string.get_code))
    }

    /**
     * The new text can change the button's measured width, which with() subtracts from the input
     * width, so the layout is updated.
     */
    fun setGetCodeText(text: String) {
        getCodeBt.text = text
        updateLayout()
    }

    /**
     * Uses the whole group's width. Example: 360 - 0 - 24 clear - 80 code = 256 for the input.
     * Other views get 0.
     */
    override fun with(v: View): Int {
        return if (v == inputView) {
            measuredWidth - v.marginHorizontal - clearBt.measuredWidthWithMargins - getCodeBt.measuredWidthWithMargins
        } else 0
    }

    /**
     * The input goes straight under the label. The code button sits at the group's end and the
     * clear button just before it, both centred on the input.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        inputView.run {
            this.layout(startToStartOf(preTextView), topToBottomOf(preTextView))
        }

        getCodeBt.run {
            this.layout(endToEndOf(this@InputCodeLine), verticalCenterOfView(inputView))
        }

        clearBt.run {
            this.layout(endToStartOf(getCodeBt), verticalCenterOfView(inputView))
        }
    }

    override val getMatchInput: String?
        get() = regexCode(inputView.text.toString())

    /**
     * Stacks label, input, line and error text vertically.
     */
    override fun getGroupHeight(): Int {
        return preTextView.measuredHeightWithMargins +
                inputView.measuredHeightWithMargins +
                lineView.measuredHeightWithMargins +
                errorTextView.measuredHeightWithMargins
    }

    override fun getGroupWidth(): Int {
        return preTextView.measuredWidthWithMargins +
                inputView.measuredWidthWithMargins
    }
}
