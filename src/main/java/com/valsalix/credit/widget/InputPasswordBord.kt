/*
 * Password entry on the bordered input group. It adds a show/hide check box that switches the
 * field between a masked and a visible password input type. Input is validated in a fixed order:
 * empty is Ordinary, then hasChinese gives a no_chinese error, then hasBlank gives a no_blank
 * error, and anything else is Highlight. The layout puts the toggle at the end of inputBgView, the
 * clear icon just before it and the field at its start, all vertically centred on inputBgView.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.maxLength
import com.valsalix.credit.utils.hasBlank
import com.valsalix.credit.utils.hasChinese

class InputPasswordBord(context: Context) : InputBordGroup(context) {
    /**
     * A 16dp square with a 15dp end margin.
     */
    private val hideShow = AppCompatCheckBox(context).also { checkBox ->
        addView(checkBox)
        checkBox.layoutParams =
            ViewApi.LayoutParams(16.dp, 16.dp)
                .also { l ->
                    l.setMargins(0, 0, 15.dp, 0)
                }
        checkBox.setButtonDrawable(checkBox.getCompatDrawable(R.drawable.selector_show_hide))
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            inputView.inputType =
                if (isChecked) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // After the input type changes, the cursor is put back at the end of any existing
            // text; empty text skips this.
            val text = inputView.text.toString()
            if (text.isNotEmpty()) {
                inputView.setSelection(text.length)
            }
        }
    }


    /**
     * Starts masked, caps the length at 20 and gives the field a 10dp start margin inside the
     * frame.
     */
    init {
        inputView.apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            maxLength(20)
            hint = getString(R.string.hit_password)
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(
                10.dp,
                params.topMargin,
                params.rightMargin,
                params.bottomMargin
            )
            layoutParams = params

        }
    }


    /**
     * The Chinese check comes before the blank check, so input that trips both shows only the
     * no_chinese message.
     */
    override fun checkInput(input: String) {
        if (input.isEmpty()) {
            onUIStateChange(State.Ordinary)
        } else if (input.hasChinese) {
            onUIStateChange(State.Error(getString(R.string.no_chinese)))
        } else if (input.hasBlank) {
            onUIStateChange(State.Error(getString(R.string.no_blank)))
        } else {
            onUIStateChange(State.Highlight)
        }
    }


    override val getMatchInput: String? get() {
        return regexPassword(inputView.text.toString())
    }


    /**
     * Height is the label plus the framed background plus the error label; width is the label plus
     * the field, each with margins.
     */
    override fun getGroupHeight(): Int {
        return preTextView.measuredHeightWithMargins
            .plus(inputBgView.measuredHeightWithMargins)
            .plus(errorTextView.measuredHeightWithMargins)
    }

    override fun getGroupWidth(): Int {
        return preTextView.measuredWidthWithMargins
            .plus(inputView.measuredWidthWithMargins)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The toggle is placed first because the clear icon is positioned against the toggle's
        // start edge.
        hideShow.layout(
            hideShow.endToEndOf(inputBgView),
            hideShow.verticalCenterOfView(inputBgView)
        )
        clearBt.layout(
            clearBt.endToStartOf(hideShow),
            clearBt.verticalCenterOfView(inputBgView)
        )
        inputView.layout(
            inputView.startToStartOf(inputBgView),
            inputView.verticalCenterOfView(inputBgView)
        )
    }

    /**
     * The field's width is the frame's width minus the field's horizontal margins minus the toggle
     * with its margins. For example, 300 − (10 + 0) − (16 + 15) = 259 px. Any other view gets 0.
     */
    override fun with(v: View): Int {
        return if (v == inputView) {
            inputBgView.measuredWidth
                .minus(v.marginHorizontal)
                .minus(hideShow.measuredWidthWithMargins)
        } else {
            0
        }
    }


}
