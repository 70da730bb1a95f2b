/*
 * Shows the settings menu and adds or removes its items to match the remote language setting, the
 * login token and the user's biometric support. Some item clicks go straight to a navigation
 * target, while others are sent as a CheckLogin wish to a LoginStateFeature. The feature's news
 * comes back through loginStateNewsListener, which is bound only while the view lifecycle is
 * alive. The item text travels as the wish's tag, so the listener knows which item to continue
 * with.
 */
package com.valsalix.credit.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.badoo.mvicore.android.lifecycle.createDestroy
import com.dylanc.longan.toast
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.base.NavManager
import com.valsalix.base.UserRepository
import com.valsalix.credit.R
import com.valsalix.credit.biome.isSupportBiometric
import com.valsalix.credit.config.AppConfig
import com.valsalix.credit.config.ConfigFromService
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.config.UserinfoWrapper
import com.valsalix.credit.ui.login.dispatch
import com.valsalix.credit.ui.login.LoginOutExecute
import com.valsalix.credit.utils.isLoginExpire
import com.valsalix.credit.utils.toastMiddleware
import com.valsalix.userinfo.LoginStateFeature
import io.reactivex.functions.Consumer

@SensorsDataFragmentTitle(title = "eKYC_VerifyFail")
class SettingFragment : Fragment() {
    private var layout: SettingLayout? = null

    private val loginStateFeature by lazy { LoginStateFeature() }

    /**
     * The tag here is the menu item text given to CheckLogin in onMenuClick.
     */
    private val loginStateNewsListener = Consumer<LoginStateFeature.News> { t ->
        when (t) {
            is LoginStateFeature.News.ErrorExecutingRequest -> if (t.throwable.isLoginExpire())
                // An expired login opens the login screen with the same tag, and any other failure
                // is shown through the toast middleware.
                NavManager.login(t.tag) else toastMiddleware.accept(t.throwable)
            is LoginStateFeature.News.OnLogin ->
                //登录流程
                //已经登陆就直接发射wish值
                dispatch(t.tag)
        }
    }

    private fun getLanguageConfig() {
        // The callback runs once execute fetches the config, and it reaches the view only through
        // the nullable layout field.
        ConfigFromService {
            if (AppConfig.shouldShowLanguage) {
                layout?.run {
                    // Shows the language switch item when the config allows it, with the
                    // notice-manager text given as the first argument.
                    addItem(getString(R.string.notice_manager), getString(R.string.switch_language))
                }
            } else {
                layout?.run {
                    deleteItem(getString(R.string.switch_language))
                }
            }
        }.execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = this.requireContext()
        val layout = SettingLayout(context)
        this.layout = layout
        layout.clickProxy = ClickProxy()
        // Called after the layout field is assigned so the config callback can find it.
        getLanguageConfig()
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binds the news subscription on create and releases it on destroy of the view lifecycle,
        // not the fragment's.
        viewLifecycleOwner.lifecycle.createDestroy {
            bind(loginStateFeature.news to loginStateNewsListener)
        }
        LoginUser.tokenWrapper.observe(viewLifecycleOwner) {
            // A non-empty token counts as logged in, and only then is the logout control shown.
            layout?.loginOutVisibility = it.token.isNotEmpty()

            if (it.token.isEmpty()) {
                // Both this observer and the userinfo one below edit the biometric item, so its
                // final state depends on which one fires last.
                layout?.deleteItem(getString(R.string.enable_bio))
            }
        }

        UserinfoWrapper.userinfo.observe(viewLifecycleOwner) {
            // A null userinfo leaves the menu unchanged.
            if (it == null) return@observe
            if (context?.let { context -> context.isSupportBiometric() } == true) {
                layout?.addItem(
                    getString(R.string.nicknames_and_avatars),
                    getString(R.string.enable_bio)
                )
            } else {
                layout?.deleteItem(getString(R.string.enable_bio))
            }
        }
    }

    /**
     * Items are matched by their localized text, so a label must equal the resource string exactly
     * to be handled, and unmatched text does nothing.
     */
    inner class ClickProxy {
        fun onMenuClick(item: String) {
            when (item) {
                getString(R.string.person_info) -> {}
                getString(R.string.nicknames_and_avatars) -> {
                    // This and the next two branches check login first and pass the item as the
                    // tag that later comes back to dispatch.
                    loginStateFeature.accept(
                        LoginStateFeature.Wish.CheckLogin(
                            UserRepository.userId,
                            item
                        )
                    )
                }
                getString(R.string.enable_bio) -> {
                    loginStateFeature.accept(
                        LoginStateFeature.Wish.CheckLogin(
                            UserRepository.userId,
                            item
                        )
                    )
                }
                getString(R.string.notice_manager) -> {
                    loginStateFeature.accept(LoginStateFeature.Wish.CheckLogin(UserRepository.userId,item))
                }
                getString(R.string.switch_language) -> {
                    // Language switching and account deletion open their screens directly without
                    // a login check.
                    NavManager.navigate(SettingFragmentDirections.actionToSwitchLanguage())
                }
                getString(R.string.delete_account) -> {
                    NavManager.navigate(SettingFragmentDirections.actionToDeleteAccount())
                }
                else -> {}
            }
        }

        fun safeExit() {
            // Runs the logout and then shows the success toast without waiting for any result.
            LoginOutExecute.doLoginOut()
            toast(R.string.exit_success)
        }
    }
}
