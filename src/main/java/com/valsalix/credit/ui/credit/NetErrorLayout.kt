/*
 * Builds, entirely in code, a centered full-page error view: an illustration, a bold failure
 * message and a bold retry label styled as a button, all sized in dp. Nothing here reacts to taps;
 * retryBt is internal so code in the same module can attach its own click handling.
 */
package com.valsalix.credit.ui.credit

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.dp
import com.valsalix.credit.styleBold

class NetErrorLayout(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    internal val retryBt: AppCompatTextView
    private val netErrorImg: AppCompatImageView
    private val showText: AppCompatTextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundResource(R.color.color_page1)
        // The 100dp bottom padding shifts the centered group upward instead of leaving it at the
        // exact middle.
        setPadding(0, 0, 0, dp(100))

        // Children are added in the order they are created, which fixes the top-to-bottom order:
        // image, message, then button.
        netErrorImg = AppCompatImageView(context).apply {
            this@NetErrorLayout.addView(
                this,
                LayoutParams(dp(187), dp(163))
            )
            setImageResource(R.mipmap.img_net_error)
        }

        showText = AppCompatTextView(context).apply {
            this@NetErrorLayout.addView(
                this,
                LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    it.setMargins(0, dp(25), 0, 0)
                })
            textSize = 16f
            setTextColor(getCompatColor(R.color.color1))
            styleBold()
            text = getString(R.string.network_connection_failure)
        }

        // A text view with a background drawable serves as the button; its gravity centers the
        // label inside the fixed 180x48dp box, 40dp below the message.
        retryBt = AppCompatTextView(context).apply {
            this@NetErrorLayout.addView(
                this,
                LayoutParams(
                    dp(180),
                    dp(48)
                ).also {
                    it.setMargins(0, dp(40), 0, 0)
                })
            setBackgroundResource(R.drawable.bg_bt3)

            textSize = 20f
            setTextColor(getCompatColor(R.color.color1))
            styleBold()
            text = getString(R.string.retry)
            gravity = Gravity.CENTER
        }
    }
}
