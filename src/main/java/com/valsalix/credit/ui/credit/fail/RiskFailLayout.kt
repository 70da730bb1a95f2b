/*
 * Failed-attempt view that only fills FailLayout's title and tip with the risk-fail strings.
 */
package com.valsalix.credit.ui.credit.fail

import android.content.Context
import android.util.AttributeSet
import com.dylanc.longan.getString
import com.valsalix.credit.R

class RiskFailLayout(context: Context, attributeSet: AttributeSet? = null) :
    FailLayout(context, attributeSet) {
    /**
     * No button is added, so the layout offers no retry.
     */
    init {
        failGroup.apply {
            titleView.text = getString(R.string.risk_fail)
            tipView.text = getString(R.string.risk_fail_tip)
        }
    }
}
