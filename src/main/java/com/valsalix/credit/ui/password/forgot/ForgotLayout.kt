/*
 * Lays out the forgot-password form in code as a title bar, a phone input group and a next button,
 * stacked from the top. The button starts disabled and is enabled only while the input group
 * reports non-empty text through its onInput callback. Tapping the button reads
 * phoneGroup.getMatchInput and, when that value is non-null, passes it to the fragment's
 * ClickProxy.next. onLayout places each child directly under the previous one, aligned to the
 * start edge.
 */
package com.valsalix.credit.ui.password.forgot

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.updateLayoutParams

import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.ActionBar
import com.valsalix.credit.widget.InputPhoneBord
import com.valsalix.credit.widget.ViewApi

class ForgotLayout(context: Context, attrs: AttributeSet? = null) : CustomLayout(context, attrs) {
    private val titleBar: ActionBar
    private val phoneGroup: InputPhoneBord
    /**
     * lateinit because the onInput lambda that references it is created earlier in init, before
     * this field can be assigned.
     */
    private lateinit var loginOutBt: AppCompatTextView
    /**
     * Stays null until the fragment assigns it, and taps made while it is null are dropped by the
     * safe call.
     */
    var clickProxy: ForgotFragment.ClickProxy? = null
    private fun verPhone() {
        // Nothing is forwarded when the input group yields null.
        phoneGroup.getMatchInput?.let {
            clickProxy?.next(it)
        }
    }

    init {
        setBackgroundResource(R.drawable.svg_bg2)
        titleBar = ActionBar(context).also(::addView).apply {
            titleView.apply {
                // Only the left and top margins of the title text change, to 25dp and 48dp; right
                // and bottom keep their current values.
                updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    setMargins(
                        25.dp,
                        48.dp,
                        rightMargin,
                        bottomMargin
                    )
                }

            }
            title = getString(R.string.forgot_password)
            setLayoutParams(ViewApi.LayoutParams(matchParent, wrapContent))
        }

        phoneGroup = InputPhoneBord(context).also(::addView).apply {
            setLayoutParams(ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(16.dp, 85.dp, 16.dp, 0)
            })

            // Runs on every input change, so clearing the field disables the button again.
            onInput = { loginOutBt.isEnabled =  it.isNotEmpty() }
        }

        loginOutBt = AppCompatTextView(context).also(::addView).apply {
            layoutParams = ViewApi.LayoutParams(matchParent, 48.dp).apply {
                setMargins(16.dp, 42.dp, 16.dp, 0)
            }
            isEnabled = false
            setBackgroundResource(R.drawable.selector_bt)
            text = getString(R.string.next)
            textSize = 20f
            setTextColor(getCompatColor(R.color.color1))
            styleBold()
            gravity = Gravity.CENTER

            setOnClickListener {
                verPhone()
            }

        }
    }


    /**
     * The passed bounds are ignored, and the order matters because each child's top is taken from
     * the child laid out just before it.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        titleBar.run { layout(startToStartOf(this@ForgotLayout), topToTopOf(this@ForgotLayout)) }
        phoneGroup.run { layout(startToStartOf(this@ForgotLayout), topToBottomOf(titleBar)) }
        loginOutBt.layout(loginOutBt.startToStartOf(this), loginOutBt.topToBottomOf(phoneGroup))
    }
}
