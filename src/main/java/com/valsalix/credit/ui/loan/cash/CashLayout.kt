/*
 * Builds a cash-loan screen as a custom view group: a header image on top, then either a loan
 * calculator with product introduction or a loan-state panel in the same slot below it. The
 * constructor creates and configures all three children once. Callers then push data in through
 * onQuota, onCalculatorResult and onHomeNodeWrapper, and the last of these switches which lower
 * panel is shown. onMeasure and onLayout stack the children vertically.
 */
package com.valsalix.credit.ui.loan.cash

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import com.dylanc.longan.getString
import com.dylanc.longan.mainThread
import com.litao.slider.BaseSlider
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.getLanguage
import com.valsalix.credit.ui.home.widget.HomeStateWrapper
import com.valsalix.credit.ui.home.widget.hasNode
import com.valsalix.credit.ui.loan.BeforeLoanGroup
import com.valsalix.credit.ui.loan.HeadGroup
import com.valsalix.credit.ui.loan.IntroductionGroup.IntroductionItem
import com.valsalix.credit.ui.loan.LoanStateGroupWrapper
import com.valsalix.credit.utils.formatAmt
import com.valsalix.credit.utils.formatMoney
import com.valsalix.credit.widget.ViewApi

/**
 * Upper bound used both to show the calculator's over-limit error and as the amount formatted into
 * the error text and the first introduction title.
 */
private const val MAX_LOAN = 500_000L
const val DEFAULT_POSITION = 5

class CashLayout(context: Context, attrs: AttributeSet? = null) :
    CustomLayout(context, attrs) {
    internal val headGroup: HeadGroup
    private val beforeLoanGroup: BeforeLoanGroup
    private val loanStateGroupWrapper: LoanStateGroupWrapper

    init {
        headGroup = HeadGroup(context).also { headGroup ->
            addView(headGroup)
            headGroup.layoutParams = ViewApi.LayoutParams(headGroup.matchParent, headGroup.wrapContent)
            // Only the exact language code "en" gets the English image; every other language falls
            // back to the Chinese one.
            headGroup.desView.setImageResource(
                if (getLanguage() == "en") R.mipmap.cash_des_top_en
                else R.mipmap.cash_des_top_zh
            )
        }
        beforeLoanGroup = BeforeLoanGroup(context).also { group ->
            addView(group)
            group.layoutParams = ViewApi.LayoutParams(group.matchParent, group.wrapContent)
            val calculator = group.calculatorGroup
            calculator.loanValueView.let { loanValueView ->
                loanValueView.setText(200000.formatMoney)
                loanValueView.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // Commas are stripped before parsing, so "600,000" becomes 600000, which
                        // exceeds 500000 and shows the error. Exactly "500,000" stays hidden, and
                        // text that fails to parse counts as 0 and also hides it.
                        calculator.errorText.visibility = (s?.toString()?.replace(",", "")
                            ?.runCatching { toLong() }?.getOrNull() ?: 0L).let {
                            if (it > MAX_LOAN) VISIBLE else GONE
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }
                })
            }
            calculator.slider.let { slider: BaseSlider ->
                slider.valueFrom = 0f
                // The slider has 8 stops (0..7), one per entry in timeItems. The start value is
                // DEFAULT_POSITION, the index of 30 in timeItems.
                slider.valueTo = (7).toFloat()
                slider.setValue(DEFAULT_POSITION.toFloat(), false)
            }

            // The eight periods must stay in step with the slider's 0..7 range; adding or removing
            // an entry without changing valueTo would let the slider index past the list or leave
            // periods unreachable.
            val timeItems: List<Int> = listOf(6, 12, 18, 24, 30, 36, 42, 48)
            with(calculator) {
                // The same DEFAULT_POSITION marks the initially selected period item, so it agrees
                // with the slider's start value.
                periodLineGroup.createPeriodItem(timeItems, DEFAULT_POSITION)
            }
            calculator.errorText.text =
                calculator.getString(R.string.max_loan).format(MAX_LOAN.formatMoney)

            group.introductionGroup.apply {
                // The models assignment is posted to the main thread.
                mainThread {
                    models = listOf(
                        IntroductionItem(
                            R.mipmap.img_kkc_circulate,
                            getString(R.string.cash_p_t1).format(MAX_LOAN.formatMoney),
                            getString(R.string.cash_p_c1)
                        ),
                        IntroductionItem(
                            R.mipmap.img_cash_period,
                            getString(R.string.cash_p_t2),
                            getString(R.string.cash_p_c2)
                        ),
                        IntroductionItem(
                            R.mipmap.img_cash_fast,
                            getString(R.string.cash_p_t3),
                            getString(R.string.cash_p_c3)
                        ),
                        IntroductionItem(
                            R.mipmap.img_cash_loan, getString(R.string.cash_p_t4),
                            getString(R.string.cash_p_c4)
                        ),
                        IntroductionItem(
                            R.mipmap.img_kkc_sober,
                            getString(R.string.cash_p_t5),
                            getString(R.string.cash_p_c5)
                        ),
                    )
                }
                conditionsView.setOnClickListener {
                    // The conditions link opens the web route for Apis.CASH_REMARK.
                    NavManager.navigate(MobileNavigationDirections.actionToWeb(Apis.CASH_REMARK))
                }
            }
        }
        loanStateGroupWrapper = LoanStateGroupWrapper(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(it.matchParent, it.wrapContent).apply {
                setMargins(0, 12.dp, 0, 0)
            }
            // This panel starts hidden and only appears once onHomeNodeWrapper reports a node.
            it.visibility = GONE
        }
    }

    /**
     * 我的额度
     */
    fun onQuota(
        loanAmt: Double? = null,
        avlAmt: Double? = null,
        freeInfo: String? = null,
        withdrawalUrl: String,
    ) {
        // Forwards the quota values to the quota group inside the loan-state panel, which is only
        // visible after onHomeNodeWrapper has found a node.
        loanStateGroupWrapper.loanStateGroup.quotaGroup.onQuota(
            loanAmt,
            avlAmt,
            freeInfo,
            withdrawalUrl
        )
    }

    fun onCalculatorResult(min: Double, max: Double) {
        // Shows the monthly amount as a range, for example min 1200.0 and max 1500.0 become
        // "<formatted 1200> ~ <formatted 1500>" using formatAmt.
        beforeLoanGroup.calculatorGroup.monthValue.text =
            "${min.formatAmt} ~ ${max.formatAmt}"
    }

    fun onHomeNodeWrapper(homeStateWrapper: HomeStateWrapper?) {
        // When hasNode is true the wrapper and its state are dereferenced with !!, so this branch
        // needs both to be non-null.
        if (homeStateWrapper.hasNode) {
            beforeLoanGroup.visibility = GONE
            loanStateGroupWrapper.visibility = VISIBLE
            loanStateGroupWrapper.loanStateGroup
                .onHomeNode(homeStateWrapper!!.state!!, homeStateWrapper.isLowIncome)
        } else {
            beforeLoanGroup.visibility = VISIBLE
            loanStateGroupWrapper.visibility = GONE
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The calculator group and the loan-state panel are both placed directly under the header
        // at the same position, so they overlap and rely on onHomeNodeWrapper keeping only one of
        // them visible.
        headGroup.layout(headGroup.startToStartOf(this), headGroup.topToTopOf(this))
        beforeLoanGroup.layout(
            beforeLoanGroup.startToStartOf(this),
            beforeLoanGroup.topToBottomOf(headGroup)
        )
        loanStateGroupWrapper.layout(
            loanStateGroupWrapper.startToStartOf(this),
            loanStateGroupWrapper.topToBottomOf(headGroup)
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height is the sum of the three children's heights with margins plus vertical
        // padding. For example, header 300, calculator 900, hidden panel 0 and padding 40 give
        // 1240. On a 2000-pixel screen, maxOf raises this to 2000.
        val clHeight = headGroup.measuredHeightWithMargins + padVertical
        val clHeight2 = beforeLoanGroup.measuredHeightWithMargins + clHeight
        val clHeight3 = loanStateGroupWrapper.measuredHeightWithMargins + clHeight2
        val height = maxOf(clHeight3, screenHeight)
        // The width is always screenWith, whatever the width spec says. The height goes through
        // resolveSize, so an exact or at-most parent constraint can still cap it.
        setMeasuredDimension(
            screenWith,
            View.resolveSize(height, heightMeasureSpec)
        )
    }
}
