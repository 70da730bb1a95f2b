/*
 * Builds a password login screen as a custom view: an action bar, a phone field, a password field,
 * a forgot-password link, a login button and a switch-account link, all positioned by hand in
 * onLayout. Every edit in either field re-runs loginEnable, which turns the login button on or
 * off. Tapping the login button runs preLogin, which encrypts the phone and password and hands
 * both to click.login. setUserAccount can lock the phone field to a known account and reveal the
 * switch-account link. All user actions go through the nullable click proxy, so taps do nothing
 * while it is unset.
 */
package com.valsalix.credit.ui.login.password

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.WindowInsetsCompat
import com.dylanc.longan.doOnApplyWindowInsets
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.base.UserRepository
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.utils.aes
import com.valsalix.credit.utils.encryptPassword
import com.valsalix.credit.widget.ActionBar
import com.valsalix.credit.widget.InputPasswordBord
import com.valsalix.credit.widget.InputPhoneBord
import com.valsalix.credit.widget.ViewApi

@SuppressLint("ViewConstructor")
class PasswordLoginLayout constructor(
    context: Context, attrs: AttributeSet? = null
) : CustomLayout(context, attrs) {

    init {
        setBackgroundResource(R.drawable.svg_bg2)
    }

    /**
     * Receives the login, forgot-password and switch-account actions; each call is skipped while
     * this is null.
     */
    var click: PasswordLoginFragment.ClickProxy? = null

    private val actionBar = ActionBar(context).also {
        addView(it)
        it.title = it.getString(R.string.login_bt)
        it.layoutParams = ViewApi.LayoutParams(it.matchParent, it.wrapContent)
    }

    private val phoneGroup = InputPhoneBord(context).also {
        addView(it)
        it.layoutParams =
            ViewApi.LayoutParams(it.matchParent, it.wrapContent).apply { setMargins(0, 40.dp, 0, 0) }

        // Re-checks the login button on every phone edit, so it tracks both fields.
        it.onInput = {
            loginButton.isEnabled = loginEnable()
        }
        // Reduce the top margin while the soft keyboard is visible
        it.doOnApplyWindowInsets { view, windowInsets ->
            val input = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            val margin = view.layoutParams as ViewGroup.MarginLayoutParams
            margin.setMargins(
                margin.leftMargin,
                if (input.bottom > 0) 20.dp else 40.dp,
                margin.rightMargin,
                margin.bottomMargin
            )
            // The layout params are assigned back so the new margin is applied.
            view.layoutParams = margin
            // The insets are returned unchanged so later listeners still receive them.
            windowInsets
        }
    }

    private val passwordGroup = InputPasswordBord(context).also {
        addView(it)
        it.layoutParams = ViewApi.LayoutParams(it.matchParent, it.wrapContent).apply {
            setMargins(0, 16.dp, 0, 0)
        }

        it.setPreText(it.getString(R.string.password))
        it.onInput = {
            loginButton.isEnabled = loginEnable()
        }
        it.inputView.hint = it.getString(R.string.hint_input_password)
    }


    private val forgotPasswordView = AppCompatTextView(context).also {
        addView(it)
        it.layoutParams =
            ViewApi.LayoutParams(wrapContent, wrapContent).apply { setMargins(0, 16.dp, 0, 0) }
        it.textSize = 16f
        it.setTextColor(it.getCompatColor(R.color.color6))
        it.styleBold()
        it.text = it.getString(R.string.forgot_password_q)
        it.setOnClickListener { _ ->
            click?.forgotPassword()
        }
    }

    private val loginButton = AppCompatTextView(context).also {
        addView(it)
        val margin = ViewApi.LayoutParams(matchParent, 50.dp)
        margin.setMargins(16.dp, 25.dp, 16.dp, 0)
        it.layoutParams = margin
        // Starts disabled; only loginEnable turns it on once both fields are valid.
        it.isEnabled = false
        it.background = it.getCompatDrawable(R.drawable.selector_bt)
        it.text = it.getString(R.string.login_bt)
        it.gravity = Gravity.CENTER
        it.textSize = 20f
        it.setTextColor(it.getCompatColor(R.color.color1))
        it.styleBold()
        it.setOnClickListener {
            preLogin()
        }
    }

    internal val otherLoginButton = AppCompatTextView(context).also {
        addView(it)
        val params = ViewApi.LayoutParams(wrapContent, wrapContent)
        params.setMargins(0, 0, 0, 28.dp)
        it.layoutParams = params
        it.text = it.getString(R.string.change_account)
        it.textSize = 16f
        // Hidden until setUserAccount receives a non-empty account.
        it.visibility = GONE
        it.styleBold()
        it.setTextColor(it.getCompatColor(R.color.color6))
        it.setOnClickListener {
            click?.loginOtherWay()
        }
    }

    // Phone number must have exactly 8 digits, password at least 8 characters
    private fun loginEnable(): Boolean {
        val phone = phoneGroup.input
        val pwd = passwordGroup.input
        // For example, the phone "12345678" with the password "abcdefgh" gives true, while a
        // 7-digit phone or a 7-character password gives false.
        return phone.length == 8 && pwd.length >= 8
    }

    private fun preLogin() {
        // A disabled phone field means the account came from setUserAccount, so the locally stored
        // encrypted phone is used instead of encrypting the field.
        val phoneEncrypt = if (phoneGroup.isInputEnabled()) {
            phoneGroup.getMatchInput?.aes()
        } else UserRepository.encryptPhoneLocal
        val passwordEncrypt = passwordGroup.getMatchInput.encryptPassword
        // If either value is null or empty, the tap is silently ignored.
        if (!phoneEncrypt.isNullOrEmpty() && !passwordEncrypt.isNullOrEmpty()) {
            click?.login(phoneEncrypt, passwordEncrypt)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Children are stacked top to bottom, each placed under the previous one; the
        // forgot-password link aligns to the password field's end edge, and the switch-account
        // link is pinned to the bottom centre.
        actionBar.layout(actionBar.startToStartOf(this), actionBar.topToTopOf(this))
        phoneGroup.layout(phoneGroup.startToStartOf(this), phoneGroup.topToBottomOf(actionBar))
        passwordGroup.layout(passwordGroup.startToStartOf(this), passwordGroup.topToBottomOf(phoneGroup))
        forgotPasswordView.layout(forgotPasswordView.endToEndOf(passwordGroup), forgotPasswordView.topToBottomOf(passwordGroup))
        loginButton.layout(loginButton.startToStartOf(this), loginButton.topToBottomOf(forgotPasswordView))
        otherLoginButton.layout(otherLoginButton.horizontalCenterInView(this), otherLoginButton.bottomToBottomOf(this))
    }

    fun setUserAccount(account: String?) {
        if (!account.isNullOrEmpty()) {
            // A null or empty account changes nothing, so the phone field stays editable and the
            // switch-account link stays hidden.
            phoneGroup.setInputEnabled(false)
            phoneGroup.input = account
            otherLoginButton.visibility = VISIBLE
        }
    }
}
