/*
 * Shows the current loan application state in a padded card: a bold title over one of three
 * panels, which are a step-progress group, an in-approval banner or a quota group. onHomeNode
 * picks the panel and the title from a home-node code and passes the code on to the progress group
 * when that panel is shown. All three panels are laid out in the same slot under the title.
 */
package com.valsalix.credit.ui.loan

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi
import com.valsalix.credit.widget.cp

/**
 * 贷款状态步骤
 */
class LoanStateGroup(context: Context, attrs: AttributeSet? = null) : Group(context, attrs) {
    private val titleView: AppCompatTextView
    private val processGroup: ProcessGroup
    private val inApprovalBanner: InApprovalBanner
    internal val quotaGroup: QuotaGroup

    init {
        setBackgroundResource(R.drawable.bg_ff_16)
        setPadding(20.dp, 26.dp, 20.dp, 27.dp)
        titleView = AppCompatTextView(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
            textSize = 18.cp
            styleBold()
            setTextColor(getCompatColor(R.color.color1))
            text = getString(R.string.applying)
        }


        processGroup = ProcessGroup(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
        }

        inApprovalBanner = InApprovalBanner(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
            isGone = true
        }
        quotaGroup = QuotaGroup(context).also {
            it.id = R.id.id_quota
            addView(it)
        }.apply {
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
            isGone = true
        }
    }

    /**
     * Codes "1" to "4" select the step-progress panel.
     */
    private val processHomeNodes = listOf("1", "2", "3", "4")

    /**
     * The three visibility tests never match the same code, so at most one panel shows; any other
     * code, such as "5", hides all three and leaves the applying title. For example, "06" shows
     * the quota panel with the limit title.
     */
    fun onHomeNode(homeNode: String, isLowIncome: Boolean) {
        processGroup.isVisible = homeNode in processHomeNodes
        inApprovalBanner.isVisible = homeNode == "05"
        quotaGroup.isVisible = homeNode == "06"
        titleView.text = if (homeNode == "06") {
            getString(R.string.you_limit)
        } else {
            getString(R.string.applying)
        }
        // onState runs only for codes "1" to "4", so the progress group is updated only with codes
        // it displays.
        if (processGroup.isVisible) {
            processGroup.onState(homeNode, isLowIncome)
        }
    }

    override fun getGroupHeight(): Int {
        return padVertical +
                titleView.measuredHeightWithMargins +
                processGroup.measuredHeightWithMargins +
                inApprovalBanner.measuredHeightWithMargins +
                quotaGroup.measuredHeightWithMargins
    }

    override fun getGroupWidth(): Int = 0

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        titleView.layout(titleView.startToStartOf(this), titleView.topToTopOf(this))
        processGroup.layout(processGroup.startToStartOf(this), processGroup.topToBottomOf(titleView))
        // Banner and quota share the slot under the title with processGroup; they do not overlap
        // on screen because onHomeNode makes at most one of them visible.
        inApprovalBanner.layout(inApprovalBanner.startToStartOf(this), inApprovalBanner.topToBottomOf(titleView))
        quotaGroup.layout(quotaGroup.startToStartOf(this), quotaGroup.topToBottomOf(titleView))
    }
}
