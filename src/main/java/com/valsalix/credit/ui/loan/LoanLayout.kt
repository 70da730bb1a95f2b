/*
 * Builds a loan home screen in code: a top background image, a title bar, four mutually exclusive
 * state panels, an image group and three centred text lines. registerHomeSate wires observers that
 * push state and quota data into onState and onQuotaResponse. The visibility methods (noNode,
 * inApproval, quota and the private onState) each leave exactly one of homeStateLess, homeProcess,
 * homeQuota and homeInApproval visible. banner2 and its two images are shown in every case except
 * the stateless one. onLayout then stacks views according to those visibilities, and onMeasure
 * sums the visible heights, so a visibility change moves views and changes the total height.
 */
package com.valsalix.credit.ui.loan

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.language
import com.valsalix.credit.styleBold
import com.valsalix.credit.ui.home.widget.HomeStateWrapper
import com.valsalix.credit.ui.home.widget.HomeStatus
import com.valsalix.credit.ui.home.widget.InApprovalBanner
import com.valsalix.credit.ui.home.widget.ProcessBanner
import com.valsalix.credit.ui.home.widget.QuotaBanner
import com.valsalix.credit.widget.TabTitleBar
import com.valsalix.credit.widget.ViewApi
import com.valsalix.creditapi.QuotaResponse
import java.text.DecimalFormat
import kotlin.math.max

/**
 * Children are only added in init and only positioned in onLayout. A new child therefore needs a
 * layout call there and, if it adds height, a term in onMeasure.
 */
class LoanLayout(context: Context, attrs: AttributeSet? = null) : CustomLayout(context, attrs),
    ViewApi.HeightAdapter {
    var low = false
    private val bgTop: AppCompatImageView
    internal val tabTitleBar: TabTitleBar
    internal val homeStateLess: LoanStateLess
    private val banner2: StateTopGroup
    private val homeProcess: ProcessBanner
    private val homeQuota: QuotaBanner
    private val homeInApproval: InApprovalBanner

    private val imgCenter: AppCompatImageView
    private val imgText: AppCompatImageView
    private val textView1: AppCompatTextView
    private val textView3: AppCompatTextView
    private val textView2: AppCompatTextView

    /**
     * homeStateLess is the only state panel not hidden here, so a new layout shows the stateless
     * panel until onState is first called.
     */
    init {
        setBackgroundResource(R.color.color1)

        AppCompatImageView(context).apply {
            addView(this)
            layoutParams = LayoutParams(301.5f.dp, 434.dp)
            setBackgroundResource(R.mipmap.bg_home_top)
            bgTop = this
        }

        TabTitleBar(context).apply {
            this@LoanLayout.addView(this)
            layoutParams = LayoutParams(matchParent, wrapContent)
            setPadding(0, 0, 0, 20.dp)
            logo.setImageResource(R.drawable.crefit_logo)
            msgCenter.apply {
                layoutParams = LayoutParams(29.dp, 29.dp).apply {
                    setMargins(0, 0, 15.dp, 0)
                }
                setImageResource(R.mipmap.ic_ticket)
            }
            rightIconView.setOnClickListener {
                NavManager.navigate(MobileNavigationDirections.actionToWeb(Apis.HELP_CENTER))
            }
            tabTitleBar = this
        }
        LoanStateLess(context).apply {
            this@LoanLayout.addView(this)
            layoutParams =
                LayoutParams(matchParent, wrapContent).apply { setMargins(0, 16.dp, 0, 0) }
            loginButton.text = getString(R.string.login_now)
            // The action follows the button's current text: while it still reads login_now a tap
            // starts login, and once stateLessButtonText has replaced the text a tap opens
            // CREDIT_URL.
            loginButton.setOnClickListener {
                if (loginButton.text == getString(R.string.login_now)) {
                    NavManager.login("LoanFragment")
                } else {
                    NavManager.navigate(MobileNavigationDirections.actionToWeb(Apis.CREDIT_URL))
                }
            }
            homeStateLess = this
        }
        // banner2 starts hidden and becomes visible exactly when homeStateLess is hidden; the two
        // share the slot below the title bar.
        StateTopGroup(context).apply {
            this@LoanLayout.addView(this)
            layoutParams = LayoutParams(matchParent, 228.dp).apply {
                setMargins(16.dp, 18.dp, 16.dp, 0)
            }
            setOnClickListener { NavManager.navigate(MobileNavigationDirections.actionToWeb(Apis.CREDIT_URL)) }
            visibility = View.GONE
            banner2 = this
        }

        ProcessBanner(context).apply {
            this@LoanLayout.addView(this)
            layoutParams = LayoutParams(matchParent, wrapContent).apply {
                setMargins(16.dp, 0, 16.dp, 0)
            }
            visibility = View.GONE
            homeProcess = this
        }

        QuotaBanner(context).apply {
            this@LoanLayout.addView(this)
            layoutParams = LayoutParams(matchParent, wrapContent).apply {
                setMargins(16.dp, 0, 16.dp, 0)
            }
            visibility = View.GONE
            homeQuota = this
        }

        InApprovalBanner(context).apply {
            this@LoanLayout.addView(this)
            layoutParams = LayoutParams(matchParent, wrapContent).apply {
                setMargins(16.dp, 0, 16.dp, 0)
            }
            visibility = View.GONE
            homeInApproval = this
        }
        // imgCenter is drawn over banner2's top-end corner in onLayout, so onMeasure does not add
        // its height.
        AppCompatImageView(context).apply {
            addView(this)
            layoutParams =
                LayoutParams(205.5f.dp, 250.5f.dp).apply { setMargins(0, 8.dp, 0, 0) }
            setImageResource(R.mipmap.img_kkc_top)
            visibility = View.GONE
            imgCenter = this
        }

        AppCompatImageView(context).apply {
            addView(this)
            layoutParams = LayoutParams(wrapContent, wrapContent).apply { setMargins(20.dp, 24.dp, 0, 0) }
            // Edit mode always uses the English image, so previews do not depend on the language
            // setting.
            if (isInEditMode || language == "en") {
                setImageResource(R.mipmap.img_text_node_en)
            } else {
                setImageResource(R.mipmap.img_text_node_zh)
            }
            visibility = View.GONE
            imgText = this
        }
        // The three text lines are stacked as textView1, then textView3, then textView2, so
        // textView2 ends up at the bottom even though it is declared second.
        textView1 = AppCompatTextView(context).apply {
            addView(this)
            layoutParams = LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 16.dp, 0, 0)
            }
            text = getString(R.string.counsel)
            gravity = Gravity.CENTER
            setTextColor(getCompatColor(R.color.color2))
            textSize = 20f
            styleBold()
        }
        textView3 = AppCompatTextView(context).apply {
            addView(this)
            layoutParams = LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 8.dp, 0, 10.dp)
            }
            textSize = 14f
            gravity = Gravity.CENTER

            setTextColor(getCompatColor(R.color.color2))
            text = getString(R.string.work_day)
        }
        textView2 = AppCompatTextView(context).apply {
            addView(this)
            layoutParams = LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 8.dp, 0, 28.dp)
            }
            gravity = Gravity.CENTER
            textSize = 13f
            setTextColor(getCompatColor(R.color.color2))
            text = getString(R.string.copyright_notice)
        }
    }

    /**
     * Shows the in-approval panel together with banner2 and both images, and hides the other three
     * state panels.
     */
    private fun inApproval() {
        homeInApproval.visibility = View.VISIBLE
        homeStateLess.visibility = View.GONE
        homeProcess.visibility = View.GONE
        homeQuota.visibility = View.GONE
        banner2.visibility = View.VISIBLE
        imgCenter.visibility = View.VISIBLE
        imgText.visibility = View.VISIBLE
    }

    /**
     * Used both for a null wrapper and for any unrecognised state code; it restores the same
     * visibilities the layout had right after init.
     */
    private fun noNode() {
        homeStateLess.visibility = View.VISIBLE
        homeProcess.visibility = View.GONE
        homeQuota.visibility = View.GONE
        homeInApproval.visibility = View.GONE
        banner2.visibility = View.GONE
        imgCenter.visibility = View.GONE
        imgText.visibility = View.GONE
    }

    /**
     * Gives bgTop a height of 1.44 times this layout's measured width and 0 for any other view;
     * for example, 1080 px wide gives (1080 * 1.44).toInt() = 1555.
     */
    override fun height(v: View): Int {
        return if (v == bgTop) (measuredWidth * 1.44).toInt() else 0
    }

    /**
     * bgTop is pinned to the top-end corner and sits behind the other views. homeStateLess and
     * banner2 both sit directly under the title bar, and this works because only one of them is
     * visible at a time.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, bottom: Int) {
        bgTop.run { layout(endToEndOf(this@LoanLayout), topToTopOf(this@LoanLayout)) }
        tabTitleBar.run { layout(startToStartOf(this@LoanLayout), topToTopOf(this@LoanLayout)) }
        homeStateLess.run { layout(startToStartOf(this@LoanLayout), topToBottomOf(tabTitleBar)) }
        banner2.run { layout(startToStartOf(this@LoanLayout), topToBottomOf(tabTitleBar)) }
        imgCenter.run { layout(endToEndOf(banner2), topToTopOf(banner2)) }
        imgText.run { layout(startToStartOf(banner2), topToTopOf(banner2)) }
        // The three banner-dependent panels share one position under banner2; the state methods
        // keep at most one of them visible.
        homeProcess.run { layout(startToStartOf(this@LoanLayout), topToBottomOf(banner2)) }
        homeQuota.run { layout(startToStartOf(this@LoanLayout), topToBottomOf(banner2)) }
        homeInApproval.run { layout(startToStartOf(this@LoanLayout), topToBottomOf(banner2)) }
        // The first visible panel in this order anchors the text block; homeInApproval is the
        // fallback without an isVisible check.
        textView1.layout(
            textView1.horizontalCenterOfView(this),
            textView1.topToBottomOf(
                when {
                    homeStateLess.isVisible -> homeStateLess
                    homeProcess.isVisible -> homeProcess
                    homeQuota.isVisible -> homeQuota
                    else -> homeInApproval
                }
            )
        )
        textView3.layout(textView3.horizontalCenterOfView(this), textView3.topToBottomOf(textView1))
        textView2.layout(textView2.horizontalCenterOfView(this), textView2.topToBottomOf(textView3))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Content height is padding, the title bar, the text views and the visible state views; the
        // result is never less than the screen height, and the width is always the screen width.
        var exactlyHeight = padVertical
        exactlyHeight += tabTitleBar.measuredHeightWithMargins
        // The text views' heights are added to the content height
        exactlyHeight += textView1.measuredHeightWithMargins
        exactlyHeight += textView2.measuredHeightWithMargins
        exactlyHeight += textView3.measuredHeightWithMargins
        // Only visible children add height, which matches onLayout where hidden panels take no
        // vertical space. bgTop, imgCenter and imgText overlap other views and are left out.
        if (banner2.isVisible) {
            exactlyHeight += banner2.measuredHeightWithMargins
        }
        if (homeStateLess.isVisible) {
            exactlyHeight += homeStateLess.measuredHeightWithMargins
        }
        if (homeProcess.isVisible) {
            exactlyHeight += homeProcess.measuredHeightWithMargins
        }
        if (homeQuota.isVisible) {
            exactlyHeight += homeQuota.measuredHeightWithMargins
        }
        if (homeInApproval.isVisible) {
            exactlyHeight += homeInApproval.measuredHeightWithMargins
        }
        // The content height is raised to at least screenHeight before resolveSize applies the
        // parent's spec. For example, with 1500 px of content, a 2000 px screen and an UNSPECIFIED
        // spec, the result is 2000; an EXACTLY spec of 1800 would give 1800.
        setMeasuredDimension(
            screenWith,
            resolveSize(max(exactlyHeight, screenHeight), heightMeasureSpec)
        )
    }

    fun onQuotaResponse(quotaResponse: QuotaResponse) {
        // With the pattern "#,###.00" and at least one integer digit, 1234.5 becomes "1,234.50"
        // and 0.5 becomes "0.50" instead of ".50".
        val decimalFormat = DecimalFormat("#,###.00")
        decimalFormat.minimumIntegerDigits = 1
        homeQuota.quotaView.text =
            "HK$" + decimalFormat.format(quotaResponse.loanAmt)
        // The coupon and discount views read homeQuota's visibility at call time. If quota data
        // arrives before state "06" has made homeQuota visible, both stay GONE until the next
        // quota update.
        homeQuota.freeCouponView.let {
            it.visibility =
                if (quotaResponse.freeInfo?.isNotEmpty() == true && homeQuota.isVisible) {
                    VISIBLE
                } else {
                    GONE
                }
        }

        homeQuota.discountDetailsView.let {
            it.visibility =
                if (quotaResponse.freeInfo?.isNotEmpty() == true && homeQuota.isVisible) {
                    VISIBLE
                } else {
                    GONE
                }
        }
        // With a null freeInfo the previous coupon text is kept, but the two views above have
        // already been set to GONE.
        quotaResponse.freeInfo?.let {
            homeQuota.freeCouponView.text=it
        }
    }

    /**
     * States "1" to "4" become step numbers 1 to 4 for homeProcess. A null wrapper and any code
     * not listed fall back to noNode.
     */
    fun onState(homeStateWrapper: HomeStateWrapper?) {
        homeStateWrapper?.apply {
            when (state) {
                "1" -> onState(1, isLowIncome)
                "2" -> onState(2, isLowIncome)
                "3" -> onState(3, isLowIncome)
                "4" -> onState(4, isLowIncome)
                "06" -> quota()
                "05" -> inApproval()
                else -> noNode()
            }
        } ?: noNode()
    }

    /**
     * Shows the quota panel with banner2 and both images, and hides the other three state panels;
     * onQuotaResponse depends on this visibility for its coupon views.
     */
    fun quota() {
        homeQuota.visibility = View.VISIBLE
        homeStateLess.visibility = View.GONE
        homeProcess.visibility = View.GONE
        homeInApproval.visibility = View.GONE
        banner2.visibility = View.VISIBLE
        imgCenter.visibility = View.VISIBLE
        imgText.visibility = View.VISIBLE
    }

    /**
     * Each observer calls back into this layout on the owner's lifecycle. The order in which
     * homeSate and quota deliver values decides whether the coupon views can appear, as noted in
     * onQuotaResponse.
     */
    fun registerHomeSate(homeStatus: HomeStatus, owner: LifecycleOwner) {
        homeStatus.stateLessButtonText.observe(owner) { homeStateLess.loginButton.text = it }
        homeStatus.homeSate.observe(owner) {
            onState(it)
        }
        homeStatus.quota.observe(owner) {
            onQuotaResponse(it)
        }
    }

    /**
     * Shared by states "1" to "4". It updates homeProcess's content before making it the single
     * visible state panel with banner2 and both images.
     */
    private fun onState(state: Int, isLowIncome: Boolean) {
        // Low-income users get homeProcess.onLowIncomeState for the same step number.
        if (isLowIncome) {
            homeProcess.onLowIncomeState(state)
        } else {
            homeProcess.onState(state)
        }
        homeProcess.visibility = View.VISIBLE
        homeStateLess.visibility = View.GONE
        homeQuota.visibility = View.GONE
        homeInApproval.visibility = View.GONE
        banner2.visibility = View.VISIBLE
        imgCenter.visibility = View.VISIBLE
        imgText.visibility = View.VISIBLE
    }
}
