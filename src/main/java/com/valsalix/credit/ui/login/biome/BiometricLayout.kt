/*
 * Builds the biometric login screen in code: three decorative images, a close button, a face icon
 * that starts login and a button to switch account. Every child is created and added in its own
 * property initializer, so children are attached in declaration order and later ones draw on top
 * of earlier ones. Taps on the face icon and the switch button go to clickProxy, which the owning
 * fragment must assign; the close button navigates up by itself. onLayout places each child with
 * the CustomLayout alignment helpers.
 */
package com.valsalix.credit.ui.login.biome

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.navigateUp
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.ViewApi

class BiometricLayout(context: Context, attrs: AttributeSet? = null) : CustomLayout(context, attrs) {

    /**
     * Set by the fragment after construction; until then, taps on the face icon and switch button
     * do nothing because of the safe calls.
     */
    var clickProxy:BiometricLoginFragment.ClickProxy? = null
    private val img1 = AppCompatImageView(context).also {
        addView(it)
        it.layoutParams = ViewApi.LayoutParams(
            195.dp,
            195.dp
        )
        it.setImageDrawable(it.getCompatDrawable(R.mipmap.img_login1))
    }

    private val img2 = AppCompatImageView(context).also {
        addView(it)
        it.layoutParams = ViewApi.LayoutParams(
            64.dp,
            240.dp
        )
        it.setImageDrawable(it.getCompatDrawable(R.mipmap.img_login2))
    }

    private val img3 = AppCompatImageView(context).also {
        addView(it)
        it.layoutParams = ViewApi.LayoutParams(
            203.dp,
            151.dp
        )
        it.setImageDrawable(it.getCompatDrawable(R.mipmap.img_login3))
    }

    private val closeX = AppCompatImageView(context).also {
        addView(it)
        it.layoutParams = ViewApi.LayoutParams(
            35.dp,
            35.dp
        ).also { lp ->
            lp.setMargins(16.dp, 44.dp, 0 ,0)
        }
        // The 35 dp box minus 10 dp of padding on each side leaves 15 dp for the icon, while the
        // whole 35 dp stays tappable.
        it.setPadding(10.dp, 10.dp, 10.dp, 10.dp)
        it.setImageResource(R.drawable.svg_close_x)
        it.setOnClickListener { _ ->
            it.navigateUp()
        }
    }

    private val loginView = AppCompatImageView(context).also {
        addView(it)
        it.layoutParams = ViewApi.LayoutParams(
            wrapContent,
            wrapContent
        ).also { lp ->
            lp.setMargins(0, 272.5f.dp, 0, 0)
        }
        it.setImageResource(R.drawable.svg_face1)
        it.setOnClickListener {
            clickProxy?.login()
        }
    }

    internal val otherLoginButton = AppCompatTextView(context).also {
        addView(it)
        it.layoutParams = ViewApi.LayoutParams(
            wrapContent,
            wrapContent
        ).also { lp ->
            lp.setMargins(0, 0, 0, 29.dp)
        }
        it.text = it.getString(R.string.change_account)
        it.textSize = 15.0f
        it.setTextColor(it.getCompatColor(R.color.color5))
        it.styleBold()

        it.setOnClickListener {
            clickProxy?.loginOther()
        }
    }

    init {
        setBackgroundResource(R.color.color1)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        img1.layout(img1.startToStartOf(this), img1.topToTopOf(this))
        img2.layout(img2.endToEndOf(this), img2.verticalCenterOfView(this))
        img3.layout(img3.startToStartOf(this), img3.bottomToBottomOf(this))

        closeX.layout(closeX.startToStartOf(this), closeX.topToTopOf(this))
        // The horizontally centred x is shifted 5 dp towards the start edge.
        loginView.layout(loginView.horizontalCenterInView(this) - 5.dp, loginView.topToTopOf(this))
        // Placed last, after the other children have been placed with the same helpers.
        otherLoginButton.layout(otherLoginButton.horizontalCenterInView(this), otherLoginButton.bottomToBottomOf(this))
    }
}
