/*
 * Builds a set-password screen in code: a title bar with a close icon, two password fields, a
 * biometric label, switch and tip, and a bottom Next button. The biometric views are shown only
 * when the device reports biometric support. Each keystroke and each switch toggle runs
 * enableNextBtIf to decide whether Next is enabled. Tapping Next runs verPassword, which encrypts
 * both entries and compares them. On a match the result goes to clickProxy; on a mismatch an error
 * is shown on the confirm field.
 */
package com.valsalix.credit.ui.password.set

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.biome.isSupportBiometric
import com.valsalix.credit.styleBold
import com.valsalix.credit.utils.encryptPassword
import com.valsalix.credit.widget.BottomButtonGroup
import com.valsalix.credit.widget.InputGroup
import com.valsalix.credit.widget.InputPasswordLine
import com.valsalix.credit.widget.SwitchButton
import com.valsalix.credit.widget.TitleBar
import com.valsalix.credit.widget.ViewApi

class SetPasswordLayout(context: Context, attrs: AttributeSet? = null) : CustomLayout(context, attrs) {

    private val titleBar = TitleBar(context)
    private val newPasswordGroup = InputPasswordLine(context)
    private val confirmPasswordGroup = InputPasswordLine(context)
    private val textEnableView = AppCompatTextView(context)
    private val switchButton = SwitchButton(context)
    private val tipView = AppCompatTextView(context)
    private val nextBt = BottomButtonGroup(context)

    /**
     * Receives the close and next events. While it is null, tapping the close icon or a matching
     * Next does nothing.
     */
    var clickProxy: SetPasswordFragment.ClickProxy? = null

    init {
        setBackgroundColor(getCompatColor(R.color.color5))
        addView(titleBar)
        titleBar.layoutParams = ViewApi.LayoutParams(titleBar.matchParent, titleBar.wrapContent)
        titleBar.leftImage.setImageDrawable(getCompatDrawable(R.drawable.inset_close_x))
        (titleBar.leftImage.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Keeps the existing side margins, zeroes the top margin and puts 12dp below the close
            // icon.
            setMargins(leftMargin, 0, rightMargin, 12.dp)
            titleBar.leftImage.layoutParams = this
        }
        titleBar.centerTitle.text = getString(R.string.set_password)
        titleBar.setBackgroundResource(R.color.color5)
        titleBar.leftClick = { clickProxy?.close() }

        addView(newPasswordGroup)
        ViewApi.LayoutParams(newPasswordGroup.matchParent, newPasswordGroup.wrapContent).apply {
            setMargins(
                25.dp,
                25.dp,
                25.dp,
                0
            )
            newPasswordGroup.layoutParams = this
        }
        newPasswordGroup.apply {
            preTextView.setTextColor(getCompatColor(R.color.color1))
            setPreText(getString(R.string.login_password))
            // Re-checks the Next button on every change to this field. The confirm field below is
            // wired the same way.
            onInput = { enableNextBtIf() }
        }

        addView(confirmPasswordGroup)
        ViewApi.LayoutParams(confirmPasswordGroup.matchParent, confirmPasswordGroup.wrapContent).apply {
            setMargins(
                25.dp,
                15.dp,
                25.dp,
                0
            )
            confirmPasswordGroup.layoutParams = this
        }
        confirmPasswordGroup.apply {
            preTextView.setTextColor(getCompatColor(R.color.color1))
            setPreText(getString(R.string.confirm_password))
            onInput = { enableNextBtIf() }
        }

        addView(textEnableView)
        ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(25.dp, 15.dp, 0, 0)
            textEnableView.layoutParams = this
        }
        textEnableView.textSize = 15f
        textEnableView.setTextColor(getCompatColor(R.color.color1))
        textEnableView.text = getString(R.string.biometric)
        textEnableView.styleBold()
        // In the layout preview the biometric check is skipped, so the label keeps its default
        // visibility.
        if (!textEnableView.isInEditMode) {
            textEnableView.visibility = if (context.isSupportBiometric()) View.VISIBLE else View.GONE
        }

        addView(switchButton)
        ViewApi.LayoutParams(33.5f.dp, 18.dp).apply {
            setMargins(0, 0, 25.dp, 0)
            switchButton.layoutParams = this
        }
        // Turning the switch off while either field is empty disables Next, because the switch
        // alone can enable it.
        switchButton.setmOnCheckedChangeListener {
            enableNextBtIf()
        }
        if (!switchButton.isInEditMode) {
            if (context.isSupportBiometric()) {
                switchButton.isChecked = true
                switchButton.visibility = View.VISIBLE
            } else {
                switchButton.visibility = View.GONE
            }
        }

        addView(tipView)
        ViewApi.LayoutParams(matchParent, wrapContent).apply {
            setMargins(25.dp, 10.dp, 25.dp, 0)
            tipView.layoutParams = this
        }
        tipView.textSize = 14f
        if (!tipView.isInEditMode) {
            tipView.visibility = if (context.isSupportBiometric()) View.VISIBLE else View.GONE
        }
        tipView.text = getString(R.string.biometric_tip)
        tipView.setTextColor(getCompatColor(R.color.color1))

        addView(nextBt)
        nextBt.layoutParams = ViewApi.LayoutParams(nextBt.matchParent, nextBt.wrapContent)
        nextBt.isEnabled = false
        nextBt.button.text = getString(R.string.next)
        if (!nextBt.isInEditMode) nextBt.button.isEnabled = context.isSupportBiometric()
        nextBt.button.setOnClickListener { verPassword() }
    }

    // Next is allowed once both fields are filled, or whenever biometrics are switched on
    private fun enableNextBtIf() {
        // Example: "abc" in the first field, the second field empty and the switch off gives
        // false. Turning the switch on gives true, whatever the fields hold.
        nextBt.button.isEnabled =
            (newPasswordGroup.input.isNotEmpty() && confirmPasswordGroup.input.isNotEmpty()) || switchButton.isChecked
    }

    /**
     * Both entries are encrypted before the comparison, so the two encrypted strings are compared,
     * not the raw text. If either encryption returns null, the method stops without showing an
     * error. The encrypted value is passed twice, together with the switch state.
     */
    private fun verPassword() {
        val firstEncrypted = newPasswordGroup.getMatchInput.encryptPassword
        val secondEncrypted = confirmPasswordGroup.getMatchInput.encryptPassword
        if (firstEncrypted == null || secondEncrypted == null) return
        if (firstEncrypted != secondEncrypted) {
            confirmPasswordGroup.onUIStateChange(InputGroup.State.Error(getString(R.string.password_disaccord)))
        } else {
            clickProxy?.next(firstEncrypted, secondEncrypted, switchButton.isChecked)
        }
    }

    /**
     * Each view is placed relative to a view laid out on an earlier line, so the order of these
     * calls follows the vertical chain: title bar, new password, confirm password, label, tip.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        titleBar.layout(titleBar.startToStartOf(this), titleBar.topToTopOf(this))
        newPasswordGroup.layout(newPasswordGroup.startToStartOf(this), newPasswordGroup.topToBottomOf(titleBar))
        confirmPasswordGroup.layout(
            confirmPasswordGroup.startToStartOf(this),
            confirmPasswordGroup.topToBottomOf(newPasswordGroup)
        )
        textEnableView.layout(textEnableView.startToStartOf(this), textEnableView.topToBottomOf(confirmPasswordGroup))

        // The switch is pinned to the right edge, with its top level with the biometric label's
        // top.
        switchButton.layout(switchButton.endToEndOf(this), switchButton.topToTopOf(textEnableView))
        tipView.layout(tipView.startToStartOf(this), tipView.topToBottomOf(textEnableView))
        // The Next button is anchored to the bottom edge, not to the views above it.
        nextBt.layout(nextBt.startToStartOf(this), nextBt.bottomToBottomOf(this))
    }
}
