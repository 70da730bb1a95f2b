/*
 * Builds a scrollable loan screen with a floating apply button and drives it through four feature
 * objects whose news events all go to one listener. Clicks ask the login feature to check login
 * for a URL. The apply URL then goes through a credit node request, while other URLs are
 * dispatched directly. Node and quota results are written into the shared HomeStatus view model,
 * whose observers push them into the layout and toggle the float button. The layout is built
 * inside a coroutine, so `layout` stays null until it is attached, and HomeStatus values already
 * present are replayed into it then. News bindings are active only while the view lifecycle is
 * between resume and pause.
 */
package com.valsalix.credit.ui.loan.kkc

import android.animation.ObjectAnimator
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.badoo.mvicore.android.lifecycle.resumePause
import com.dylanc.longan.TAG
import com.dylanc.longan.appendClickable
import com.dylanc.longan.appendSpace
import com.dylanc.longan.dp
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.lxj.xpopup.XPopup
import com.valsalix.base.NavManager
import com.valsalix.base.UserRepository
import com.valsalix.base.api.Apis
import com.valsalix.credit.R
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.styleBold
import com.valsalix.credit.ui.dialog.ApplyTipBottomSheetDialog
import com.valsalix.credit.ui.dialog.TipDialog
import com.valsalix.credit.ui.home.widget.HomeStateWrapper
import com.valsalix.credit.ui.home.widget.HomeStatus
import com.valsalix.credit.ui.home.widget.hasNode
import com.valsalix.credit.ui.home.widget.homeNodes
import com.valsalix.credit.ui.loan.CalculatorGroup
import com.valsalix.credit.ui.loan.QuotaGroup
import com.valsalix.credit.ui.login.dispatch
import com.valsalix.credit.ui.main.navigationBarHeight
import com.valsalix.credit.utils.codeWrapper
import com.valsalix.credit.utils.contactService
import com.valsalix.credit.utils.isLoginExpire
import com.valsalix.credit.utils.toastMiddleware
import com.valsalix.credit.widget.cp
import com.valsalix.creditapi.CalculatorFeature
import com.valsalix.creditapi.CreditPointFeature
import com.valsalix.userinfo.LoginStateFeature
import com.valsalix.userinfo.UserStateFeature

import kotlinx.coroutines.launch

import io.reactivex.functions.Consumer

/**
 * Hosts the KKC screen; the features are created lazily on first use and live as long as the
 * fragment, not the view.
 */
class KKCFragment : Fragment() {

    /**
     * Assigned in onCreateView before any scroll listener or observer can touch it, which the
     * lateinit access in stopScroll and the scroll listener depends on.
     */
    private lateinit var floatButton: TextView
    private lateinit var floatButtonAnima: ObjectAnimator
    /**
     * Null until the layout coroutine finishes, so every call on it is a safe call; events that
     * arrive earlier are dropped here but recovered from HomeStatus on attach.
     */
    private var layout: KKCLayout? = null

    /**
     * Also used as the request tag, and news handlers compare tags against it to choose between a
     * credit node request and a direct dispatch.
     */
    private val applyUrl = Apis.CREDIT_NAVIGATE
    private val repayUrl = Apis.CREDIT_REPAY_ENTERANCE
    private val withdrawalUrl = Apis.KKC_WITHDRAWAL
    private val userStateFeature by lazy {
        UserStateFeature()
    }
    private val creditPointFeature: CreditPointFeature by lazy {
        CreditPointFeature()
    }

    private val loginStateFeature: LoginStateFeature by lazy {
        LoginStateFeature()
    }

    private val calculatorFeature: CalculatorFeature by lazy {
        CalculatorFeature()
    }

    /**
     * Scoped to the fragment, so its values outlive a destroyed view and are replayed into the
     * next layout.
     */
    internal val homeStatus: HomeStatus by viewModels()

    /**
     * Fades the button back in; the scroll listener reposts it, so it runs only once scrolling has
     * been quiet for 200 ms.
     */
    private val stopScroll = Runnable {
        floatButtonAnima.reverse()
    }

    /**
     * Single consumer for the news of all four features; it branches on the event type, and any
     * other type is ignored.
     */
    private val newsListener = Consumer<Any> {
        when (it) {
            is CreditPointFeature.News.OnNodeError -> {
                homeStatus.homeSate.value = null
            }

            is CreditPointFeature.News.ErrorExecutingRequest -> {
                val error = it
                error.throwable.printStackTrace()
                // Only a login-expiry error clears the home state; any other error is just
                // printed.
                if (error.throwable.isLoginExpire()) {
                    homeStatus.homeSate.value = null
                }
            }

            is CreditPointFeature.News.NodeResult -> {
                val node = it.node.homeNode
                // A null low-income flag counts as false.
                val showPop = it.node.isLowIncome ?: false
                homeStatus.homeSate.value = HomeStateWrapper(node, showPop)
                val nodeResult = it
                // Node "06" triggers a follow-up quota request, whose QuotaResult is handled below
                // and stored in homeStatus.quota.
                if (node == "06") {
                    creditPointFeature.accept(CreditPointFeature.Wish.Quota)
                }
                // An event without a tag only updates state; with a tag, the URL is acted on only
                // when the node is not in homeNodes.
                it.tag?.let { url ->
                    if (!homeNodes.contains(node)) {

                        // State "13" shows an informational dialog in place of navigating.
                        if (nodeResult.node.state == "13") {
                            context?.let {
                                val tipDialog = TipDialog(it)
                                XPopup.Builder(tipDialog.context)
                                    .isDestroyOnDismiss(true)
                                    .dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(true)
                                    .isViewMode(true)
                                    .asCustom(tipDialog.apply {
                                        title = getString(R.string.credit_applying)
                                        content(getString(R.string.credit_applying_c))
                                        confirm(getString(R.string.i_know)) {}
                                    })
                                    .show()
                            }
                        } else {
                            // A non-empty audit reason becomes the dialog title, followed by a
                            // clickable contact-service link; only when there is no reason is the
                            // URL dispatched.
                            if (!nodeResult.node.auditReason.isNullOrEmpty()) {
                                context?.let {
                                    val tipDialog = TipDialog(it)
                                    XPopup.Builder(tipDialog.context)
                                        .isDestroyOnDismiss(true)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(true)
                                        .isViewMode(true)
                                        .asCustom(tipDialog.apply {
                                            title = nodeResult.node.auditReason
                                            content(
                                                buildSpannedString {
                                                    append(getString(R.string.quetion))
                                                    bold {
                                                        appendClickable(
                                                            getString(R.string.contact_service),
                                                            getCompatColor(R.color.color6),
                                                            false
                                                        ) {
                                                            contactService()
                                                        }
                                                    }
                                                }
                                            )
                                            confirm(getString(R.string.know)) {}
                                        })
                                        .show()
                                }
                            } else {
                                dispatch(url)
                            }
                        }
                    }
                }
            }

            is CreditPointFeature.News.QuotaResult -> {
                homeStatus.quota.value = it.result
            }

            is UserStateFeature.News.ErrorExecutingRequest -> {
                // A login-expiry error sends the user to login with the request tag; any other
                // error shows its message in a dialog with a contact-service link.
                if (it.throwable.isLoginExpire()) {
                    NavManager.login(it.tag)
                } else {
                    val request = it
                    context?.let {
                        val tipDialog = TipDialog(it)
                        XPopup.Builder(tipDialog.context)
                            .isDestroyOnDismiss(true)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(true)
                            .isViewMode(true)
                            .asCustom(tipDialog.apply {
                                title = request.throwable.message
                                content(
                                    buildSpannedString {
                                        append(getString(R.string.quetion))
                                        // Converts 5 dp to pixels with the system display metrics,
                                        // for example 15 px at density 3.0, and uses it as the gap
                                        // before the link.
                                        appendSpace(
                                            TypedValue.applyDimension(
                                                TypedValue.COMPLEX_UNIT_DIP,
                                                5f,
                                                Resources.getSystem().displayMetrics
                                            ).toInt()
                                        )
                                        bold {
                                            appendClickable(
                                                getString(R.string.contact_service),
                                                getCompatColor(R.color.color6),
                                                false
                                            ) {
                                                contactService()
                                            }
                                        }
                                    }
                                )
                                confirm(getString(R.string.know)) {}
                            })
                            .show()
                    }
                }
            }

            is UserStateFeature.News.OnSuccess -> {
                // Reached after a successful user-state check, as triggered by the repayment
                // button, and navigates to the URL carried by the event.
                dispatch(it.url)
            }

            is LoginStateFeature.News.ErrorExecutingRequest -> {
                // An expired login on the apply path shows the apply bottom sheet, whose click
                // leads to login; on any other path, such as withdrawal, it goes straight to
                // login.
                if (it.throwable.isLoginExpire()) {
                    if (it.tag == applyUrl) {
                        showApplyTip()
                    } else {
                        NavManager.login(this@KKCFragment.TAG)
                    }
                } else {
                    toastMiddleware.accept(it.throwable)
                }
            }

            is LoginStateFeature.News.OnLogin -> {
                // The apply URL is routed through a tagged node request, so the node result
                // decides whether to show a dialog or dispatch; other URLs dispatch immediately.
                if (it.tag == applyUrl) {
                    creditPointFeature.accept(CreditPointFeature.Wish.Node(it.tag))
                } else {
                    dispatch(it.tag)
                }
            }

            is CalculatorFeature.News.ErrorExecutingRequest -> {
                codeWrapper.accept(it.throwable)
            }

            is CalculatorFeature.News.OnResult -> {
                it.result.let {
                    // Passes the calculated range to the layout, which is silently skipped if the
                    // layout is not attached yet.
                    layout?.onCalculatorResult(it.min, it.max)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The button is full width (-1 is MATCH_PARENT) and 48 dp tall, and sits at the bottom
        // with a margin of 43.5 dp minus navigationBarHeight; for example, at density 2 that is 87
        // px minus the bar height.
        floatButton = AppCompatTextView(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(-1, 48f.dp.toInt()).apply {
                gravity = Gravity.BOTTOM
                setMargins(
                    18f.dp.toInt(),
                    0,
                    18f.dp.toInt(),
                    43.5f.dp.toInt() - navigationBarHeight
                )
            }
            setBackgroundResource(R.drawable.selector_bt2)
            text = getString(R.string.apply_now)
            textSize = 18.cp
            styleBold()
            setTextColor(context.getColorStateList(R.color.selector1))
            gravity = Gravity.CENTER
            // Every click starts a login check tagged with applyUrl; what happens next is decided
            // in the news listener.
            setOnClickListener {
                loginStateFeature.accept(LoginStateFeature.Wish.CheckLogin(
                    UserRepository.userId, applyUrl))
            }
        }

        // Animates alpha from its current value to 0 over 500 ms; reverse() plays it back toward
        // the starting alpha.
        floatButtonAnima = ObjectAnimator.ofFloat(floatButton, "alpha", 0f).setDuration(500)


        val scrollView = NestedScrollView(requireContext()).apply {
            // Runs in the view lifecycle scope, so layout setup is cancelled if the view is
            // destroyed before it finishes.
            viewLifecycleOwner.lifecycleScope.launch {
                val parentView = createKKCLayout()
                parentView.findViewById<TextView>(R.id.id_view1).apply {
                    text = getString(R.string.repayment)
                    setOnClickListener {
                        userStateFeature.accept(UserStateFeature.Wish.GetUserState(repayUrl))
                    }
                }

                parentView.findViewById<CalculatorGroup>(R.id.calculator).apply {
                    viewLifecycleOwner.lifecycleScope.launch {
                        // Each non-null calculator body sends a calculation request with product
                        // code "KKC"; null emissions are skipped.
                        calculatorBodyFlow.collect {
                            it?.let {
                                calculatorFeature.accept(CalculatorFeature.Wish.Calculator(
                                    it.amt,
                                    "KKC",
                                    it.period
                                ))
                            }
                        }
                    }
                }
              
                // The withdrawal callback runs a login check tagged with withdrawalUrl, so a
                // successful login dispatches it directly.
                parentView.findViewById<QuotaGroup>(R.id.id_quota).apply { withdrawal = {
                    loginStateFeature.accept(LoginStateFeature.Wish.CheckLogin(
                        UserRepository.userId,
                        withdrawalUrl
                    ))
                } }
                // Assigned before the replay below so that later observer callbacks also reach
                // this instance.
                layout = parentView

                addView(parentView)
                // Observers may have fired while layout was still null, so current values are
                // pushed in by hand once it exists.
                homeStatus.homeSate.value?.let {
                    layout?.onHomeNodeWrapper(it)
                }

                homeStatus.quota.value?.let {
                    layout?.onQuota(it.creditAmt, it.loanAmt, it.freeInfo, withdrawalUrl)
                }
                // An untagged node request, which only refreshes state and never navigates.
                creditPointFeature.accept(CreditPointFeature.Wish.Node())
            }
            // fade the floating button while scrolling, restore it shortly after scrolling stops
            setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (!floatButtonAnima.isStarted && floatButton.alpha > 0) {
                    floatButtonAnima.start()
                }
                removeCallbacks(stopScroll)
                // Each scroll event pushes stopScroll another 200 ms ahead, so the fade-in waits
                // for the last event.
                postDelayed(stopScroll, 200)
            })
        }
        // The button is added after the scroll view, so it is drawn above the content.
        return FrameLayout(requireContext()).apply {
            addView(scrollView)
            addView(floatButton)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binds every news stream to the same listener on resume and unbinds on pause, so events
        // from a paused screen are not handled.
        viewLifecycleOwner.lifecycle.resumePause {
            bind(creditPointFeature.news to newsListener)
            bind(userStateFeature.news to newsListener)
            bind(loginStateFeature.news to newsListener)
            bind(calculatorFeature.news to newsListener)
        }
        LoginUser.tokenWrapper.observe(viewLifecycleOwner) {
            // An empty token clears the home state; any other token requests a fresh, untagged
            // node.
            when (it.token.isEmpty()) {
                true -> {
                    homeStatus.homeSate.value = null
                }

                false -> {
                    creditPointFeature.accept(CreditPointFeature.Wish.Node())
                }
            }
        }

        homeStatus.homeSate.observe(viewLifecycleOwner) {
            // The apply button is shown only while the home state has no node.
            floatButton.isVisible = !it.hasNode
            layout?.onHomeNodeWrapper(it)
        }
        homeStatus.quota.observe(viewLifecycleOwner) {
            // Quota updates reach the layout together with withdrawalUrl, matching the replay done
            // when the layout is attached.
            layout?.onQuota(it.creditAmt,
                it.loanAmt,
                it.freeInfo,
                withdrawalUrl)
        }
    }

    /**
     * Shows a bottom sheet whose click sends the user to login; it is used only when a login check
     * for the apply URL finds the login expired.
     */
    private fun showApplyTip() {
        context?.let {
            val tipDialog = ApplyTipBottomSheetDialog(it)
            XPopup.Builder(tipDialog.context)
                .moveUpToKeyboard(false)
                .isViewMode(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(true)
                .isDestroyOnDismiss(true)
                .asCustom(tipDialog.apply {
                    click = { NavManager.login(this@KKCFragment.TAG) }
                })
                .show()
        }
    }
}
