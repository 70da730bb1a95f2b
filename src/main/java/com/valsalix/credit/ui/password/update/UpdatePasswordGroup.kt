/*
 * Stacks three password fields (old, new, confirm) and checks them as the user types. Each input
 * change reports through onAllInput whether all three hold text. When the new or confirm field
 * loses focus, the two are compared once both pass isMatchPassword. checkPassword repeats the
 * comparison on encrypted values before handing them to the caller. Measuring and placing the
 * children is done by hand.
 */
package com.valsalix.credit.ui.password.update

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

class UpdatePasswordGroup(context: Context, attrs: AttributeSet? = null) : Group(context, attrs) {

    /**
     * Receives true only while all three fields are non-empty, and false once any is cleared. Null
     * means no listener.
     */
    var onAllInput: ((isAllInput: Boolean) -> Unit)? = null

    init {
        // Runs before the fields below are created. Their declaration order also fixes the child
        // order: old, new, confirm.
        setPadding(0, 0, 0, 15.dp)
    }

    //原密码
    private val oldPasswordInputView = InputPasswordLine(context).also {
        // Only this field's label is made bold; the other two share the colour but keep normal
        // weight.
        addView(it)
        it.layoutParams = ViewApi.LayoutParams(it.matchParent, it.wrapContent).apply {
            setMargins(0, 15.dp, 0, 0)
        }
        it.preTextView.setTextColor(it.getCompatColor(R.color.color1))
        it.preTextView.styleBold()
        it.setPreText(it.getString(R.string.old_password))
        it.onInput = {
            checkAllInput()
        }
    }

    //新密码
    private val newPasswordInputView = InputPasswordLine(context).also {
        addView(it)
        it.layoutParams = ViewApi.LayoutParams(it.matchParent, it.wrapContent).apply {
            setMargins(0, 15.dp, 0, 0)
        }
        it.preTextView.setTextColor(it.getCompatColor(R.color.color1))
        it.setPreText(it.getString(R.string.new_password))
        it.onInput = {
            checkAllInput()
        }
        // Comparing on focus loss lets a mismatch appear even when the confirm field was filled
        // first.
        it.onFocusChange = { hasFocus ->
            if (!hasFocus) {
                equalsInput()
            }
        }
    }

    //确定密码
    private val surePasswordInputView = InputPasswordLine(context).also {
        addView(it)
        it.layoutParams = ViewApi.LayoutParams(it.matchParent, it.wrapContent).apply {
            setMargins(0, 15.dp, 0, 0)
        }
        it.preTextView.setTextColor(it.getCompatColor(R.color.color1))
        it.setPreText(it.getString(R.string.confirm_password))
        it.onInput = {
            checkAllInput()
        }
        it.onFocusChange = { hasFocus ->
            if (!hasFocus) {
                equalsInput()
            }
        }
    }

    private fun checkAllInput() {
        onAllInput?.invoke(
            oldPasswordInputView.input.isNotEmpty() &&
                    newPasswordInputView.input.isNotEmpty() &&
                    surePasswordInputView.input.isNotEmpty()
        )
    }

    /**
     * Returns quietly until both fields are non-empty and each passes isMatchPassword, so
     * half-typed input is not flagged. Two values that both pass but differ show
     * password_disaccord on the confirm field. Equal values highlight it instead.
     */
    private fun equalsInput() {
        val newPassword = newPasswordInputView.input
        if (newPassword.isEmpty()) {
            return
        }
        if (!newPassword.isMatchPassword()) {
            return
        }
        val surePassword = surePasswordInputView.input
        if (surePassword.isEmpty()) {
            return
        }
        if (!surePassword.isMatchPassword()) {
            return
        }
        if (newPassword != surePassword) {
            surePasswordInputView.onUIStateChange(
                InputGroup.State.Error(getString(R.string.password_disaccord))
            )
            return
        }
        surePasswordInputView.onUIStateChange(InputGroup.State.Highlight)
    }

    fun checkPassword(
        block: ((rawPassword: String, newPassword: String, surePassword: String) -> Unit)? = null,
    ) {
        // The comparison below is made on these encrypted strings, not on the typed text.
        val rawPassword = oldPasswordInputView.getMatchInput.encryptPassword
        val newPassword = newPasswordInputView.getMatchInput.encryptPassword
        val surePassword = surePasswordInputView.getMatchInput.encryptPassword
        // Any missing or empty value ends the check without calling block or showing an error.
        if (rawPassword.isNullOrEmpty() || newPassword.isNullOrEmpty() || surePassword.isNullOrEmpty()) {
            return
        }
        if (newPassword != surePassword) {
            surePasswordInputView.onUIStateChange(
                InputGroup.State.Error(getString(R.string.password_disaccord))
            )
            return
        }
        // block gets the three encrypted strings in old, new, confirm order and is skipped when
        // null.
        block?.invoke(rawPassword, newPassword, surePassword)
    }

    /**
     * Adds the three heights with margins because the fields are stacked one above another.
     */
    override fun getGroupHeight(): Int {
        val maxHeight =
            oldPasswordInputView.measuredHeightWithMargins +
                    newPasswordInputView.measuredHeightWithMargins +
                    surePasswordInputView.measuredHeightWithMargins
        return maxHeight + padVertical
    }

    override fun getGroupWidth(): Int {
        val maxWidth =
            oldPasswordInputView.measuredWidthWithMargins +
                    newPasswordInputView.measuredWidthWithMargins +
                    surePasswordInputView.measuredWidthWithMargins
        return maxWidth
    }

    /**
     * Lets a caller put an external error text on the old-password field.
     */
    fun oldPasswordError(error: String) {
        oldPasswordInputView.onUIStateChange(InputGroup.State.Error(error))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The old field sits at the group's top and each later field directly below the previous
        // one, all aligned to the start edge.
        oldPasswordInputView.layout(oldPasswordInputView.startToStartOf(this), oldPasswordInputView.topToTopOf(this)
        )
        newPasswordInputView.layout(newPasswordInputView.startToStartOf(this), newPasswordInputView.topToBottomOf(oldPasswordInputView)
        )
        surePasswordInputView.layout(surePasswordInputView.startToStartOf(this), surePasswordInputView.topToBottomOf(newPasswordInputView)
        )
    }
}
