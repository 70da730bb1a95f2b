/*
 * Builds a loan calculator card entirely in code: an amount field, a period slider with labelled
 * ticks below it, a monthly repayment row and a tip, all positioned by hand in onLayout. The
 * amount field switches between plain digits while focused and a formatted money string once focus
 * leaves. Releasing the slider snaps it to a whole index into the period list. Both paths end in
 * calculator(), which publishes the amount and the chosen period as a CalculatorBody on
 * calculatorBodyFlow. createPeriodItem supplies the period list; until it runs, the published
 * period is 0.
 */
package com.valsalix.credit.ui.loan

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import com.dylanc.longan.doOnApplyWindowInsets
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.litao.slider.NiftySlider
import com.valsalix.credit.R
import com.valsalix.credit.maxLength
import com.valsalix.credit.softinput.hideSoftInput
import com.valsalix.credit.softinput.showSoftInput
import com.valsalix.credit.styleAmt
import com.valsalix.credit.styleBold
import com.valsalix.credit.utils.formatMoney
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi
import com.valsalix.credit.widget.cp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.roundToInt

class CalculatorGroup(
    context: Context,
    attrs: AttributeSet? = null,
) : Group(context, attrs), ViewApi.WithAdapter {

    private val titleView: AppCompatTextView
    private val loanKeyView: AppCompatTextView
    // lateinit: loanKeyView's insets listener, set up before this field, reads it when it runs.
    internal lateinit var loanValueView: AppCompatEditText
        private set
    internal val errorText: AppCompatTextView
    private val loanEditView: AppCompatImageView
    private val clearButton: AppCompatImageView
    private val textPeriod: AppCompatTextView
    private val textMaxPeriod: AppCompatTextView
    internal val slider: NiftySlider
    internal val periodLineGroup: LinearLayout
    private val monthlyRepayment: AppCompatTextView
    internal val monthValue: AppCompatTextView
    private val dashLine: View
    private val tipView: AppCompatTextView

    /**
     * Starts as null and then holds the latest CalculatorBody. As a StateFlow it only emits when
     * the new body is unequal to the current one, so recalculating with the same amount and period
     * emits nothing.
     */
    val calculatorBodyFlow = MutableStateFlow<CalculatorBody?>(null)
    /**
     * Stays null until createPeriodItem runs. The rounded slider value is used directly as an
     * index into this list.
     */
    private var periods: List<Int>? = null
    /**
     * Raw float from the slider's change listener. It is null until the slider first reports a
     * value, and every reader treats null as index 0.
     */
    private var slideValue: Float? = null
    /**
     * Child index in periodLineGroup, not the period index: period position 3 is stored as 6,
     * because spacers sit between items.
     */
    private var lastChecked = 0

    init {

        // Making the card focusable in touch mode gives focus somewhere to land when loanValueView
        // calls clearFocus.
        background = getCompatDrawable(R.drawable.bg_ff_16)
        setPadding(20.dp, 26.dp, 20.dp, 26.dp)
        isFocusable = true
        isFocusableInTouchMode = true

        titleView = AppCompatTextView(context).apply {
            this@CalculatorGroup.addView(this)
            textSize = 18.cp
            styleBold()
            setTextColor(getCompatColor(R.color.color1))
            text = getString(R.string.loan_calculator_t)
        }

        loanKeyView = AppCompatTextView(context).apply {
            this@CalculatorGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 16.dp, 0, 0)
            }
            textSize = 16f
            setTextColor(getCompatColor(R.color.color2))
            text = getString(R.string.loan_amt_t)
            // Drop the input focus once the soft keyboard has been hidden.
            doOnApplyWindowInsets { _, insets ->
                insets.getInsets(WindowInsetsCompat.Type.ime()).let {
                    // A zero bottom IME inset means the keyboard is no longer taking space.
                    if (it.bottom == 0) {
                        // A visible cursor is taken as the sign that the amount is still being
                        // edited. Clearing focus fires onFocusChange(false), which formats the
                        // amount and recalculates.
                        if (loanValueView.isCursorVisible) {
                            loanValueView.clearFocus()
                        }
                    }
                }
                // The insets are returned unchanged, so other views still receive them.
                insets
            }
        }

        loanValueView = AppCompatEditText(context).apply {
            id = R.id.et_input
            this@CalculatorGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
            minWidth = 10.dp
            setPadding(0, 0, 0, 0)
            textSize = 32.cp
            setTextColor(getCompatColor(R.color.color1))
            styleAmt()
            background = null
            // Number input lets the user type digits only; commas appear only after formatMoney
            // runs on focus loss.
            inputType = InputType.TYPE_CLASS_NUMBER
            // All switching between edit mode and display mode happens through this focus
            // callback.
            setOnFocusChangeListener { _, hasFocus ->
                onFocusChange(hasFocus)
            }
        }

        errorText = AppCompatTextView(context).apply {
            this@CalculatorGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 10.dp, 0, 0)
            }

            textSize = 12.cp
            styleAmt()
            setTextColor(getCompatColor(R.color.color_FA5555))
            // Hidden at first and shown from outside this class. While it is visible, calculator()
            // publishes nothing, and textPeriod is laid out below it instead of below the amount.
            visibility = View.GONE
        }

        loanEditView = AppCompatImageView(context).apply {
            this@CalculatorGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(14.dp, 15.dp).apply {
                setMargins(4.dp, 0, 0, 8.dp)
            }
            setImageResource(R.mipmap.ic_edit)
            setOnClickListener {
                // Only opens the keyboard for the amount field; the focus callback then does the
                // mode switch.
                loanValueView.showSoftInput()
            }
        }

        clearButton = AppCompatImageView(context).apply {
            this@CalculatorGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(30.dp, 0, 0, 0)
            }
            setImageResource(R.drawable.svg_clear)
            setOnClickListener {
                // Clearing the text does not recalculate. A new value is published only when focus
                // leaves the field.
                loanValueView.setText("")
            }
            visibility = View.GONE
        }

        textPeriod = AppCompatTextView(context).apply {
            this@CalculatorGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 20.dp, 0, 0)
            }
            textSize = 14.cp
            styleBold()
            setTextColor(getCompatColor(R.color.color1))
            text = getString(R.string.period)
        }
        textMaxPeriod = AppCompatTextView(context).apply {
            this@CalculatorGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
            textSize = 14.cp
            styleBold()
            setTextColor(getCompatColor(R.color.color1))
        }

        slider = NiftySlider(context).apply {
            this@CalculatorGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, 5.5f.dp, 0, 0)
            }
            trackHeight = 6.dp
            setThumbCustomDrawable(R.drawable.slide_shadow)
            isThumbWithinTrackBounds = true
            trackTintList = ColorStateList.valueOf(Color.parseColor("#00DD59"))
            trackInactiveTintList = ColorStateList.valueOf(Color.parseColor("#14361851"))

            // Only the raw value is recorded here. Snapping and recalculation wait until the touch
            // is released.
            setOnValueChangeListener { _, value, _ ->
                slideValue = value
            }

            setOnSliderTouchListener(object : NiftySlider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: NiftySlider) {
                }

                override fun onStopTrackingTouch(slider: NiftySlider) {
                    // Snap the thumb to the nearest period.
                    val selectedIndex = (slideValue ?: 0f).roundToInt()
                    this@apply.setValue(selectedIndex.toFloat(), false)
                    setItemChecked(selectedIndex)

                    // If createPeriodItem has not run yet, the month shown falls back to 0.
                    val month = periods?.get(selectedIndex) ?: 0
                    textMaxPeriod.text = String.format(getString(R.string.period_month), month)

                    calculator()
                }
            })
            setEffect(GradientColorEffect(this))
        }

        periodLineGroup = LinearLayout(context).apply {
            this@CalculatorGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(5.dp, 0, 5.dp, 0)
            }
            orientation = LinearLayout.HORIZONTAL
        }

        monthlyRepayment = AppCompatTextView(context).apply {
            this@CalculatorGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
            maxWidth = 120.dp
            textSize = 14.cp
            setTextColor(getCompatColor(R.color.color1))
            text = getString(R.string.month_repay_t)
        }

        monthValue = AppCompatTextView(context).apply {
            this@CalculatorGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(0, wrapContent).apply {
                setMargins(0, 20.dp, 0, 0)
            }
            textSize = 18.cp
            gravity = Gravity.END
            styleAmt()
            setTextColor(getCompatColor(R.color.color1))
            text = "0 ~ 0"
        }

        dashLine = View(context).apply {
            this@CalculatorGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, 1.dp).apply {
                setMargins(0, 20.dp, 0, 0)
            }
            background = getCompatDrawable(R.mipmap.dash_line)
        }

        tipView = AppCompatTextView(context).apply {
            this@CalculatorGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, 9.5f.dp, 0, 16.dp)
            }
            textSize = 12.cp
            setTextColor(getCompatColor(R.color.color2))
            text = getString(R.string.loan_calculator_tip)
        }
    }

    /**
     * Sums the vertical padding and the measured heights, with margins, of the views in this list;
     * the total becomes the card's height.
     */
    override fun getGroupHeight(): Int {
        var height = padVertical
        height += titleView.measuredHeightWithMargins

        height += loanKeyView.measuredHeightWithMargins
        height += loanValueView.measuredHeightWithMargins
        height += errorText.measuredHeightWithMargins
        height += loanEditView.measuredHeightWithMargins

        height += textPeriod.measuredHeightWithMargins
        height += slider.measuredHeightWithMargins
        height += periodLineGroup.measuredHeightWithMargins

        height += monthlyRepayment.measuredHeightWithMargins
        height += tipView.measuredHeightWithMargins
        return height
    }

    override fun getGroupWidth(): Int {
        return 0
    }

    /**
     * Views are placed in dependency order. Each one is positioned against a view placed earlier
     * in this method, so reordering these calls would place views against stale positions.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        titleView.let {
            it.layout(it.startToStartOf(this), it.topToTopOf(this))
        }
        loanKeyView.let {
            it.layout(it.horizontalCenterOfView(this), it.topToBottomOf(titleView))
        }
        loanValueView.let {
            it.layout(it.horizontalCenterOfView(this), it.topToBottomOf(loanKeyView))
        }
        loanEditView.let {
            it.layout(it.startToEndOf(loanValueView), it.bottomToBottomOf(loanValueView))
        }
        errorText.let {
            it.layout(it.horizontalCenterOfView(this), it.topToBottomOf(loanValueView))
        }
        clearButton.let {
            it.layout(it.startToEndOf(loanValueView), it.verticalCenterOfView(loanValueView))
        }
        // When the error is showing, the whole period section moves down below it.
        textPeriod.let {
            it.layout(
                it.startToStartOf(this), it.topToBottomOf(
                    if (errorText.isVisible) errorText else loanValueView
                )
            )
        }
        textMaxPeriod.let {
            it.layout(it.endToEndOf(this), it.topToTopOf(textPeriod))
        }
        slider.let {
            it.layout(it.startToStartOf(this), it.topToBottomOf(textPeriod))
        }
        periodLineGroup.let {
            it.layout(it.startToStartOf(this), it.topToBottomOf(slider))
        }
        monthValue.let {
            it.layout(it.endToEndOf(this), it.topToBottomOf(periodLineGroup))
        }
        monthlyRepayment.let {
            it.layout(it.startToStartOf(this), it.verticalCenterOfView(monthValue))
        }
        dashLine.let {
            it.layout(it.startToStartOf(this), it.topToBottomOf(monthValue))
        }
        tipView.let {
            it.layout(it.startToStartOf(this), it.topToBottomOf(dashLine))
        }
    }

    /**
     * Commas are stripped first, so both branches work from raw digits whichever mode the field
     * was in.
     */
    private fun onFocusChange(hasFocus: Boolean) {
        val text = loanValueView.text.toString().replace(",", "")
        if (hasFocus) {
            loanValueView.showSoftInput()
            // A lone "0" is cleared so the user starts typing on an empty field, not after a zero.
            val amt = if (text == "0") "" else text
            // Ten digits are allowed while editing. The display limit of 13 leaves room for
            // separators: 1234567890 becomes "1,234,567,890", which is 13 characters.
            loanValueView.maxLength(10)
            loanValueView.setText(amt)
            loanValueView.setSelection(amt.length)
            loanEditView.visibility = View.GONE
            clearButton.visibility = View.VISIBLE

        } else {
            loanValueView.hideSoftInput()
            loanValueView.maxLength(13)
            loanEditView.visibility = View.VISIBLE
            clearButton.visibility = View.GONE

            // Empty or unparsable text becomes 0. An empty field therefore shows 0 formatted, and
            // the next focus clears it again.
            val amt = runCatching { text.toLong() }.getOrDefault(0L)
            loanValueView.setText(amt.formatMoney)
            loanValueView.clearFocus()

            // Focus loss is the only point where an amount change is published.
            calculator()
        }
    }

    /**
     * Builds a CalculatorBody from the current field text and slider index, and assigns it to the
     * flow.
     */
    private fun calculator() {
        // No body is published while an error is shown, so the last valid result stays on the
        // flow.
        if (errorText.isVisible) {
            return
        }
        // This reads the displayed, formatted text, so commas must be removed: "12,000" gives
        // 12000. Anything that fails to parse gives 0.
        val amt = runCatching {
            loanValueView.text.toString().replace(",", "").toLong()
        }.getOrDefault(0L)
        // This uses the same rounding as the slider release, so the published period matches the
        // highlighted item.
        val i = (slideValue ?: 0f).roundToInt()
        val period = periods?.get(i) ?: 0

        calculatorBodyFlow.value = CalculatorBody(amt, period)
    }

    /**
     * Highlights item position by child index with color4 and restores the previously checked
     * child to color2. Skipping the restore when the index is unchanged keeps a re-selected item
     * highlighted.
     */
    private fun setItemChecked(position: Int) {
        // Period items alternate with spacer views, so item n sits at child n * 2.
        val i = position * 2
        (periodLineGroup.getChildAt(i) as? TextView)?.setTextColor(periodLineGroup.getCompatColor(R.color.color4))
        if (lastChecked != i) {
            (periodLineGroup.getChildAt(lastChecked) as? TextView)?.setTextColor(
                periodLineGroup.getCompatColor(
                    R.color.color2
                )
            )
        }
        lastChecked = i
    }

    /**
     * An extension on LinearLayout: items are added to the receiver, while setItemChecked reads
     * periodLineGroup, so it is meant to be called on periodLineGroup. position marks the
     * initially selected period and must be a valid index into periodItems.
     */
    internal fun LinearLayout.createPeriodItem(periodItems: List<Int>, position: Int) {
        periods = periodItems

        // The stored value is a child index, matching what setItemChecked later expects.
        lastChecked = position * 2
        textMaxPeriod.text =
            String.format(getString(R.string.period_month), periods?.get(position))
        // For example, [3, 6, 9] yields the children "3", spacer, "6", spacer, "9". That is five
        // children, with item n at child 2n.
        periodItems.forEachIndexed { index, i ->
            val item = AppCompatTextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(20.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER
                text = i.toString()
                textSize = 14.cp
                // The initial selection is coloured with color6, while later selections from
                // setItemChecked use color4.
                setTextColor(if (index == position) getCompatColor(R.color.color6) else getCompatColor(R.color.color2))
            }
            addView(item)
            // No spacer follows the last item, so the labels span exactly from the first edge to
            // the last.
            if (index < periodItems.size - 1) {
                addView(View(context).apply {
                    // Zero width with weight 1 shares the leftover row width equally among all
                    // spacers; -1 is MATCH_PARENT for the height.
                    layoutParams = LinearLayout.LayoutParams(0, -1).apply {
                        weight = 1f
                    }
                })
            }
        }

        // Publishes a first body as soon as periods exist.
        calculator()
    }

    /**
     * Being a data class, equal amount and period compare equal, which is what lets the StateFlow
     * skip duplicates.
     */
    data class CalculatorBody(val amt: Long, val period: Int)

    /**
     * monthValue is created with a layout width of 0. For it, this returns the measured width
     * minus horizontal padding minus a term taken from monthlyRepayment; every other view gets 0.
     */
    override fun with(v: View): Int {
        return when (v) {
            monthValue -> measuredWidth - padHorizontal - monthlyRepayment.measuredHeightWithMargins
            else -> 0
        }
    }
}
