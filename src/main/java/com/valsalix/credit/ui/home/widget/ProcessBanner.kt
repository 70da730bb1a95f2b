/*
 * Builds a progress card with a title, a status text, a StepGroup and a continue button. The
 * button navigates to the web destination built from Apis.CREDIT_NAVIGATE. onState and
 * onLowIncomeState each update the status text for the codes they know, then always pass the same
 * code on to stepGroup. Any unknown code therefore leaves the text as it was but still reaches
 * stepGroup. Height adds padding to every child with margins, and width is padding only.
 */
package com.valsalix.credit.ui.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class ProcessBanner(
    context: Context,
    attrs: AttributeSet? = null
) : Group(context, attrs) {
    private val titleView: AppCompatTextView
    private val textView1: AppCompatTextView
    private val stepGroup: StepGroup
    private val button: AppCompatTextView

    init {
        background = getCompatDrawable(R.drawable.bg_shape_b16)

        // The top padding is 18.dp rather than 16.dp, so padVertical here is 34.dp.
        setPadding(16.dp, 18.dp, 16.dp, 16.dp)

        titleView = AppCompatTextView(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
            it.setTextColor(it.getCompatColor(R.color.color1))
            it.textSize = 20f
            it.text = it.getString(R.string.applying)
            it.styleBold()
        }

        textView1 = AppCompatTextView(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 6.dp, 0, 0)
            }
            it.gravity = Gravity.START
            it.setTextColor(it.getCompatColor(R.color.color1))
            it.textSize = 16f
            it.text = it.getString(R.string.credit_process)
        }

        // StepGroup spans the full width and receives every state code through onState and
        // onLowIncomeState below.
        stepGroup = StepGroup(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(it.matchParent, it.wrapContent).apply {
                setMargins(0, 16.dp, 0, 0)
            }

        }

        button = AppCompatTextView(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(matchParent, 48.dp).apply {
                setMargins(0, 16.dp, 0, 0)
            }
            it.background = it.getCompatDrawable(R.drawable.bt_highlight)
            it.text = it.getString(R.string.continue_apply)
            it.gravity = Gravity.CENTER
            it.textSize = 20f
            it.styleBold()
            it.setTextColor(it.getCompatColor(R.color.color1))
            // Every tap navigates to the same web action; the current state code is not consulted.
            it.setOnClickListener {
                NavManager.navigate(MobileNavigationDirections.actionToWeb(Apis.CREDIT_NAVIGATE))
            }
        }
    }

    /**
     * Adds vertical padding to the four children's measured heights with their top margins, in
     * stacking order.
     */
    override fun getGroupHeight(): Int {
        return this.padVertical +
                titleView.measuredHeightWithMargins +
                textView1.measuredHeightWithMargins +
                stepGroup.measuredHeightWithMargins +
                button.measuredHeightWithMargins
    }

    /**
     * Only horizontal padding is reported here; no child width is added.
     */
    override fun getGroupWidth(): Int {
        return this.padHorizontal
    }

    /**
     * Each child is placed from the one laid out just before it, so the title, text, steps, button
     * order must stay.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        titleView.layout(titleView.startToStartOf(this), titleView.topToTopOf(this))
        textView1.layout(textView1.startToStartOf(this), textView1.topToBottomOf(titleView))
        stepGroup.layout(stepGroup.startToStartOf(this), stepGroup.topToBottomOf(textView1))
        button.layout(button.startToStartOf(this), button.topToBottomOf(stepGroup))
    }

    /**
     * Codes 1 and 2 show credit_process and 3 shows credit_process3. Any other code, for example
     * 4, keeps the current text and is still passed on.
     */
    fun onState(state: Int) {
        when (state) {
            1, 2 -> {
                textView1.text = getString(R.string.credit_process)
            }

            3 -> {
                textView1.text = getString(R.string.credit_process3)
            }
        }
        // The forwarding runs after the text update and for every code, including codes the when
        // above ignored.
        stepGroup.onState(state)
    }

    /**
     * Here the mapping shifts down by one: 1 shows credit_process and 2 shows credit_process3.
     * Other values keep the text and still reach stepGroup.onLowIncomeState.
     */
    fun onLowIncomeState(state: Int) {
        when (state) {
            1 -> {
                textView1.text = getString(R.string.credit_process)
            }

            2 -> {
                textView1.text = getString(R.string.credit_process3)
            }
        }
        stepGroup.onLowIncomeState(state)
    }
}
