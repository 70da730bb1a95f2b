/*
 * Lays out two stacked password fields, a new password and its confirmation, and checks them at
 * three moments. On every edit it reports through onAllInput whether both fields are filled. When
 * a field loses focus it marks the confirmation as matching or not. On checkPassword it encrypts
 * both values and hands them to a callback only when they agree. onLayout and getGroupHeight place
 * the confirmation directly below the first field.
 */
package com.valsalix.credit.ui.password.add

import android.content.Context
import android.util.AttributeSet
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.utils.encryptPassword
import com.valsalix.credit.utils.isMatchPassword
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.InputGroup
import com.valsalix.credit.widget.InputPasswordLine
import com.valsalix.credit.widget.ViewApi

class AddPasswordGroup(
    context: Context, attrs: AttributeSet? = null
) : Group(context, attrs) {

    private val newPasswordInputView: InputPasswordLine
    private val surePasswordInputView: InputPasswordLine
    /**
     * Receives true only when both fields are non-empty. The owner sets it, and nothing is
     * reported while it is null.
     */
    var onAllInput: ((Boolean) -> Unit)? = null

    init {
        setPadding(0, 0, 0, 15.dp)
        newPasswordInputView = InputPasswordLine(context).apply {
            this@AddPasswordGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, 15.dp, 0, 0)
            }

            preTextView.setTextColor(getCompatColor(R.color.color1))
            preTextView.styleBold()
            setPreText(getString(R.string.password))

            // An edit in either field re-runs checkAllInput, so the flag drops back to false when
            // text is removed as well as rising when it is entered.
            onInput = {
                checkAllInput()
            }

            // The comparison runs when the user leaves a field rather than on each keystroke, so a
            // half-typed confirmation is not flagged.
            onFocusChange = { hasFocus ->
                if (!hasFocus) {
                    equalsInput()
                }
            }
        }

        surePasswordInputView = InputPasswordLine(context).apply {
            this@AddPasswordGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, 15.dp, 0, 0)
            }

            preTextView.setTextColor(getCompatColor(R.color.color1))
            setPreText(getString(R.string.confirm_password))

            onInput = {
                checkAllInput()
            }

            onFocusChange = { hasFocus ->
                if (!hasFocus) {
                    equalsInput()
                }
            }
        }
    }

    private fun checkAllInput() {
        val hasNewPassword = newPasswordInputView.input.isNotEmpty()
        val hasSurePassword = surePasswordInputView.input.isNotEmpty()
        onAllInput?.invoke(hasNewPassword && hasSurePassword)
    }

    private fun equalsInput() {
        val newPassword: String = newPasswordInputView.input
        // Both fields must be non-empty and pass isMatchPassword before any state is set.
        // Otherwise the confirmation keeps whatever state it had, for example when the first field
        // is filled but invalid.
        if (newPassword.isEmpty() || !newPassword.isMatchPassword()) {
            return
        }
        val surePassword = surePasswordInputView.input
        if (surePassword.isEmpty() || !surePassword.isMatchPassword()) {
            return
        }

        // Only the confirmation field changes state: a mismatch shows password_disaccord on it,
        // and a match highlights it.
        if (newPassword != surePassword) {
            surePasswordInputView.onUIStateChange(InputGroup.State.Error(getString(R.string.password_disaccord)))
        } else {
            surePasswordInputView.onUIStateChange(InputGroup.State.Highlight)
        }
    }

    fun checkPassword(block: ((newPwd: String, surePwd: String) -> Unit)? = null) {
        // The values are compared after encryptPassword, and the callback receives these encrypted
        // strings rather than the typed text.
        val newPassword = newPasswordInputView.getMatchInput.encryptPassword
        val surePassword = surePasswordInputView.getMatchInput.encryptPassword
        // A null or empty result from either field returns without calling block and without
        // setting any error state.
        if (newPassword.isNullOrEmpty() || surePassword.isNullOrEmpty()) {
            return
        }

        if (newPassword != surePassword) {
            surePasswordInputView.onUIStateChange(InputGroup.State.Error(getString(R.string.password_disaccord)))
            return
        }

        block?.invoke(newPassword, surePassword)
    }

    override fun getGroupHeight(): Int {
        val newPass = newPasswordInputView.measuredHeightWithMargins
        val surePass = surePasswordInputView.measuredHeightWithMargins
        // Heights add because onLayout stacks the two fields vertically. Each measured height
        // includes the field's 15dp top margin.
        return newPass + surePass + padVertical
    }

    override fun getGroupWidth(): Int {
        val newPass = newPasswordInputView.measuredWidthWithMargins
        val surePass = surePasswordInputView.measuredWidthWithMargins
        return newPass + surePass
    }

    /**
     * This marks the first (new password) field.
     */
    fun newPasswordError(error: String) {
        newPasswordInputView.onUIStateChange(InputGroup.State.Error(error))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        newPasswordInputView.apply {
            this.layout(this.startToStartOf(this@AddPasswordGroup), this.topToTopOf(this@AddPasswordGroup))
        }
        // The confirmation is placed from the bottom of the first field, so the first field must
        // already sit at the group's top for the stack to line up.
        surePasswordInputView.apply {
            this.layout(this.startToStartOf(this@AddPasswordGroup), this.topToBottomOf(newPasswordInputView))
        }
    }

}
