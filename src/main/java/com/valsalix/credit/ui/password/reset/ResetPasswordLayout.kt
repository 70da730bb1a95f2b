/*
 * Builds a password-reset screen in code with a title bar, two password inputs and a confirm
 * button, and stacks them top to bottom in onLayout. Each input's onInput callback re-checks
 * whether the button may be enabled. A click compares the two inputs and either marks the confirm
 * field with an error or hands both values to clickProxy. clickProxy must be assigned before a
 * click, or a valid submission goes nowhere.
 */
package com.valsalix.credit.ui.password.reset

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.ActionBar
import com.valsalix.credit.widget.InputGroup
import com.valsalix.credit.widget.InputPasswordBord
import com.valsalix.credit.widget.ViewApi

class ResetPasswordLayout constructor(
    context: Context, attrs: AttributeSet? = null
) : CustomLayout(context, attrs) {
    private val titleBar: ActionBar
    private val newPasswordGroup: InputPasswordBord
    private val confirmPasswordGroup: InputPasswordBord
    private val nextBt: AppCompatTextView

    /**
     * Receives the validated password pair. While it is null, a matching submission is dropped
     * without notice.
     */
    var clickProxy: ResetPasswordFragment.ClickProxy? = null

    init {
        background = getCompatDrawable(R.drawable.svg_bg2)
        titleBar = ActionBar(context).also {
            addView(it)
            it.title = it.getString(R.string.input_new_password)
            it.layoutParams = ViewApi.LayoutParams(it.matchParent, it.wrapContent)
        }
        newPasswordGroup = InputPasswordBord(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(it.matchParent, it.wrapContent).apply { setMargins(0, 40.dp, 0, 0) }
            it.setPreText(it.getString(R.string.new_password))
            // Runs on every change to this field, so the button state follows both fields live.
            it.onInput = {
                enableNextBtIf()
            }
        }
        confirmPasswordGroup = InputPasswordBord(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(it.matchParent, it.wrapContent).apply { setMargins(0, 16.dp, 0, 0) }
            it.setPreText(it.getString(R.string.confirm_password))
            it.onInput = {
                enableNextBtIf()
            }
        }
        nextBt = AppCompatTextView(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(matchParent, 48.dp).apply { setMargins(16.dp, 24.dp, 16.dp, 0) }
            // Starts disabled because both fields begin empty, matching what enableNextBtIf would
            // compute.
            it.isEnabled = false
            it.setBackgroundResource(R.drawable.selector_bt)
            it.text = it.getString(R.string.sure_change)
            it.textSize = 20f
            it.setTextColor(it.getCompatColor(R.color.color1))
            it.styleBold()
            it.gravity = Gravity.CENTER
            it.setOnClickListener { verPassword() }
        }
    }

    /**
     * Looks only at emptiness, not equality: "abc" with "" stays disabled, while "abc" with "xyz"
     * enables the button. Matching is checked later, in verPassword.
     */
    private fun enableNextBtIf() {
        nextBt.isEnabled = newPasswordGroup.input.isNotEmpty() && confirmPasswordGroup.input.isNotEmpty()
    }

    /**
     * Reads getMatchInput rather than input, so a field can have text yet yield null here and
     * return silently. On a mismatch, the error is shown on the confirm field only.
     */
    private fun verPassword() {
        val newInput = newPasswordGroup.getMatchInput
        val confirmInput = confirmPasswordGroup.getMatchInput
        if (newInput.isNullOrEmpty() || confirmInput.isNullOrEmpty()) {
            return
        }
        if (newInput != confirmInput) {
            confirmPasswordGroup.onUIStateChange(InputGroup.State.Error(getString(R.string.password_disaccord)))
            return
        }
        clickProxy?.next(newInput, confirmInput)
    }

    /**
     * Each child sits at the parent's start with its top on the previous child's bottom. The order
     * titleBar, new, confirm, button therefore defines the vertical stack.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        with(titleBar) {
            layout(startToStartOf(this@ResetPasswordLayout), topToTopOf(this@ResetPasswordLayout))
        }
        with(newPasswordGroup) {
            layout(startToStartOf(this@ResetPasswordLayout), topToBottomOf(titleBar))
        }
        with(confirmPasswordGroup) {
            layout(startToStartOf(this@ResetPasswordLayout), topToBottomOf(newPasswordGroup))
        }
        nextBt.layout(
            nextBt.startToStartOf(this), nextBt.topToBottomOf(confirmPasswordGroup)
        )
    }

}
