/*
 * Builds a fixed vertical progress indicator of loan steps, each a StepView row, joined by thin
 * 1dp×18dp vertical connector views. The init block creates and styles every child once. onLayout
 * positions them top to bottom, and getGroupWidth/getGroupHeight report the size the Group base
 * class works from. onState later restyles the icons, connector colours and text colours to mark
 * which step is finished, current or pending. The password step (stepView2) and its connector
 * (line2) are created but kept GONE, so only three steps and two connectors appear.
 */
package com.valsalix.credit.ui.loan

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class StepGroup(context: Context, attrs: AttributeSet? = null) :
    Group(context, attrs) {

    /**
     * The connector views sit between step rows. Each one is centred under the state icon of the
     * row above it when laid out.
     */
    private val line1: View
    private val line2: View
    internal val line3: View
    private val stepView1: StepView
    private val stepView2: StepView
    private val stepView3: StepView
    internal val stepView4: StepView

    init {
        line1 = View(context).also { v ->
            addView(v)
            v.layoutParams = ViewApi.LayoutParams(1.dp, 18.dp)
            v.setBackgroundResource(R.color.color6)
        }
        // line2 belongs to the hidden password step. It is GONE and onLayout never positions it,
        // although onState still recolours it.
        line2 = View(context).also { v ->
            addView(v)
            v.layoutParams = ViewApi.LayoutParams(1.dp, 18.dp)
            v.setBackgroundResource(R.color.color6)
            v.visibility = View.GONE
        }
        line3 = View(context).also { v ->
            addView(v)
            v.layoutParams = ViewApi.LayoutParams(1.dp, 18.dp)
            v.setBackgroundResource(R.color.color6)
        }
        // The identity step starts as finished (svg_finish state icon). It has no top margin
        // because it is the first row.
        stepView1 = StepView(context).also { v ->
            addView(v)
            v.layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
            v.iconView.setImageResource(R.drawable.svg_identity3)
            v.stateView.setImageResource(R.drawable.svg_finish)
            v.textView.text = v.getString(R.string.step_identy)
        }
        stepView2 = StepView(context).also { v ->
            addView(v)
            v.layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 11.dp, 0, 0)
            }
            v.visibility = View.GONE
            v.iconView.setImageResource(R.drawable.svg_lock3)
            v.stateView.setImageResource(R.drawable.svg_finish)
            v.textView.text = v.getString(R.string.step_password)
        }
        // The career step starts as the current step (svg_current). This is the same styling
        // onState applies for states "1" and "2".
        stepView3 = StepView(context).also { v ->
            addView(v)
            v.layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 11.dp, 0, 0)
            }
            v.iconView.setImageResource(R.drawable.svg_career2)
            v.stateView.setImageResource(R.drawable.svg_current)
            v.textView.text = v.getString(R.string.step_career)
        }
        // The bank step also receives the id R.id.id_step4.
        stepView4 = StepView(context).also { v ->
            addView(v)
            v.id = R.id.id_step4
            v.layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 11.dp, 0, 0)
            }
            v.iconView.setImageResource(R.drawable.svg_bank1)
            v.stateView.setImageResource(R.drawable.bg_color2)
            v.textView.text = v.getString(R.string.step_bank)
            // color1_50 is the text colour onState reuses for this step whenever it is not yet
            // reached. State "3" switches it to color1.
            v.textView.setTextColor(v.getCompatColor(R.color.color1_50))
        }
    }

    // line2 and stepView2 stay hidden and are not laid out
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The first row is pinned to the group's start and top edges. Every later row hangs below
        // it.
        with(stepView1) {
            layout(
                startToStartOf(this@StepGroup),
                topToTopOf(this@StepGroup)
            )
        }
        // line1 is horizontally centred on stepView1's state icon, with its top at that icon's
        // bottom, so it runs downward from the icon toward the next row.
        line1.layout(
            line1.horizontalCenterOfView(stepView1.stateView),
            line1.topToBottomOf(stepView1.stateView)
        )
        // stepView3 is placed directly below stepView1, because stepView2 is skipped. line3 then
        // repeats the connector pattern under stepView3's state icon.
        with(stepView3) { layout(startToStartOf(this@StepGroup), topToBottomOf(stepView1)) }
        line3.layout(
            line3.horizontalCenterOfView(stepView3.stateView),
            line3.topToBottomOf(stepView3.stateView)
        )
        with(stepView4) { layout(startToStartOf(this@StepGroup), topToBottomOf(stepView3)) }
    }

    /**
     * Height is the sum of all four rows' measured heights plus margins, including the GONE
     * stepView2.
     */
    override fun getGroupHeight(): Int {
        return stepView1.measuredHeightWithMargins +
                stepView2.measuredHeightWithMargins +
                stepView3.measuredHeightWithMargins +
                stepView4.measuredHeightWithMargins

    }

    /**
     * Width is taken from stepView1 alone. The other rows' widths do not affect it.
     */
    override fun getGroupWidth(): Int {
        return stepView1.measuredWidthWithMargins
    }

    /**
     * Restyles the steps for a status string. "1" and "2" mark the career step as current and the
     * bank step as pending. "3" marks career as finished and bank as current. Any other value
     * leaves all views unchanged.
     */
    fun onState(state: String) {
        when (state){
            "1", "2" -> {
                stepView2.iconView.setImageResource(R.drawable.svg_lock3)
                stepView2.stateView.setImageResource(R.drawable.svg_finish)
                line1.setBackgroundResource(R.color.color6)
                stepView3.iconView.setImageResource(R.drawable.svg_career2)
                stepView3.stateView.setImageResource(R.drawable.svg_current)
                line2.setBackgroundResource(R.color.color2)
                stepView3.textView.setTextColor(stepView3.getCompatColor(R.color.color1))
                stepView4.iconView.setImageResource(R.drawable.svg_bank1)
                stepView4.stateView.setImageResource(R.drawable.bg_color2)
                line3.setBackgroundResource(R.color.color2)
                stepView4.textView.setTextColor(stepView4.getCompatColor(R.color.color1_50))
            }
            "3"->{
                stepView2.iconView.setImageResource(R.drawable.svg_lock3)
                stepView2.stateView.setImageResource(R.drawable.svg_finish)
                line1.setBackgroundResource(R.color.color6)
                stepView3.iconView.setImageResource(R.drawable.svg_carrer3)
                stepView3.stateView.setImageResource(R.drawable.svg_finish)
                line2.setBackgroundResource(R.color.color6)
                stepView3.textView.setTextColor(stepView3.getCompatColor(R.color.color1))
                stepView4.iconView.setImageResource(R.drawable.svg_bank2)
                stepView4.stateView.setImageResource(R.drawable.svg_current)
                line3.setBackgroundResource(R.color.color6)
                stepView4.textView.setTextColor(stepView4.getCompatColor(R.color.color1))
            }
        }
    }
}
