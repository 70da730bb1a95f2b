/*
 * Provides a verification-code field in the bordered box: numeric, up to six digits, with a bold
 * "get code" text button at the box's end. Clicking the button invokes onGetCode. with() sizes the
 * input to the box width left after the clear and code buttons. onLayout puts the input at the box
 * start, the button at the box end and the clear button just before the button, all centred on the
 * box.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.maxLength
import com.valsalix.credit.styleBold

class InputCodeBord(context: Context) : InputBordGroup(context) {

    private val getCodeBt: AppCompatTextView

    init {
        inputView.apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            hint = getString(R.string.hint_input_code)
            maxLength(6)
            // Insets the input 10dp from the box's left edge and keeps the other margins.
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(10.dp, topMargin, rightMargin, bottomMargin)
            }
        }

        setPreText(getString(R.string.ver_code))

        // Added after the background box, so it draws on top of it. The 10dp end margin keeps it
        // off the box edge.
        getCodeBt = AppCompatTextView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 0, 10.dp, 0)
            }
            textSize = 16f
            setTextColor(context.getColorStateList(R.color.selector_get_code))
            text = getString(R.string.get_code)
            isEnabled = true
            styleBold()
            // Nothing happens when onGetCode is null. Android does not call click listeners on a
            // disabled view.
            setOnClickListener {
                onGetCode?.invoke()
            }
        }

    }

    var onGetCode: (() -> Unit)? = null

    /**
     * Enabling resets the label to the default get-code string. Disabling leaves whatever text is
     * shown.
     */
    fun setGetCodeEnable(enable: Boolean) {
        getCodeBt.isEnabled = enable
        if (enable) setGetCodeText(getString(R.string.get_code))
    }

    fun setGetCodeText(text: String) {
        getCodeBt.text = text
    }

    /**
     * Example: box 300, input margins 10, clear button 24, code button 80 gives an input width of
     * 186. Any other view gets 0.
     */
    override fun with(v: View): Int {
        return if (v == inputView) {
            inputBgView.measuredWidth -
                    v.marginHorizontal -
                    clearBt.measuredWidthWithMargins -
                    getCodeBt.measuredWidthWithMargins
        } else 0
    }

    /**
     * The parent has already placed the clear button at the box end. Here it is moved again to sit
     * just before the code button.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        inputView.apply {
            this.layout(startToStartOf(inputBgView), verticalCenterOfView(inputBgView))
        }

        getCodeBt.run {
            this.layout(endToEndOf(inputBgView), verticalCenterOfView(inputBgView))
        }

        clearBt.run {
            this.layout(endToStartOf(getCodeBt), verticalCenterOfView(inputBgView))
        }
    }

    override val getMatchInput: String?
        get() = regexCode(inputView.text.toString())

    /**
     * The input view is not counted, because it sits inside the background box.
     */
    override fun getGroupHeight(): Int {
        return preTextView.measuredHeightWithMargins +
                inputBgView.measuredHeightWithMargins +
                errorTextView.measuredHeightWithMargins
    }

    override fun getGroupWidth(): Int {
        return preTextView.measuredWidthWithMargins +
                inputView.measuredWidthWithMargins
    }

}
