/*
 * Builds a change-password screen from a title bar, an input group and a confirm button, and
 * stacks them in that order from the top. The confirm button stays disabled until the input group
 * reports through onAllInput that every field is filled. Pressing it asks the group to check the
 * passwords and, if it hands back the three values, passes them on to clickProxy. Errors reported
 * back for the old password go through passwordError to the group.
 */
package com.valsalix.credit.ui.password.update

import android.annotation.SuppressLint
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

class UpdatePasswordLayout(context: Context, attrs: AttributeSet? = null) :
    CustomLayout(context, attrs) {
    private val titleBar: TitleBar
    @SuppressLint("NotifyDataSetChanged")
    private lateinit var button: AppCompatTextView
    private val updatePasswordGroup: UpdatePasswordGroup
    var clickProxy: UpdatePasswordFragment.ClickProxy? = null

    init {
        setBackgroundColor(getCompatColor(R.color.color_page1))
        titleBar = TitleBar(context).also { addView(it) }.apply {
            centerTitle.text = getString(R.string.change_password)
            setBackgroundResource(R.color.color5)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
        }
        updatePasswordGroup = UpdatePasswordGroup(context).also { addView(it) }.apply {
            background = getCompatDrawable(R.drawable.bg_shape_8)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(12.dp, 10.dp, 12.dp, 0)
            }
            // The group's callback flag drives the enabled state directly, so the button follows
            // every change in whether all inputs are present.
            onAllInput = { button.isEnabled = it }
        }
        button = AppCompatTextView(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(matchParent, 48.dp).apply {
                setMargins(12.dp, 40.dp, 12.dp, 0)
            }
            // Starts disabled so nothing can be submitted before the group's first onAllInput
            // report.
            isEnabled=false
            setBackgroundResource(R.drawable.selector_bt2)
            text = getString(R.string.sure_change)
            textSize = 20f
            setTextColor(context.getColorStateList(R.color.selector1))
            gravity = Gravity.CENTER
            styleBold()
            setOnClickListener { onNext() }
        }
    }


    private fun onNext() {
        // Only the group decides whether the three values are passed on; if clickProxy is unset,
        // the values are dropped silently.
        updatePasswordGroup.checkPassword { oldPassword, newPassword, surePassword ->
            clickProxy?.next(oldPassword, newPassword, surePassword)
        }
    }

    /**
     * Each child is placed at the container's start edge, and each is placed below the one before
     * it, giving title, group, then button.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        with(titleBar) {
            layout(startToStartOf(this@UpdatePasswordLayout), topToTopOf(this@UpdatePasswordLayout))
        }
        with(updatePasswordGroup) {
            layout(startToStartOf(this@UpdatePasswordLayout), topToBottomOf(titleBar))
        }
        button.layout(button.startToStartOf(this), button.topToBottomOf(updatePasswordGroup))
    }

    fun passwordError(error: String) {
        updatePasswordGroup.oldPasswordError(error)
    }
}
