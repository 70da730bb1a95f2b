package com.valsalix.credit.ui.home

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.badoo.mvicore.android.lifecycle.resumePause
import com.drake.brv.utils.models
import com.dylanc.longan.TAG
import com.dylanc.longan.appendClickable
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.base.NavManager
import com.valsalix.base.UserRepository
import com.valsalix.base.api.Apis
import com.valsalix.config.BannerWrapper
import com.valsalix.config.BannerWrapperFeature
import com.valsalix.config.SystemAnnouncementFeature
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.ui.dialog.TipDialog
import com.valsalix.credit.ui.home.widget.HomeStatus
import com.valsalix.credit.ui.login.dispatch
import com.valsalix.credit.utils.contactService
import com.valsalix.credit.utils.isLoginExpire
import com.valsalix.credit.utils.toastMiddleware
import com.valsalix.creditapi.TodoResult
import com.valsalix.creditapi.TodolistFeature
import com.valsalix.creditapi.show
import com.valsalix.userinfo.LoginStateFeature
import com.valsalix.userinfo.UserStateFeature
import io.reactivex.functions.Consumer

@SensorsDataFragmentTitle(title = "Home")
class HomeFragment : Fragment() {

    /**
     * Each feature is created on first access and kept for the fragment's lifetime, so the same
     * instance is reused across onCreateView calls.
     */
    private val loginStateFeature: LoginStateFeature by lazy { LoginStateFeature() }
    private val bannerWrapperFeature: BannerWrapperFeature by lazy { BannerWrapperFeature() }
    private val systemAnnouncementFeature: SystemAnnouncementFeature by lazy { SystemAnnouncementFeature() }
    private val todolistFeature: TodolistFeature by lazy { TodolistFeature() }
    /**
     * The view model holds loginButtonVisibility, which is written by the token observer and by a
     * login-expired error carrying this fragment's TAG.
     */
    private val homeStatus: HomeStatus by viewModels()

    /**
     * Both lists are null until the first OnBanner news, so an earlier showBanner call only
     * records the big/small choice and sets no adapter.
     */
    private var bigBanners: List<BannerWrapper>? = null
    private var smallBanners: List<BannerWrapper>? = null

    // One group per non-empty category, preceded by a head holding the total count.
    private fun map(todoResult: TodoResult): List<Any> {
        val models = ArrayList<Any>()
        var size = 0
        // Any of the five lists may be null. A null or empty list adds no group and adds nothing
        // to the count.
        if ((todoResult.repaymentResponseDto?.size ?: 0) > 0) {
            models.add(
                TodoGroupModel(
                    todoResult.repaymentResponseDto!!,
                    TodoGroupModel.TodoType.Repayment
                )
            )
            size += todoResult.repaymentResponseDto?.size!!
        }
        if ((todoResult.eddaResponseDto?.size ?: 0) > 0) {
            models.add(TodoGroupModel(todoResult.eddaResponseDto!!, TodoGroupModel.TodoType.EDDA))
            size += todoResult.eddaResponseDto?.size!!
        }
        if ((todoResult.paymentResponseDto?.size ?: 0) > 0) {
            models.add(
                TodoGroupModel(
                    todoResult.paymentResponseDto!!,
                    TodoGroupModel.TodoType.Cash
                )
            )
            size += todoResult.paymentResponseDto?.size!!
        }
        if ((todoResult.creditResponseDto?.size ?: 0) > 0) {
            models.add(
                TodoGroupModel(
                    todoResult.creditResponseDto!!,
                    TodoGroupModel.TodoType.Credit
                )
            )
            size += todoResult.creditResponseDto?.size!!
        }
        if ((todoResult.mgmResponseDto?.size ?: 0) > 0) {
            models.add(TodoGroupModel(todoResult.mgmResponseDto!!, TodoGroupModel.TodoType.Invite))
            size += todoResult.mgmResponseDto?.size!!
        }
        if (models.size > 0) {
            models.add(0, TodoHead(size))
        }
        return models
    }

    /**
     * One consumer serves all bound news streams and picks its action by the news type.
     */
    private val newsListener = Consumer<Any> {
        when (it) {
            is BannerWrapperFeature.News.OnBanner -> {
                val banners = it.banners
                bigBanners = banners.bannerBig
                smallBanners = banners.bannerSmall
                // Re-applies the size already on the layout, so new banner data shows up without
                // changing the big/small choice.
                showBanner(layout.homeStateLess.isBig)

            }
            is SystemAnnouncementFeature.News.OnResult -> {
                layout.showAnnouncements(it.result)
            }
            is UserStateFeature.News.ErrorExecutingRequest -> {
                // An expired login goes to the login screen. Any other error opens a tip dialog
                // showing the error message and a bold, clickable contact-service link.
                if (it.throwable.isLoginExpire()) {
                    NavManager.login(UserStateFeature::class.java.TAG)
                } else {
                    context?.run {
                        TipDialog(this).apply {
                            val builder = XPopup.Builder(context)
                                .isDestroyOnDismiss(true)
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(true)
                                .isViewMode(true)
                            title = it.throwable.message
                            val message = SpannableStringBuilder().apply {
                                append(getString(R.string.quetion))
                                // The offset is taken before the link is appended, so the bold
                                // span covers only the link text and not the question before it.
                                val start = length
                                appendClickable(
                                    getString(R.string.contact_service),
                                    getCompatColor(R.color.color6),
                                    false
                                ) {
                                    contactService()
                                }
                                setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            }
                            content(SpannedString(message))
                            confirm(getString(R.string.know)) {
                                // do nothing
                            }
                            // With back-press dismissal off, the dialog closes by touching outside
                            // it or by the confirm button, and it is destroyed on dismiss.
                            builder.asCustom(this).show()
                        }
                    }
                }
            }
            is LoginStateFeature.News.ErrorExecutingRequest -> {
                if (it.throwable.isLoginExpire()) {
                    // The onViewCreated check uses this TAG, so an expired session there only
                    // reveals the login button. Checks tagged with a banner URL or the
                    // message-center address open the login screen with that tag instead.
                    if (it.tag == this@HomeFragment.TAG){
                        homeStatus.loginButtonVisibility.value = true
                    } else {
                        NavManager.login(it.tag)
                    }
                } else {
                    toastMiddleware.accept(it.throwable)
                }
            }
            is LoginStateFeature.News.OnLogin -> {
                dispatch(it.tag)
            }
            is TodolistFeature.News.OnError -> {
                showBanner(true)
            }
            is TodolistFeature.News.OnResult -> {
                layout.homeStateLess.todoGroup.todoView.models = map(it.result)
                // Big banners are shown when the result's show flag is false, and small ones when
                // it is true.
                showBanner(!it.result.show)
            }
        }
        // This check sits outside the when and runs after it for every news item.
        if (it is UserStateFeature.News.OnSuccess) {
            NavManager.navigate(MobileNavigationDirections.actionToWeb(it.url))
        }
    }


    /**
     * The choice is written to the layout first, so a later OnBanner reuses it.
     */
    private fun showBanner(isBig: Boolean) {
        layout.homeStateLess.isBig = isBig
        val banners = if (isBig) bigBanners else smallBanners
        banners?.let {
            // A new adapter is built on every call. Items that need login send CheckLogin with the
            // URL as its tag, so the resulting login news carries that URL.
            layout.homeStateLess.banner.setAdapter(ImageAdapter(it).apply {
                itemClick = { url, needLogin ->
                    if (needLogin) {
                        loginStateFeature.accept(
                            LoginStateFeature.Wish.CheckLogin(
                                UserRepository.userId,
                                url
                            )
                        )
                    } else {
                        NavManager.navigate(MobileNavigationDirections.actionToWeb(url))
                    }
                }
            })
        }
    }

    /**
     * This is assigned in onCreateView. newsListener and showBanner read it, so they must not run
     * before the view exists.
     */
    private lateinit var layout: HomeLayout
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        layout = HomeLayout(requireContext()).apply {
            tabTitleBar.msgCenter.setOnClickListener {
                loginStateFeature.accept(
                    LoginStateFeature.Wish.CheckLogin(
                        UserRepository.userId,
                        Apis.MSG_CENTER
                    )
                )
            }

        }
        // The layout is wrapped so the whole home content scrolls.
        return NestedScrollView(requireContext()).apply {
            addView(layout)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            bannerWrapperFeature.accept(BannerWrapperFeature.Wish.GetBanner)
            systemAnnouncementFeature.accept(SystemAnnouncementFeature.Wish.GetAnnouncement)
            if (LoginUser.accessToken.isNotEmpty()) {
                todolistFeature.accept(TodolistFeature.Wish.Get)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bannerWrapperFeature.accept(BannerWrapperFeature.Wish.GetBanner)
        systemAnnouncementFeature.accept(SystemAnnouncementFeature.Wish.GetAnnouncement)
        // The tag is this fragment's TAG, which the LoginStateFeature error branch uses to tell
        // this check apart from checks started by clicks.
        loginStateFeature.accept(
            LoginStateFeature.Wish.CheckLogin(
                UserRepository.userId,
                TAG
            )
        )
        // The four streams reach newsListener only between resume and pause of the view lifecycle.
        viewLifecycleOwner.lifecycle.resumePause {
            bind(systemAnnouncementFeature.news to newsListener)
            bind(bannerWrapperFeature.news to newsListener)
            bind(loginStateFeature.news to newsListener)
            bind(todolistFeature.news to newsListener)
        }

        LoginUser.tokenWrapper.observe(viewLifecycleOwner) {
            homeStatus.loginButtonVisibility.value = it.token.isEmpty()
            if (it.token.isEmpty()) {
                showBanner(true)
            } else {
                todolistFeature.accept(TodolistFeature.Wish.Get)
            }
        }

        // Mirrors the LiveData onto the button, so either writer updates it.
        homeStatus.loginButtonVisibility.observe(viewLifecycleOwner) {
            layout.homeStateLess.loginButton.isVisible = it
        }
    }
}
