package com.valsalix.credit.ui.login.register

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.WindowInsetsCompat

import com.dylanc.longan.doOnApplyWindowInsets
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.navigateUp
import com.valsalix.credit.widget.ViewApi

class LoginRegisterLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CustomLayout(context, attrs) {

    /**
     * This init block is declared before the property initializers below, so the background is set
     * before any child is created.
     */
    init {
        setBackgroundColor(
            getCompatColor(
                R.color.color1
            )
        )
    }

    private val naviView = AppCompatImageView(context).apply {
        this@LoginRegisterLayout.addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(0, 44.dp, 0, 0)
        }
        // The back icon sits 44dp from the top, and tapping it pops the navigation stack through
        // navigateUp.
        setImageDrawable(getCompatDrawable(R.drawable.inset_title_back2))
        setOnClickListener {
            navigateUp()
        }
    }

    private val logo = AppCompatImageView(context).apply {
        this@LoginRegisterLayout.addView(this)
        layoutParams = ViewApi.LayoutParams(125.dp, 30.dp).apply {
            setMargins(
                0,
                90.dp,
                0,
                0
            )
        }
        setImageResource(
            R.drawable.crefit_logo
        )
        //监听键盘弹出

        doOnApplyWindowInsets{ v, insets ->
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            // The keyboard counts as visible when the IME inset has any bottom height. The top
            // margin is then 30dp, so with the keyboard up the logo and the group move 60dp higher
            // than the normal 90dp.
            val isKeyboardVisible = imeInsets.bottom > 0
            v.layoutParams = v.layoutParams.apply {
                // setMargins belongs to MarginLayoutParams, and layoutParams is typed as plain
                // ViewGroup.LayoutParams, so the cast is needed before setMargins can be called.
                // Assigning layoutParams again makes the view request a new layout with the new
                // margin.
                this as ViewGroup.MarginLayoutParams
                setMargins(
                    leftMargin, if(isKeyboardVisible) 30.dp else 90.dp, rightMargin, bottomMargin
                )
            }
            // The insets are returned, not consumed, so other views still receive them.
            return@doOnApplyWindowInsets insets

        }
    }


    /**
     * This is internal so the hosting fragment can reach its viewPager and set the adapter and
     * current page.
     */
    internal val loginRegisterGroup = LoginRegisterGroup(context).apply {
        this@LoginRegisterLayout.addView(this)
        setPadding(14.dp, 0, 14.dp, 0)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
            setMargins(
                0,
                20.dp,
                0,
                0
            )
        }
    }

    private val textView2 = AppCompatTextView(context).apply {
        this@LoginRegisterLayout.addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(
                0,
                0,
                0,
                35.dp
            )
        }
        gravity = Gravity.CENTER
        textSize = 13f
        setTextColor(getCompatColor(R.color.color2))
        text = getString(R.string.copyright_notice)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        naviView.layout(
            naviView.startToStartOf(this),
            naviView.topToTopOf(this)
        )

        logo.layout(
            logo.horizontalCenterOfView(this),
            logo.topToTopOf(this),
        )

        loginRegisterGroup.layout(
            loginRegisterGroup.startToStartOf(this),
            loginRegisterGroup.topToBottomOf(logo)
        )
        textView2.layout(
            textView2.horizontalCenterOfView(this),
            textView2.bottomToBottomOf(this)
        )

    }
}
