/*
 * A login form that stacks a phone field, a verification-code field, an agreement checkbox with
 * linked terms text and a login button, laid out top to bottom. Every change in either input calls
 * loginEnable. It enables the button only when the phone has exactly 8 characters, the code
 * exactly 6, and subclassLoginEnable agrees. A click hides the keyboard and stops with a warning
 * if the checkbox is unchecked; otherwise it hands the code to onLogin. Subclasses add extra
 * height and an extra enable condition through subclassHeight and subclassLoginEnable.
 */
package com.valsalix.credit.ui.login.register

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.dylanc.longan.hideKeyboard
import com.valsalix.base.UserRepository
import com.valsalix.base.api.Apis
import com.valsalix.credit.R
import com.valsalix.credit.getNavController
import com.valsalix.credit.span.NoLineURLSpan
import com.valsalix.credit.styleBold
import com.valsalix.credit.utils.aes
import com.valsalix.credit.utils.showWarn
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.InputCodeLine
import com.valsalix.credit.widget.InputGroup
import com.valsalix.credit.widget.InputPhoneLine
import com.valsalix.credit.widget.ViewApi

open class CodeLoginGroup(
  context: Context,
  attrs: AttributeSet? = null
) : Group(context, attrs) {

  internal val phoneGroup: InputPhoneLine
  internal val codeGroup: InputCodeLine
  protected val readCheckView: AppCompatCheckBox
  protected val readView: AppCompatTextView
  val loginButton: AppCompatTextView
  /**
   * Receives the typed code on an allowed login click; while null, a click only hides the keyboard
   * and runs the agreement check.
   */
  var onLogin: ((String) -> Unit)? = null

  init {
    phoneGroup = InputPhoneLine(context)
    addView(phoneGroup); run {
      phoneGroup.layoutParams = ViewApi.LayoutParams(phoneGroup.matchParent, phoneGroup.wrapContent)
        .apply { setMargins(0, 15.dp, 0, 0) }
      phoneGroup.preTextView
        .setTextColor(phoneGroup.getCompatColor(R.color.color1))
      (phoneGroup.lineView.layoutParams as ViewGroup.MarginLayoutParams)
        .also {
          // Only the top margin changes; the other three keep the line view's existing values, and
          // reassigning layoutParams makes the change take effect.
          it.setMargins(it.leftMargin, 12.dp, it.rightMargin, it.bottomMargin)
          phoneGroup.lineView.layoutParams = it
        }
      // Clear the stored phone number when the field gains focus
      phoneGroup.onFocusChange = {
        if (it && phoneGroup.input == UserRepository.mobilePhone) {
          phoneGroup.input = ""
        }
      }
      phoneGroup.onInput = {
        loginEnable()
      }
    }

    codeGroup = InputCodeLine(context)
    addView(codeGroup); run {
      codeGroup.layoutParams = ViewApi.LayoutParams(codeGroup.matchParent, codeGroup.wrapContent)
        .apply { setMargins(0, 15.dp, 0, 0) }
      codeGroup.preTextView
        .setTextColor(codeGroup.getCompatColor(R.color.color1))
      (codeGroup.inputView.layoutParams as ViewGroup.MarginLayoutParams).also {
        it.setMargins(it.leftMargin, 10.dp, it.rightMargin, it.bottomMargin)
        codeGroup.inputView.layoutParams = it
      }
      codeGroup.onInput = {
        loginEnable()
        // Keep the typed code in the current back stack entry's saved state
        it.also { getNavController()?.currentBackStackEntry?.savedStateHandle?.set("code_cache", it) }
      }
    }


    readCheckView = AppCompatCheckBox(context).apply {
      addView(this); run {
        // The checkbox and readView are both placed below codeGroup in onLayout, so they share a
        // row and only their margins set their offsets.
        layoutParams = ViewApi.LayoutParams(30.dp, 30.dp)
          .apply {
            setMargins(
              16.dp, 19.dp, 0, 0
            )
          }
        buttonDrawable = getCompatDrawable(R.drawable.selector_agree)
      }
    }
    readView = AppCompatTextView(context).apply {
      addView(this); run {
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
          .apply {
            setMargins(32.dp, 24.dp, 16.dp, 0)
          }
        setTextColor(getCompatColor(R.color.color2))
        setTextSize(14.0f)
        // Without LinkMovementMethod the URL spans would still be drawn but taps on them would not
        // be handled.
        movementMethod = LinkMovementMethod.getInstance()
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(getString(R.string.agreement1))
        val colorSpan = ForegroundColorSpan(getCompatColor(R.color.color7));
        var preLength = spannableStringBuilder.length
        val url =
          NoLineURLSpan(Apis.INFO_COLLECTION)
        // preLength marks where the linked text starts, so both spans cover exactly the appended
        // statement. If agreement1 is 20 characters and the statement 30, the spans cover 20 to
        // 50. EXCLUSIVE_EXCLUSIVE keeps text added at either edge out of the span.
        preLength = spannableStringBuilder.length
        spannableStringBuilder.append(getString(R.string.personal_data_collection_statement))
        spannableStringBuilder.setSpan(url, preLength, spannableStringBuilder.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(colorSpan, preLength, spannableStringBuilder.length, SPAN_EXCLUSIVE_EXCLUSIVE)

        // The separator gets no spans, so it keeps color2 and is not clickable.
        spannableStringBuilder.append(getString(R.string.tc_split))

        // Each link needs fresh span objects, because setting a span object that is already
        // attached moves it instead of adding a copy.
        val colorSpan2 = ForegroundColorSpan(getCompatColor(R.color.color7));
        preLength = spannableStringBuilder.length
        val url2 =
          NoLineURLSpan(Apis.USER_POLICY)
        preLength = spannableStringBuilder.length
        spannableStringBuilder.append(getString(R.string.websites_statement))
        spannableStringBuilder.setSpan(url2, preLength, spannableStringBuilder.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(colorSpan2, preLength, spannableStringBuilder.length, SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableStringBuilder.append(getString(R.string.tc_connect))
        val colorSpan3 = ForegroundColorSpan(getCompatColor(R.color.color7));
        preLength = spannableStringBuilder.length
        val url3 =
          NoLineURLSpan(Apis.PRIVACY_AGREEMENT)
        preLength = spannableStringBuilder.length
        spannableStringBuilder.append(getString(R.string.privacy_policy))
        spannableStringBuilder.setSpan(url3, preLength, spannableStringBuilder.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(colorSpan3, preLength, spannableStringBuilder.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(getString(R.string.agreement_last))
        // The builder is copied into an immutable SpannedString before it is shown.
        text = SpannedString(spannableStringBuilder)
      }
    }
    loginButton = AppCompatTextView(context).apply {
      addView(this); run {
        layoutParams = ViewApi.LayoutParams(matchParent, 50.dp)
          .apply {
            setMargins(16.dp, 15.dp, 16.dp, 35.dp)
          }
        // The button starts disabled, and only loginEnable turns it on.
        isEnabled = false
        background = getCompatDrawable(R.drawable.selector_bt)
        text = getString(R.string.login_bt)
        gravity = Gravity.CENTER
        setTextSize(20.0f)
        styleBold()
        setTextColor(getCompatColor(R.color.color1))
        setOnClickListener {
          hideKeyboard()
          // The agreement is checked at click time, not in loginEnable. The button can therefore
          // be enabled while the box is unchecked, and a click then shows a warning.
          if (!readCheckView.isChecked) {
            context.showWarn(getString(R.string.pl_read_agree))
            return@setOnClickListener
          }
          onLogin?.invoke(codeGroup.input)
        }
      }
    }
  }

  fun receiveCode(code: String) {
    codeGroup.input = code
  }

  fun codeError(msg: String) {
    // Puts the code field into its Error state, carrying msg.
    codeGroup.onUIStateChange(InputGroup.State.Error(msg))
  }

  val encryptPhone: String?
    get() = if (phoneGroup.inputView.text.toString() == UserRepository.mobilePhone) {
      UserRepository.encryptPhoneLocal
    } else
      phoneGroup.getMatchInput?.aes()

  /**
   * Sums the vertical padding and each stacked child with its margins. readCheckView is not
   * counted, since it shares readView's row.
   */
  override fun getGroupHeight() =
    padVertical +
    phoneGroup.measuredHeightWithMargins +
    codeGroup.measuredHeightWithMargins +
    readView.measuredHeightWithMargins +
    loginButton.measuredHeightWithMargins +
    subclassHeight()

  /**
   * Width is taken from the phone line alone.
   */
  override fun getGroupWidth() = padHorizontal + phoneGroup.measuredWidthWithMargins

  protected fun loginEnable() {
    // The lengths must match exactly. For example, "12345678" with "123456" enables the button,
    // while a 7-character phone or a 5-character code disables it.
    loginButton.isEnabled =
      phoneGroup.input.length == 8 &&
        codeGroup.input.length == 6 &&
        subclassLoginEnable()
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    // Each child starts at this group's start edge, directly under the one above it; loginButton
    // is placed under readView.
    with(phoneGroup) { layout(startToStartOf(this@CodeLoginGroup), topToTopOf(this@CodeLoginGroup)) }

    with(codeGroup) { layout(startToStartOf(this@CodeLoginGroup), topToBottomOf(phoneGroup)) }

    readCheckView.layout(readCheckView.startToStartOf(this), readCheckView.topToBottomOf(codeGroup))
    readView.layout(readView.startToStartOf(this), readView.topToBottomOf(codeGroup))
    loginButton.layout(loginButton.startToStartOf(this), loginButton.topToBottomOf(readView))
  }

  /**
   * Extra height a subclass adds to getGroupHeight; zero by default.
   */
  open fun subclassHeight() = 0

  /**
   * Extra condition a subclass adds for enabling login; true by default.
   */
  open fun subclassLoginEnable() = true
}
