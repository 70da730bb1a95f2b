/*
 * Shows the bill screen as one of two layouts: a disabled one with an apply button, or an enabled
 * one with a tabbed pager. The choice comes from the news of three features, all handled by one
 * shared listener. Apply-state queries are sent when the view is created, whenever the fragment is
 * unhidden, and on each login token emission. Tapping apply checks login. A successful login
 * dispatches the bill-navigate tag to a node query, whose result either shows a lock dialog or
 * opens a web page. Both the enable path and the login path use the same whitelist test.
 */
package com.valsalix.credit.ui.bill

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager

import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate.ViewPager1Delegate
import com.badoo.mvicore.android.lifecycle.resumePause
import com.dylanc.longan.appendClickable
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.toast
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.valsalix.base.NavManager
import com.valsalix.base.RequestError
import com.valsalix.base.UserRepository
import com.valsalix.base.api.Apis
import com.valsalix.bill.BillApplyFeature
import com.valsalix.bill.BillNodeFeature
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.config.AppConfig
import com.valsalix.credit.config.ConfigFromService
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.ui.dialog.TipDialog
import com.valsalix.credit.utils.YES
import com.valsalix.credit.utils.codeWrapper
import com.valsalix.credit.utils.contactService
import com.valsalix.credit.utils.isLoginExpire
import com.valsalix.userinfo.LoginStateFeature

import io.reactivex.functions.Consumer

@SensorsDataFragmentTitle(title = "Bill_Management")
class BillFragment : Fragment(R.layout.fragment_bill) {
    private val billApplyFeature by lazy { BillApplyFeature() }
    private val loginStateFeature by lazy { LoginStateFeature() }
    private val billNodeFeature by lazy { BillNodeFeature() }
    private val billViewModel by activityViewModels<BillViewModel>()
    /**
     * Set in onViewCreated, and null before then or when the layout lacks this view; showDisable
     * and showEnable skip a null layout.
     */
    private var disAbleLayout : View? = null
    private var enAbleLayout : View? = null

    /**
     * News from all three features arrives here, so each branch matches the concrete news type,
     * and any unmatched type is ignored.
     */
    private val newsListener: Consumer<Any> = Consumer {
        when(it) {
            is BillApplyFeature.News.ErrorExecutingRequest -> { showDisable() }
            is RequestError -> codeWrapper.accept(it.throwable)
            is BillApplyFeature.News.OnSuccess -> {
                // Passes when the whitelist is exactly ALL or contains the user id as text;
                // contains is a substring test, so id 12 also passes against a list holding 123.
                if (AppConfig.whitelist == "ALL" || AppConfig.whitelist.contains(UserRepository.userId.toString())) {
                    if (it.result.YES) showEnable() else showDisable()
                } else {
                    showDisable()
                    // The toast appears only when the request carried a non-empty tag, so a
                    // tagless query just switches layouts silently.
                    if (!it.tag.isNullOrEmpty()) toast(R.string.coming)
                }
            }
            is LoginStateFeature.News.ErrorExecutingRequest -> if (it.throwable.isLoginExpire()) NavManager.login(it.tag)
            is LoginStateFeature.News.OnLogin -> {
                if (AppConfig.whitelist == "ALL" || AppConfig.whitelist.contains(UserRepository.userId.toString())) {
                    it.tag.dispatchTag()
                } else {
                    toast(R.string.coming)

                }
            }
            is BillNodeFeature.News.OnSuccess ->
                if (it.result.ekyLock) {
                    // The dialog is built only while the fragment has a context; when detached,
                    // the lock result shows nothing.
                    context?.apply {
                        val popup = TipDialog(this)
                        val popBuilder = XPopup.Builder(popup.context)
                            .isDestroyOnDismiss(true)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(true)
                            .isViewMode(true)
                        popup.title = it.result.ekyLockReason
                        val builder = SpannableStringBuilder()
                        builder.append(getString(R.string.quetion))
                        val styleSpan = StyleSpan(Typeface.BOLD)
                        // Captured before the clickable text is appended, so the bold span below
                        // covers exactly the contact-service text.
                        var start = builder.length
                        builder.appendClickable(getString(R.string.contact_service), popup.getCompatColor(R.color.color6), false) {
                            contactService()
                        }
                        builder.setSpan(styleSpan, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        popup.content(SpannedString(builder))
                        popup.confirm(getString(R.string.know)) {

                        }
                        popBuilder
                            .asCustom(popup).show()
                    }
                } else {
                    // Without a lock, the tag is used as the web destination; a null tag navigates
                    // nowhere.
                    val tag = it.tag
                    if (tag != null) {
                        NavManager.navigate(MobileNavigationDirections.actionToWeb(tag))
                    }
                }
        }
    }

    /**
     * Only the bill-navigate tag starts a node query; any other tag is dropped.
     */
    private fun String.dispatchTag() {
            if (this == Apis.BILL_NAVIGATE) {
                    billNodeFeature.accept(BillNodeFeature.Wish.QueryNode(this))
            }
    }

    private fun getWhiteListIfNeed() {
        // Fetches the config only while the whitelist is still empty, so repeated unhiding does
        // not refetch once it has loaded.
        if (AppConfig.whitelist.isEmpty()) ConfigFromService().execute()
    }

    private fun showDisable() {
        disAbleLayout?.isVisible = true
        enAbleLayout?.isVisible = false
    }

    private fun showEnable() {
        enAbleLayout?.isVisible = true
        disAbleLayout?.isVisible = false
    }


    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        // Each time the fragment is shown again, the apply state is re-queried, so the layout can
        // change after the user acts elsewhere.
        if (!hidden) {
            billApplyFeature.accept(BillApplyFeature.Wish.QueryState())
            getWhiteListIfNeed()
        }
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getWhiteListIfNeed()
        // Both layout lookups are nullable, but bt_apply and view_pager are assumed present once
        // their parent layout exists.
        disAbleLayout = view.findViewById<View>(R.id.layout_disable)?.apply {
            this.findViewById<TextView>(R.id.bt_apply).setOnClickListener {
                loginStateFeature.accept(LoginStateFeature.Wish.CheckLogin(UserRepository.userId,Apis.BILL_NAVIGATE))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        enAbleLayout = view.findViewById<View>(R.id.layout_enable)?.apply layout@{
            this.findViewById<ViewPager>(R.id.view_pager).apply {
                // Uses the child fragment manager, so the pages belong to this fragment rather
                // than the activity.
                adapter = BillPagerAdapter(childFragmentManager)
                ViewPager1Delegate.install(this, this@layout.findViewById<DslTabLayout>(R.id.tab_layout))
            }
        }
        // With no access token, the shared activity view model is reset.
        if (LoginUser.accessToken.isEmpty()) context?.apply { billViewModel.reset(this) }
        billApplyFeature.accept(BillApplyFeature.Wish.QueryState())

        view.findViewById<View>(R.id.iv_q).apply { setOnClickListener {
            NavManager.navigate(MobileNavigationDirections.actionToWeb(Apis.QUESTION))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        } }
        LoginUser.tokenWrapper.observe(viewLifecycleOwner) {
            // An empty token forces the disabled layout without a request; otherwise the state is
            // queried again with the token's origin.
            if (it.token.isEmpty()) showDisable() else billApplyFeature.accept(BillApplyFeature.Wish.QueryState(it.origin))
        }

        // The bindings are made on resume and dropped on pause, so the listener touches the views
        // only while the view lifecycle is resumed.
        viewLifecycleOwner.lifecycle.resumePause {
            bind(billApplyFeature.news to newsListener)
            bind(loginStateFeature.news to newsListener)
            bind(billNodeFeature.news to newsListener)
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
