/*
 * A phone number field in the bordered input style, with a fixed +852 prefix and a thin divider in
 * front of the editable digits. The prefix, divider and input are laid out left to right inside
 * the background box, each centred on it vertically. The input width given by with leaves room for
 * the clear button. Input is numeric, capped at 8 characters, and the final value goes through
 * regexPhone.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMargins
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.maxLength

class InputPhoneBord(context: Context) : InputBordGroup(context) {

    /**
     * Display text only: it is not part of inputView's text, so regexPhone sees just the digits.
     */
    private val phonePreText = AppCompatTextView(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(10.dp, 0, 0, 0)
        }
        textSize = 18f
        setTextColor(getCompatColor(R.color.color1))
        text = "+852"
    }

    private val splitView = View(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(1.dp, 22.dp).apply {
            setMargins(7.5f.dp, 0, 0, 0)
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
     * Counts the label, the background box and the error text; the input sits inside the box, so
     * its height is not added again.
     */
    override fun getGroupHeight(): Int {
        return preTextView.measuredHeightWithMargins + inputBgView.measuredHeightWithMargins +
                errorTextView.measuredHeightWithMargins
    }

    override fun getGroupWidth(): Int {
        return preTextView.measuredWidthWithMargins + inputView.measuredWidthWithMargins
    }

    /**
     * Each child is placed against the one laid out just before it, so the order prefix, divider,
     * input has to stay.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        phonePreText.apply {
            this.layout(startToStartOf(inputBgView), verticalCenterOfView(inputBgView))
        }
        splitView.apply {
            this.layout(startToEndOf(phonePreText), verticalCenterOfView(inputBgView))
        }
        inputView.apply {
            this.layout(startToEndOf(splitView), verticalCenterOfView(inputBgView))
        }
    }

    /**
     * Only the input gets a width: the box width less the input's horizontal margins and the clear
     * button with its margins.
     */
    override fun with(v: View): Int {
        return when (v) {
            inputView -> inputBgView.measuredWidth - v.marginHorizontal - clearBt.measuredWidthWithMargins
            else -> 0
        }
    }

    override val getMatchInput: String?
        get() {
            return regexPhone(inputView.text.toString())
        }
}
