/*
 * Builds one loan product's screen as a custom view with three stacked blocks: a head image chosen
 * by language, a pre-loan block with the calculator and introduction, and a loan state block that
 * starts hidden. Callers then drive it from outside: onHomeNodeWrapper decides which lower block
 * is visible, onCalculatorResult fills the monthly range and onQuota forwards quota figures. Both
 * lower blocks are placed directly under the head group, so they share one spot and only the
 * visible one is seen.
 */
package com.valsalix.credit.ui.loan.kkc

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View

import com.dylanc.longan.getString
import com.dylanc.longan.mainThread
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.language
import com.valsalix.credit.ui.home.widget.HomeStateWrapper
import com.valsalix.credit.ui.home.widget.hasNode
import com.valsalix.credit.ui.loan.BeforeLoanGroup
import com.valsalix.credit.ui.loan.HeadGroup
import com.valsalix.credit.ui.loan.IntroductionGroup
import com.valsalix.credit.ui.loan.LoanStateGroupWrapper
import com.valsalix.credit.utils.formatAmt
import com.valsalix.credit.utils.formatMoney
import com.valsalix.credit.widget.ViewApi

import kotlin.math.max

/**
 * Starting slider value, also passed to createPeriodItem as the period chosen at first.
 */
const val DEFAULT_POSITION = 3

/**
 * Limit for the typed loan amount; the watcher compares against it and the error message displays
 * it.
 */
private const val MAX_LOAN = 200_000L

class KKCLayout(context: Context, attrs: AttributeSet? = null) : CustomLayout(context, attrs) {
  internal val headGroup: HeadGroup
  private val beforeLoanGroup: BeforeLoanGroup
  private val loanStateGroupWrapper: LoanStateGroupWrapper

  init {
    headGroup = HeadGroup(context).also {
      addView(it)
      it.layoutParams = ViewApi.LayoutParams(it.matchParent, it.wrapContent)


      // Any language other than "en" falls back to the zh image.
      it.desView.setImageResource(
        if (language == "en") {
          R.mipmap.kkc_des_top_en
        } else {
          R.mipmap.kkc_des_top_zh
        }
      )
    }

    beforeLoanGroup = BeforeLoanGroup(context).also {
      addView(it)
      it.layoutParams = ViewApi.LayoutParams(it.matchParent, it.wrapContent)
      with(it.calculatorGroup) {
        with(loanValueView) {
          // This text is set before the watcher below is added, so the initial value does not run
          // the limit check.
          setText(50000.formatMoney)
          addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            // Commas are stripped before parsing, so "200,001" becomes 200001, which is above the
            // limit and shows the error, while "200,000" equals the limit and keeps the error
            // hidden.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
              // Unparsable input counts as 0; the error shows only above the maximum loan
              errorText.visibility = if (runCatching { s.toString().replace(",", "").toLong() }.
                  getOrDefault(0L) > MAX_LOAN) {
                View.VISIBLE
              } else {
                View.GONE
              }
            }

            override fun afterTextChanged(s: Editable?) = Unit

          })
        }
        slider.also { slider ->
          slider.valueFrom = 0F
          // The range from 0 to 5 spans as many whole values as the period list below has entries.
          slider.valueTo = 5F
          slider.setValue(DEFAULT_POSITION.toFloat(), false)
          periodLineGroup.createPeriodItem(listOf(3,6,9,12,18,24), DEFAULT_POSITION)
        }
        // The message is filled with the same MAX_LOAN the watcher checks, so the text and the
        // check agree.
        errorText.text = String.format(getString(R.string.max_loan), MAX_LOAN.formatMoney)
      }
      it.introductionGroup.apply {
        // Model binding is posted to the main thread.
        mainThread {
          models = listOf(
            IntroductionGroup.IntroductionItemWithBank(
              banks = resources.getStringArray(R.array.banks).toList(),introductionItem = IntroductionGroup.IntroductionItem(imgRes = R.mipmap.img_kkc_introduc1, title = getString(R.string.kkc_p_t1),
                des = getString(R.string.kkc_p_c1)
              )
            ),
            IntroductionGroup.IntroductionItem(imgRes = R.mipmap.img_kkc_fast, title = getString(R.string.kkc_p_t2),
              des = getString(R.string.kkc_p_c2)
            ),
            IntroductionGroup.IntroductionItem(imgRes = R.mipmap.img_kkc_guard, title = getString(R.string.kkc_p_t3),
              des = getString(R.string.kkc_p_c3)
            ),
            IntroductionGroup.IntroductionItem(imgRes = R.mipmap.img_kkc_circulate, title = getString(R.string.kkc_p_t4),
              des = getString(R.string.kkc_p_c4)
            ),
            IntroductionGroup.IntroductionItem(imgRes = R.mipmap.img_kkc_sober, title = getString(R.string.kkc_p_t5),
              des = getString(R.string.kkc_p_c5)
            ),
            IntroductionGroup.IntroductionItem(imgRes = R.mipmap.img_kkc_bill, title = getString(R.string.title_bill),
              des = getString(R.string.kkc_p_c6)
            )
          )
        }

        // Opens the remark page in the in-app web destination.
        conditionsView.setOnClickListener {
          NavManager.navigate(MobileNavigationDirections.actionToWeb(Apis.KKC_REMARK))
        }
      }
    }

    loanStateGroupWrapper = LoanStateGroupWrapper(context).also {
      addView(it)
      it.layoutParams = ViewApi.LayoutParams(it.matchParent, it.wrapContent).apply {
        setMargins(0, 12.dp, 0, 0)
      }
      // Stays hidden until onHomeNodeWrapper reports a node.
      it.visibility = View.GONE
    }
  }

  /**
   * Shows the range as "min ~ max", with each end formatted by formatAmt.
   */
  fun onCalculatorResult(min: Double, max: Double) {
    beforeLoanGroup.calculatorGroup.monthValue.text = "${min.formatAmt} ~ ${max.formatAmt}"
  }

  /**
   * With a node, the calculator block is hidden and the state group receives the wrapper's state
   * and low-income flag; the two !! expect both the wrapper and its state to be non-null whenever
   * hasNode is true. Otherwise, including a null wrapper, the calculator block returns and the
   * state block hides.
   */
  fun onHomeNodeWrapper(homeStateWrapper: HomeStateWrapper?) {
    if (homeStateWrapper.hasNode) {
      beforeLoanGroup.visibility = View.GONE
      loanStateGroupWrapper.visibility = View.VISIBLE
      loanStateGroupWrapper.loanStateGroup.onHomeNode(homeStateWrapper!!.state!!, homeStateWrapper.isLowIncome)
    } else {
      beforeLoanGroup.visibility = View.VISIBLE
      loanStateGroupWrapper.visibility = View.GONE
    }
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    headGroup.layout(
      headGroup.startToStartOf(this),
      headGroup.topToTopOf(this)
    )

    // This block and the state block below get the same top edge under headGroup, so they overlap
    // and visibility alone decides which one shows.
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
    // Sums the vertical padding and all three children's heights including margins.
    val height = padVertical +
            headGroup.measuredHeightWithMargins +
            beforeLoanGroup.measuredHeightWithMargins +
              loanStateGroupWrapper.measuredHeightWithMargins

    // Width is always screenWith. Height is at least screenHeight so the view fills the screen,
    // and resolveSize then fits that value to the parent's spec.
    setMeasuredDimension(
      screenWith,
      resolveSize(
        max(height, screenHeight),
        heightMeasureSpec
      )
    )
  }

  /**
   * Forwards the quota values to the quota group inside the state block; only withdrawalUrl must
   * be supplied.
   */
  fun onQuota(
    loanAmt: Double? = null, avlAmt: Double? = null, freeInfo: String? = null,withdrawalUrl: String,
  ) {
    loanStateGroupWrapper.loanStateGroup.quotaGroup.onQuota(loanAmt, avlAmt, freeInfo,withdrawalUrl)
  }
}
