/*
 * Builds a cash-loan screen: a scroll view whose content layout is created in a coroutine, with a
 * full-width apply button floating over it that fades out while the user scrolls. Button clicks,
 * the calculator flow and login-token changes send wishes to five MVICore features. All of their
 * news goes to one listener, which either writes into the HomeStatus view model or navigates and
 * shows dialogs. The homeSate and quota LiveData in HomeStatus then drive the layout and the
 * button's visibility. The layout can still be null when those observers first fire, so the
 * coroutine replays their current values once the layout is attached.
 */
package com.valsalix.credit.ui.loan.cash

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
import com.valsalix.credit.styleBold
import com.valsalix.credit.config.LoginUser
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
import com.valsalix.creditapi.CashNodeFeature
import com.valsalix.creditapi.CashQuotaFeature
import com.valsalix.creditapi.CreditPointFeature
import com.valsalix.creditapi.QuotaResponse
import com.valsalix.userinfo.CashStateFeature
import com.valsalix.userinfo.LoginStateFeature

import kotlinx.coroutines.launch

import io.reactivex.functions.Consumer

class CashFragment : Fragment() {
    /**
     * The listener compares news tags against applyUrl to pick between the apply path and the
     * plain dispatch or login path. repayUrl holds the same constant, so a tag carrying it takes
     * the apply branch too.
     */
    private val applyUrl = Apis.CASH_NAVIGATE
    private val repayUrl = Apis.CASH_NAVIGATE
    private val withdrawalUrl = Apis.CASH_WITHDRAWAL

    /**
     * Each feature is created on first access and lives as long as the fragment instance, not its
     * view, so it survives view recreation.
     */
    private val cashStateFeature by lazy { CashStateFeature() }
    private val cashPointFeature by lazy { CashNodeFeature() }
    private val loginStateFeature by lazy { LoginStateFeature() }
    private val calculatorFeature by lazy { CalculatorFeature() }
    private val cashQuotaFeature by lazy { CashQuotaFeature() }

    /**
     * Scoped to this fragment; homeSate holds a HomeStateWrapper or null, quota holds a
     * QuotaResponse.
     */
    internal val homeStatus: HomeStatus by viewModels()
    /**
     * Stays null until the layout coroutine finishes, so the observer calls of layout?. do nothing
     * before then.
     */
    private var layout: CashLayout? = null
    /**
     * Assigned in onCreateView before any listener or observer that reads it can run.
     */
    private lateinit var floatButton: TextView
    private lateinit var floatButtonAnima: ObjectAnimator

    private var low: Boolean = false

    // Fades the float button back in once scrolling has stopped
    private val stopScroll = Runnable { floatButtonAnima.reverse() }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Matches the parent width (-1), is 48dp high and is pinned to the bottom with 18dp side
        // margins. Its bottom margin is 43.5dp minus navigationBarHeight: at density 3, 43.5dp
        // becomes 130px, so a 90px bar leaves 40px.
        floatButton = AppCompatTextView(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(
                -1, 48f.dp.toInt()
            ).also {
                it.gravity = Gravity.BOTTOM
                it.setMargins(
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
            // The applyUrl tag comes back on the news: OnLogin turns into a node request, and an
            // expired-login error shows the apply tip.
            setOnClickListener { loginStateFeature.accept(LoginStateFeature.Wish.CheckLogin(UserRepository.userId, applyUrl)) }
        }

        // Given a single value, the animator fades from the alpha at start time to 0 over 500ms;
        // reverse() plays it back up to that start alpha.
        floatButtonAnima = ObjectAnimator.ofFloat(floatButton, "alpha", 0f).setDuration(500)


        val scrollView = NestedScrollView(requireContext())

        // Runs in the fragment's lifecycleScope, so the empty scroll view is returned at once and
        // filled when this block finishes.
        lifecycleScope.launch {
            layout = createCashLayout().also {
                it.findViewById<TextView>(R.id.id_view1).apply {
                    text = getString(R.string.cash_apply)
                    // The cash-state result goes through newsListener: OnResult dispatches the
                    // returned url, and OnError opens login or shows an error dialog.
                    setOnClickListener { cashStateFeature.accept(CashStateFeature.Wish.Get(repayUrl)) }

                }
                val calculatorGroup = it.findViewById<CalculatorGroup>(R.id.calculator)

                // Collected in its own coroutine so that collecting, which suspends until the flow
                // ends, does not hold up adding the layout below. Null bodies are skipped, and
                // each non-null one asks for a calculation whose min and max return through
                // CalculatorFeature.News.OnResult.
                lifecycleScope.launch {
                    calculatorGroup.calculatorBodyFlow.collect {
                        it?.apply {
                            calculatorFeature.accept(CalculatorFeature.Wish.Calculator(amt, "CL", period))
                        }
                    }
                }

                it.findViewById<QuotaGroup>(R.id.id_quota).apply {
                    withdrawal = {
                        loginStateFeature.accept(LoginStateFeature.Wish.CheckLogin(UserRepository.userId, withdrawalUrl))
                    }
                }
            }
            // Cannot be null here, since it was assigned just above.
            scrollView.addView(layout!!)

            (homeStatus.homeSate.value as? HomeStateWrapper)?.also {
                layout?.onHomeNodeWrapper(it)
            }
            (homeStatus.quota.value as? QuotaResponse)?.also {
                layout?.onQuota(it.loanAmt, it.avlAmt, it.freeInfo, withdrawalUrl)
            }

            // Sent without a tag, so the node result only updates state and never navigates.
            cashPointFeature.accept(CashNodeFeature.Wish.Node())
        }

        // Hides the float button while scrolling
        scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            if (!floatButtonAnima.isStarted) {
                if (floatButton.alpha > 0) {
                    floatButtonAnima.start()
                }
            }
            // Each scroll event pushes stopScroll back, so the button fades in again 200ms after
            // the last event.
            scrollView.removeCallbacks(stopScroll)
            scrollView.postDelayed(stopScroll, 200)
        })


        // The button is added last, so it draws above the scroll view.
        return FrameLayout(requireContext()).also {
            it.addView(scrollView)
            it.addView(floatButton)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The feature news streams are connected to newsListener only while the view lifecycle is
        // resumed.
        viewLifecycleOwner.lifecycle.resumePause {
            bind(cashPointFeature.news to newsListener)
            bind(cashStateFeature.news to newsListener)
            bind(loginStateFeature.news to newsListener)
            bind(calculatorFeature.news to newsListener)
            bind(cashQuotaFeature.news to newsListener)
        }


        // An empty token clears the home state; any other token refreshes the node so the screen
        // reflects the new session.
        LoginUser.tokenWrapper.observe(viewLifecycleOwner) {
            if (it.token.isEmpty()) {
                homeStatus.homeSate.value = null
            } else {
                cashPointFeature.accept(CashNodeFeature.Wish.Node())
            }
        }

        homeStatus.homeSate.observe(viewLifecycleOwner) {
            // The button is shown only when the state reports no node; the layout receives the
            // same state.
            floatButton.isVisible = !it.hasNode
            layout?.onHomeNodeWrapper(it)
        }

        homeStatus.quota.observe(viewLifecycleOwner) {
            layout?.onQuota(it.loanAmt, it.avlAmt, it.freeInfo, withdrawalUrl)
        }

    }

    /**
     * Initialised when the fragment is constructed, so it already exists when onViewCreated binds
     * it.
     */
    private val newsListener = Consumer<Any> {
        when (it) {
            is CreditPointFeature.News.OnNodeError -> {
                homeStatus.homeSate.value = null
            }

            is CashQuotaFeature.News.ErrorExecutingRequest -> {
                it.throwable.printStackTrace()
                // Other quota errors are only printed; an expired login also clears the home
                // state.
                if (it.throwable.isLoginExpire()) {
                    homeStatus.homeSate.value = null
                }
            }

            is CashStateFeature.News.OnError -> {
                // For other errors, the dialog title is the error message and the body ends with a
                // clickable contact-service link placed after a 5dp gap.
                if (it.throwable.isLoginExpire()) {
                    NavManager.login(it.tag)
                } else context?.also { ctx ->
                    val dialog = TipDialog(ctx)
                    val builder = XPopup.Builder(dialog.context).isDestroyOnDismiss(true).dismissOnBackPressed(false).dismissOnTouchOutside(true).isViewMode(true)
                    dialog.title = it.throwable.message
                    dialog.content(buildSpannedString {
                        append(dialog.getString(R.string.quetion))
                        appendSpace(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics
                            ).toInt()
                        )
                        bold {
                            appendClickable(
                                dialog.getString(R.string.contact_service),
                                dialog.getCompatColor(R.color.color6),
                                false
                            ) {
                                contactService()
                            }
                        }
                    })
                    dialog.confirm(dialog.getString(R.string.know)) {}
                    builder.asCustom(dialog).show()
                }
            }

            is CashStateFeature.News.OnResult -> {
                dispatch(it.url)
            }

            is LoginStateFeature.News.ErrorExecutingRequest -> {
                if (it.throwable.isLoginExpire()) {
                    // With an expired login, the apply tag shows the bottom-sheet tip; every other
                    // tag goes straight to login, using TAG.
                    if (it.tag == applyUrl) {
                        showApplyTip()
                    } else NavManager.login(TAG)
                } else {
                    toastMiddleware.accept(it.throwable)
                }
            }

            is LoginStateFeature.News.OnLogin -> {
                // For the apply tag, the node request carries the tag so its result can decide
                // whether to navigate; other tags are dispatched directly.
                if (it.tag == applyUrl) cashPointFeature.accept(CashNodeFeature.Wish.Node(it.tag))
                else {
                    dispatch(it.tag)
                }
            }


            is CalculatorFeature.News.ErrorExecutingRequest -> {
                codeWrapper.accept(it.throwable)
            }

            is CalculatorFeature.News.OnResult -> {
                it.result.apply {
                    layout?.onCalculatorResult(min, max)
                }
            }

            is CashQuotaFeature.News.OnResult -> {
                // Stored in the view model; the quota observer forwards it to the layout.
                homeStatus.quota.value = it.result
            }

            is CashNodeFeature.News.OnResult -> {
                val homeNode = it.result.homeNode
                // A null isLowIncome counts as false.
                homeStatus.homeSate.value = HomeStateWrapper(
                    homeNode, it.result.isLowIncome == true
                )

                // Only the node value "06" also triggers a quota request.
                if (homeNode == "06") {
                    cashQuotaFeature.accept(CashQuotaFeature.Wish.Request)
                }


                // Runs only when the node request carried a tag, that is, after a login check for
                // the apply url. A node found in homeNodes leads to no navigation or dialog.
                // Otherwise, state "13" shows an applying notice, an empty audit reason dispatches
                // the tag, and any other reason becomes the title of a dialog with a
                // contact-service link.
                it.tag?.also { tag ->
                    if (!homeNodes.contains(homeNode)) {
                        if (it.result.state == "13") {
                            context?.also { ctx ->
                                val dialog = TipDialog(ctx)
                                val builder = XPopup.Builder(dialog.context).isDestroyOnDismiss(true).dismissOnBackPressed(false).dismissOnTouchOutside(true).isViewMode(true)
                                dialog.title = dialog.getString(R.string.credit_applying)
                                dialog.content(dialog.getString(R.string.credit_applying_c))
                                dialog.confirm(dialog.getString(R.string.i_know)) {}
                                builder.asCustom(dialog).show()
                            }
                        } else if (it.result.auditReason.isNullOrEmpty()) {
                            dispatch(tag)
                        } else {
                            context?.also { ctx ->
                                val dialog = TipDialog(ctx)
                                val builder = XPopup.Builder(dialog.context).isDestroyOnDismiss(true).dismissOnBackPressed(false).dismissOnTouchOutside(true).isViewMode(true)
                                dialog.title = it.result.auditReason
                                dialog.content(buildSpannedString {
                                    append(dialog.getString(R.string.quetion))
                                    bold {
                                        appendClickable(
                                            dialog.getString(R.string.contact_service),
                                            dialog.getCompatColor(R.color.color6),
                                            false
                                        ) {
                                            contactService()
                                        }
                                    }
                                })
                                dialog.confirm(dialog.getString(R.string.know)) {}
                                builder.asCustom(dialog).show()
                            }
                        }

                    }
                }


            }
        }
    }

    /**
     * A bottom sheet that ignores the back button but closes on an outside touch; its click
     * handler opens login with TAG.
     */
    private fun showApplyTip() {
        context?.also {
            val dialog = ApplyTipBottomSheetDialog(it)
            val builder = XPopup.Builder(dialog.context)
                .moveUpToKeyboard(false)
                .isViewMode(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(true)
                .isDestroyOnDismiss(true)
            dialog.click = {
                NavManager.login(TAG)
            }
            builder.asCustom(dialog).show()
        }

    }
}
