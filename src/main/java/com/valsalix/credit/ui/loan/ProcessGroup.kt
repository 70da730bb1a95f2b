/*
 * Stacks a process title, a StepGroup and a continue button vertically, each start-aligned under
 * the one before. onState is where state changes come in: it picks the title text, hides step
 * parts for low income, then passes the state on to the StepGroup. Height is the sum of the three
 * children's heights with margins, plus padding.
 */
package com.valsalix.credit.ui.loan

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class ProcessGroup(context: Context, attrs: AttributeSet? = null) :
    Group(context, attrs) {
    private val textView1 = AppCompatTextView(context).also { textView ->
        addView(textView)
        textView.layoutParams = ViewApi.LayoutParams(
            wrapContent, wrapContent
        ).apply {
            setMargins(
                0, 6.dp, 0, 0
            )
        }
        textView.gravity = Gravity.START
        textView.setTextColor(textView.getCompatColor(R.color.color1))
        textView.textSize = 16f
        textView.text = textView.getString(R.string.credit_process)
    }

    private val stepGroup = StepGroup(context).also { view ->
        addView(view)
        val params = ViewApi.LayoutParams(
            view.matchParent,
            view.wrapContent
        )
        params.setMargins(0, with(view) { 16.dp }, 0, 0)
        view.layoutParams = params
    }

    private val button = AppCompatTextView(context).also {
        addView(it)
        // The fixed id lets code outside this group find the continue button.
        it.id = R.id.bt_continue
        val params = ViewApi.LayoutParams(
            matchParent, 48.dp
        )
        params.setMargins(0, 16.dp, 0, 0)
        it.layoutParams = params
        it.background = it.getCompatDrawable(R.drawable.bt_highlight)
        it.text = it.getString(R.string.continue_apply)
        it.gravity = Gravity.CENTER
        it.textSize = 20f
        it.styleBold()
        it.setTextColor(it.getCompatColor(R.color.color1))
    }

    override fun getGroupHeight(): Int {
        // All three children are counted whether or not they are visible.
        return padVertical + textView1.measuredHeightWithMargins + stepGroup.measuredHeightWithMargins + button.measuredHeightWithMargins
    }

    /**
     * Only horizontal padding is reported as width; no child's width is added.
     */
    override fun getGroupWidth(): Int {
        return padHorizontal
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        textView1.layout(
            textView1.startToStartOf(this),
            textView1.topToTopOf(this)
        )
        stepGroup.layout(
            stepGroup.startToStartOf(this),
            stepGroup.topToBottomOf(textView1)
        )
        button.layout(
            button.startToStartOf(this),
            button.topToBottomOf(stepGroup)
        )
    }

    /**
     * States "1" and "2" share the credit_process title, "3" uses credit_process3, and any other
     * value clears the title.
     */
    fun onState(state: String, isLowIncome: Boolean) {
        textView1.text = when (state) {
            "1" -> getString(R.string.credit_process)
            "2" -> getString(R.string.credit_process)
            "3" -> getString(R.string.credit_process3)
            else -> ""
        }
        // With isLowIncome true both line3 and stepView4 become GONE, otherwise both are shown,
        // since isVisible = false and isGone = true both mean GONE.
        stepGroup.line3.isVisible = !isLowIncome
        stepGroup.stepView4.isGone = isLowIncome
        stepGroup.onState(state)
    }
}
