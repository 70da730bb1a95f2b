/*
 * Builds the add-password screen in code, with a title bar, an AddPasswordGroup of inputs and a
 * confirm button, each added to this layout as its property is initialized. The group reports
 * through onAllInput whether every field has input, and that toggles the button. A click asks the
 * group to check the passwords, and only if its callback runs are both values passed to
 * clickProxy. Errors come back through passwordError.
 */
package com.valsalix.credit.ui.password.add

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
import com.valsalix.credit.widget.TitleBar
import com.valsalix.credit.widget.ViewApi

class AddPasswordLayout(context: Context, attrs: AttributeSet? = null) : CustomLayout(context, attrs) {

    /**
     * When null, a checked password pair is not forwarded anywhere.
     */
    var clickProxy: AddPasswordFragment.ClickProxy? = null

    init {
        setBackgroundColor(getCompatColor(R.color.color_page1))
    }

    private val titleBar: TitleBar = TitleBar(context).apply {
        this@AddPasswordLayout.addView(this)
        centerTitle.text = getString(R.string.add_password)
        setBackgroundResource(R.color.color5)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
    }

    private val setPasswordGroup: AddPasswordGroup = AddPasswordGroup(context).apply {
        this@AddPasswordLayout.addView(this)
        background = getCompatDrawable(R.drawable.bg_shape_8)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
            setMargins(12.dp, 10.dp, 12.dp, 0)
        }
        // The confirm button is only enabled once every field has input
        onAllInput = { isAllInput -> button.isEnabled = isAllInput }
    }

    private val button: AppCompatTextView = AppCompatTextView(context).apply {
        this@AddPasswordLayout.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, 48.dp).apply {
            setMargins(12.dp, 40.dp, 12.dp, 0)
        }
        // Starts disabled until the group's onAllInput reports true.
        isEnabled = false
        setBackgroundResource(R.drawable.selector_bt2)
        text = getString(R.string.confirm)
        textSize = 20f
        setTextColor(context.getColorStateList(R.color.selector1))
        gravity = Gravity.CENTER
        styleBold()
        setOnClickListener { onNext() }
    }

    private fun onNext() {
        // checkPassword decides whether this lambda runs at all.
        setPasswordGroup.checkPassword { newPassword, surePassword ->
            clickProxy?.next(newPassword, surePassword)
        }
    }

    /**
     * Children are placed in this order because each topToBottomOf call reads the bottom of the
     * view above, so that view must already be laid out.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        with(titleBar) {
            layout(startToStartOf(this@AddPasswordLayout), topToTopOf(this@AddPasswordLayout))
        }
        with(setPasswordGroup) {
            layout(startToStartOf(this@AddPasswordLayout), topToBottomOf(this@AddPasswordLayout.titleBar))
        }
        button.layout(button.startToStartOf(this), button.topToBottomOf(setPasswordGroup))
    }

    /**
     * The message always goes to the new-password field of the group.
     */
    fun passwordError(error: String) {
        setPasswordGroup.newPasswordError(error)
    }
}
