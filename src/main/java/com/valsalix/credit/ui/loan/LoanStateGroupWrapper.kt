package com.valsalix.credit.ui.loan

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class LoanStateGroupWrapper(context: Context, attrs: AttributeSet? = null) : Group(context, attrs) {
    internal val loanStateGroup: LoanStateGroup
    private val textView1: AppCompatTextView
    private val textView3: AppCompatTextView
    private val textView2: AppCompatTextView

    init {

        setPadding(6.dp, 0, 6.dp, 0)
        loanStateGroup = LoanStateGroup(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
        }


        textView1 = AppCompatTextView(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, 16.dp, 0, 0)
            }
            text = getString(R.string.counsel)
            gravity = Gravity.CENTER
            setTextColor(getCompatColor(R.color.color2))
            textSize = 20f
            styleBold()
        }
        textView3 = AppCompatTextView(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, 8.dp, 0, 10.dp)
            }
            textSize = 14f
            gravity = Gravity.CENTER
            setTextColor(getCompatColor(R.color.color2))
            text = getString(R.string.work_day)
        }

        textView2 = AppCompatTextView(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, 8.dp, 0, 28.dp)
            }
            gravity = Gravity.CENTER
            textSize = 13f
            setTextColor(getCompatColor(R.color.color2))
            text = getString(R.string.copyright_notice)
        }
    }

    /**
     * Each term includes the child's margins, so the 16dp, 8+10dp and 8+28dp gaps set in init
     * count toward the height.
     */
    override fun getGroupHeight(): Int {
        return padVertical +
                loanStateGroup.measuredHeightWithMargins +
                textView1.measuredHeightWithMargins +
                textView2.measuredHeightWithMargins +
                textView3.measuredHeightWithMargins
    }

    override fun getGroupWidth(): Int = 0

    /**
     * Each line is anchored to the bottom of the line above it, so changing a margin in init
     * shifts every line below it.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        loanStateGroup.layout(loanStateGroup.startToStartOf(this), loanStateGroup.topToTopOf(this))

        textView1.layout(textView1.startToStartOf(this), textView1.topToBottomOf(loanStateGroup))
        textView3.layout(textView3.startToStartOf(this), textView3.topToBottomOf(textView1))
        textView2.layout(textView2.startToStartOf(this), textView2.topToBottomOf(textView3))
    }
}
