/*
 * Shows a vertical progress list in which each StepView row pairs a step icon with a state mark
 * and a text, with thin connector views under the state marks. The init block gives every row a
 * starting look. onState and onLowIncomeState then swap drawables and text colours for a numeric
 * state and decide whether line3 and stepView4 are shown. onLayout places stepView1, line1,
 * stepView3, line3 and stepView4 from the top. getGroupHeight reads line3's visibility, so either
 * state method can change the measured height.
 */
package com.valsalix.credit.ui.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

/**
 * Vertical list of step rows joined by connector lines. stepView2 and line2 are added and restyled
 * by onState and onLowIncomeState, but they are never positioned in onLayout or counted in
 * getGroupHeight.
 */
class StepGroup(context: Context, attrs: AttributeSet? = null) : Group(context, attrs) {
    /**
     * line1 and line3 are placed under the state marks of stepView1 and stepView3.
     */
    private val line1: View
    private val line2: View
    private val line3: View

    /**
     * The rows are restyled in place through StepView's internal iconView, stateView and textView.
     */
    private val stepView1: StepView
    private val stepView2: StepView
    private val stepView3: StepView
    private val stepView4: StepView

    init {
        line1 = View(context).apply {
            addView(this)
            // Connector 1dp wide and 18dp tall. Its colour is swapped by onState and
            // onLowIncomeState.
            layoutParams = ViewApi.LayoutParams(1.dp, 18.dp)
            setBackgroundResource(R.color.color6)
        }
        line2 = View(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(1.dp, 18.dp)
            setBackgroundResource(R.color.color6)
            // line2 starts GONE, together with stepView2.
            visibility = View.GONE
        }
        line3 = View(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(1.dp, 18.dp)
            setBackgroundResource(R.color.color6)
        }

        stepView1 = StepView(context).apply {
            // this@StepGroup is needed here. Inside apply on a StepView, which is itself a Group,
            // a bare addView would add the row to itself.
            this@StepGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
            iconView.setImageResource(R.drawable.svg_identity3)
            stateView.setImageResource(R.drawable.svg_finish)
            textView.text = getString(R.string.step_identy)
        }
        stepView2 = StepView(context).apply {
            this@StepGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 11.dp, 0, 0)
            }
            visibility = View.GONE
            iconView.setImageResource(R.drawable.svg_lock3)
            stateView.setImageResource(R.drawable.svg_finish)
            textView.text = getString(R.string.step_password)
        }
        // stepView3 starts with the svg_current mark, and stepView4 with bg_color2 and color1_50
        // text. This is the same look onState gives for states 1 and 2.
        stepView3 = StepView(context).apply {
            this@StepGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 11.dp, 0, 0)
            }
            iconView.setImageResource(R.drawable.svg_career2)
            stateView.setImageResource(R.drawable.svg_current)
            textView.text = getString(R.string.step_career)
        }
        stepView4 = StepView(context).apply {
            this@StepGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 11.dp, 0, 0)
            }
            iconView.setImageResource(R.drawable.svg_bank1)
            stateView.setImageResource(R.drawable.bg_color2)
            textView.text = getString(R.string.step_bank)
            textView.setTextColor(getCompatColor(R.color.color1_50))
        }
    }

    /**
     * Adds the two row heights and line1's, then line3's only while it is VISIBLE. The if is the
     * last operand of the sum, so when line3 is hidden it adds 0 without dropping the earlier
     * terms. For example, after onLowIncomeState hides line3, the total shrinks by line3's 18dp.
     */
    override fun getGroupHeight(): Int {
        return stepView1.measuredHeightWithMargins +
            stepView3.measuredHeightWithMargins +
            line1.measuredHeightWithMargins +
            if (line3.visibility == View.VISIBLE) line3.measuredHeightWithMargins else 0
    }

    override fun getGroupWidth(): Int {
        // Uses stepView1's width with margins as the width of the whole group.
        return stepView1.measuredWidthWithMargins
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        stepView1.apply {
            stepView1.layout(stepView1.startToStartOf(this@StepGroup), stepView1.topToTopOf(this@StepGroup))
        }
        line1.apply {
            // The connector is centred on stepView1's 20dp state mark and starts at its bottom, so
            // it follows that icon rather than the row's text.
            this.layout(this.horizontalCenterOfView(stepView1.stateView), this.topToBottomOf(stepView1.stateView))
        }
        stepView3.apply {
            // stepView3 is anchored to stepView1 itself, not to line1.
            this.layout(this.startToStartOf(this@StepGroup), this.topToBottomOf(stepView1))
        }
        line3.apply {
            this.layout(this.horizontalCenterOfView(stepView3.stateView), this.topToBottomOf(stepView3.stateView))
        }
        stepView4.apply {
            this.layout(this.startToStartOf(this@StepGroup), this.topToBottomOf(stepView3))
        }
    }

    /**
     * line3 and stepView4 are made VISIBLE first, which undoes an earlier onLowIncomeState. States
     * 1 and 2 style the rows the same way: career is current and bank is muted, with color2 lines
     * below. State 3 marks career finished and bank current, and sets every connector to color6.
     * Any other value only changes visibility.
     */
    fun onState(state: Int) {
        line3.visibility = View.VISIBLE
        stepView4.visibility = View.VISIBLE
        when (state) {
            1, 2 -> {
                stepView2.apply {
                    iconView.setImageResource(R.drawable.svg_lock3)
                    stateView.setImageResource(R.drawable.svg_finish)
                }
                line1.setBackgroundResource(R.color.color6)

                stepView3.apply {
                    iconView.setImageResource(R.drawable.svg_career2)
                    stateView.setImageResource(R.drawable.svg_current)
                    textView.setTextColor(getCompatColor(R.color.color1))
                }
                line2.setBackgroundResource(R.color.color2)
                stepView4.apply {
                    iconView.setImageResource(R.drawable.svg_bank1)
                    stateView.setImageResource(R.drawable.bg_color2)
                    textView.setTextColor(getCompatColor(R.color.color1_50))
                }
                line3.setBackgroundResource(R.color.color2)
            }
            3 -> {
                stepView2.apply {
                    iconView.setImageResource(R.drawable.svg_lock3)
                    stateView.setImageResource(R.drawable.svg_finish)
                }
                line1.setBackgroundResource(R.color.color6)

                stepView3.apply {
                    iconView.setImageResource(R.drawable.svg_carrer3)
                    stateView.setImageResource(R.drawable.svg_finish)
                    textView.setTextColor(getCompatColor(R.color.color1))
                }
                line2.setBackgroundResource(R.color.color6)
                stepView4.apply {
                    iconView.setImageResource(R.drawable.svg_bank2)
                    stateView.setImageResource(R.drawable.svg_current)
                    textView.setTextColor(getCompatColor(R.color.color1))
                }
                line3.setBackgroundResource(R.color.color6)
            }
        }
    }

    /**
     * Hides line3 and stepView4, which also removes line3 from getGroupHeight. State 1 marks
     * stepView2 current and mutes stepView3. State 2 finishes stepView2 and makes stepView3
     * current. line1 is recoloured only in state 2, and any other value only hides the two views.
     */
    fun onLowIncomeState(state: Int) {
        line3.visibility = View.GONE
        stepView4.visibility = View.GONE
        when (state) {
            1 -> {
                stepView2.apply {
                    iconView.setImageResource(R.drawable.svg_lock2)
                    stateView.setImageResource(R.drawable.svg_current)
                }

                stepView3.apply {
                    iconView.setImageResource(R.drawable.svg_career1)
                    stateView.setImageResource(R.drawable.bg_color2)
                    textView.setTextColor(getCompatColor(R.color.color1_50))
                }
                line2.setBackgroundResource(R.color.color2)

                // stepView4 is restyled even though it was just hidden. A later onState call with
                // a value outside 1 to 3 shows it without restyling, so it appears in this muted
                // look.
                stepView4.apply {
                    iconView.setImageResource(R.drawable.svg_bank1)
                    stateView.setImageResource(R.drawable.bg_color2)
                    textView.setTextColor(getCompatColor(R.color.color1_50))
                }
                line3.setBackgroundResource(R.color.color2)
            }
            2 -> {
                stepView2.apply {
                    iconView.setImageResource(R.drawable.svg_lock3)
                    stateView.setImageResource(R.drawable.svg_finish)
                }
                line1.setBackgroundResource(R.color.color6)

                stepView3.apply {
                    iconView.setImageResource(R.drawable.svg_career2)
                    stateView.setImageResource(R.drawable.svg_current)
                    textView.setTextColor(getCompatColor(R.color.color1))
                }
                line2.setBackgroundResource(R.color.color6)
            }
        }
    }
}
