/*
 * Builds the "My" page and keeps it in step with the login state. onCreateView returns an empty
 * FrameLayout at once and adds the real MyPageLayout from a lifecycleScope coroutine. Until that
 * coroutine runs, layout is null, so every access to it is null-safe. Observers on the token and
 * the userinfo write into the activity-scoped MyStatus, whose own observers push name, login and
 * logout-icon state into the views. Menu taps go through ClickProxy, and items that need an
 * account send a CheckLogin wish to LoginStateFeature. Its news is bound only between resume and
 * pause.
 */
package com.valsalix.credit.ui.my

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.badoo.mvicore.android.lifecycle.resumePause
import com.dylanc.longan.TAG
import com.dylanc.longan.toast
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.base.NavManager
import com.valsalix.base.UserRepository
import com.valsalix.base.api.Apis
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.config.AppConfig
import com.valsalix.credit.config.ConfigFromService
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.config.UserinfoWrapper
import com.valsalix.credit.ui.login.LoginOutExecute
import com.valsalix.credit.ui.login.dispatch
import com.valsalix.credit.utils.isLoginExpire
import com.valsalix.credit.utils.toastMiddleware
import com.valsalix.userinfo.LoginStateFeature
import kotlinx.coroutines.launch
import io.reactivex.functions.Consumer

@SensorsDataFragmentTitle(title = "My_Page")
class MyFragment: Fragment() {


    /**
     * Scoped to the activity, so the values outlive this fragment's view and can be shared with
     * other fragments of the same activity.
     */
    private val myStatus by activityViewModels<MyStatus>()

    /**
     * Null until the coroutine started in onCreateView has built the page; observer updates that
     * arrive earlier are dropped for the views.
     */
    private var layout: MyPageLayout? = null

    /**
     * Created lazily on first use, which is either a menu tap or the resumePause binding in
     * onViewCreated.
     */
    private val loginStateFeature by lazy { LoginStateFeature() }

    private fun getServiceConfig() {
        // The callback runs after the config arrives and only ever shows the MGM entry, never
        // hides it; the per-user whitelist check is in the userinfo observer.
        ConfigFromService{
            // The MGM entry is shown to everyone when the whitelist is "ALL"
            if(AppConfig.mgmWhitelist == "ALL") {
                layout?.showMgm()
            }
        }.execute()
    }

    private val newsListener = Consumer<LoginStateFeature.News> {
        when(it) {
            is LoginStateFeature.News.ErrorExecutingRequest -> {
                // An expired session leads back to login with the same tag; any other failure goes
                // to toastMiddleware as a toast. News types other than these two are ignored.
                if(it.throwable.isLoginExpire()) {
                    NavManager.login(it.tag)
                }
                else {
                    toastMiddleware.accept(it.throwable)
                }
            }
            is LoginStateFeature.News.OnLogin -> {
                dispatch(it.tag)
            }
            else -> {}
        }
    }

    /**
     * The name goes through myStatus, so the name observer writes it into the view.
     */
    private fun onLoginOut() {
        myStatus.name.value = getString(R.string.login_register)
        layout?.userInfoGroup?.headView?.setImageResource(R.drawable.svg_head)
        layout?.showUnLoginMenu()
    }



    /**
     * Inner so it can call getString and use the fragment's TAG; an instance is handed to the
     * layout as its clickProxy.
     */
    inner class ClickProxy {

        fun login() {
            NavManager.login(this@MyFragment.TAG)
        }

        /**
         * The logged-out UI is applied by the tokenWrapper observer once the token is empty, not
         * here.
         */
        fun loginOut() {
            LoginOutExecute.doLoginOut()
            toast(R.string.exit_success)
        }

        /**
         * Matches on the localized label text, so the layout's labels must equal these string
         * resources; a label that matches none does nothing.
         */
        fun onMenuClick(item: String) {

            if(item == getString(R.string.setting)) {
                NavManager.navigate(MyFragmentDirections.actionToSetting())
            }
            else if(item == getString(R.string.edda_manager)) {
                // Account-bound items pass the user id and the target API to CheckLogin instead of
                // navigating directly.
                loginStateFeature.accept(
                    LoginStateFeature.Wish.CheckLogin(
                    UserRepository.userId, Apis.CREDIT_MANAGER))

            }
            else if(item == getString(R.string.borrowing_records)) {
                loginStateFeature.accept(
                    LoginStateFeature.Wish.CheckLogin(
                    UserRepository.userId, Apis.REPAYMENT_LIST))
            }

            else if(item == getString(R.string.coupon)) {
                loginStateFeature.accept(
                    LoginStateFeature.Wish.CheckLogin(
                    UserRepository.userId, Apis.LINK_COUPON))
            }

            else if(item == getString(R.string.about)) {
                NavManager.navigate(MyFragmentDirections.actionToAboutFragment())
            }

            else if(item == getString(R.string.mgm)) {
                NavManager.navigate(MobileNavigationDirections.actionToWeb(Apis.MGM))
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return FrameLayout(requireContext()).apply {

            lifecycleScope.launch {
                layout = context.myPageLayout().apply {
                    clickProxy = ClickProxy()
                }

                addView(layout)

                // Requested only after the layout is added, so showMgm and the observers have
                // views to update.
                getServiceConfig()
                UserinfoWrapper.getUserinfo()
            }
        }

    }

    /**
     * A hide or show does not recreate the view, so config and user info are refreshed each time
     * the page becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if(!hidden) {
            getServiceConfig()
            UserinfoWrapper.getUserinfo()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        LoginUser.tokenWrapper.observe(viewLifecycleOwner){
            // The two flags are always opposite: a non-empty token shows the logout icon and turns
            // off the login entry.
            myStatus.loginOutVisibility.value = it.token.isNotEmpty()
            myStatus.loginEnable.value = it.token.isEmpty()

            if(it.token.isEmpty()) {
                onLoginOut()
            }
        }
        myStatus.name.observe(viewLifecycleOwner){
            layout?.userInfoGroup?.name?.text = it
        }
        myStatus.loginEnable.observe(viewLifecycleOwner){
            layout?.userInfoGroup?.apply {
                name.isVisible = !it
                loginView.isVisible = it
                greetView.text = if(it) getString(R.string.welcome2) else "Hi !"
            }
        }
        myStatus.loginOutVisibility.observe(viewLifecycleOwner){
            layout?.tabTitleBar?.rightIconView?.isVisible = it
        }

        UserinfoWrapper.userinfo.observe(viewLifecycleOwner){

            // A null userinfo resets only the avatar; the name is left as it was.
            if(it == null) {
                layout?.userInfoGroup?.headView?.setImageResource(R.drawable.svg_head)
            }
            it?.apply {
                // The whitelist is searched as text, so "123,456" shows MGM to user 456.
                if(AppConfig.mgmWhitelist == "ALL" || AppConfig.mgmWhitelist.contains(UserRepository.userId.toString())) {
                    layout?.showMgm()
                }

                myStatus.name.value = showName

                layout?.userInfoGroup?.headView?.apply {
                    // Loaded asynchronously and cropped to a circle; the default head is shown
                    // while loading and on error.
                    val request = ImageRequest.Builder(context)
                        .data(imagePath)
                        .target(this)
                        .placeholder(R.drawable.svg_head)
                        .error(R.drawable.svg_head)
                        .transformations(CircleCropTransformation())
                        .build()
                    Coil.imageLoader(context).enqueue(request)
                }
            }

        }

        // Binds the news to the listener on resume and unbinds it on pause, so news arriving while
        // paused is not handled here.
        viewLifecycleOwner.lifecycle.resumePause {
            bind(loginStateFeature.news to newsListener)
        }

    }


}
