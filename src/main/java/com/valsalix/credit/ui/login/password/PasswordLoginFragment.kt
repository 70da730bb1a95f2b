/*
 * Drives a phone-and-password login screen through two MVICore features: one for password login
 * and one for Drabelio face login. Both features' news streams feed one listener while the view is
 * resumed. ClickProxy, handed to the layout, sends the Login wish and records phoneAes, which
 * later face steps reuse. A success with no access token starts the face flow (an Init wish, then
 * the Drabelio SDK, then a Result wish), and either a token or a face result ends in loginSuccess.
 * Request errors go to codeWrapper, which maps server codes to dialogs or screens.
 */
package com.valsalix.credit.ui.login.password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ap.drabelio.hummer.api.ZLZFacade
import com.badoo.mvicore.android.lifecycle.resumePause
import com.dylanc.longan.getString
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.base.AppRepository
import com.valsalix.base.NavManager
import com.valsalix.base.UserRepository
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.findNavController
import com.valsalix.credit.middleware.CodeInterceptor
import com.valsalix.credit.middleware.CodeWrapper
import com.valsalix.credit.naviBackArgs
import com.valsalix.credit.navArgs
import com.valsalix.credit.navigateSafe
import com.valsalix.credit.navigateUp
import com.valsalix.credit.ui.dialog.DialogConfirm
import com.valsalix.credit.ui.dialog.TipDialog
import com.valsalix.credit.ui.login.BottomListPopup
import com.valsalix.credit.ui.login.LoginWay
import com.valsalix.credit.ui.login.loginSuccess
import com.valsalix.credit.utils.deAes
import com.valsalix.credit.utils.startDrabelio
import com.valsalix.login.PasswordLoginFeature
import com.valsalix.login.DrabelioFaceLoginFeature
import io.reactivex.functions.Consumer
import me.jessyan.autosize.internal.CustomAdapt

@SensorsDataFragmentTitle(title = "Login_Password")
class PasswordLoginFragment : Fragment(), CustomAdapt {
    private var layout: PasswordLoginLayout? = null
    /**
     * Both features are created on first use and live as long as the fragment instance, so the
     * bindings made in onViewCreated reattach to the same instances when the view is recreated.
     */
    private val passwordLoginFeature: PasswordLoginFeature by lazy { PasswordLoginFeature() }

    internal val drabelioFaceLoginFeature: DrabelioFaceLoginFeature by lazy { DrabelioFaceLoginFeature() }
    private val args: PasswordLoginFragmentArgs by navArgs()
    /**
     * Copied from args.from in onViewCreated and empty before that; loginOtherWay passes it to the
     * next destinations.
     */
    var from: String = ""
    /**
     * Both features' news streams share this listener, so each branch matches a type from one
     * feature. codeWrapper is read only when news arrives, after construction, so its later
     * declaration does not leave it unset here.
     */
    private val newsListener = Consumer<Any> { news ->
        when (news) {
            is PasswordLoginFeature.News.Success -> {
                // A null or empty token means the password step alone does not finish login, and
                // the face flow is started instead.
                if (news.loginResponse.accessToken.isNullOrEmpty()) {
                    startDrabelio()
                } else {
                    loginSuccess(news.promoter, LoginWay.PasswordLogin, news.encryptPhone, news.loginResponse)
                }
            }
            is PasswordLoginFeature.News.ErrorExecutingRequest -> codeWrapper.accept(news.throwable)
            is DrabelioFaceLoginFeature.News.ErrorExecutingRequest -> codeWrapper.accept(news.throwable)
            is DrabelioFaceLoginFeature.News.OnInitSuccess -> {
                // The SDK needs a Context, so an init result that arrives while the fragment is
                // detached is dropped.
                val context = context ?: return@Consumer
                // The first callback turns the SDK's transactionId into a Result wish for the face
                // feature; the second callback does nothing.
                context.startDrabelio(news.drabelioInitResponse, { transactionId ->
                    drabelioFaceLoginFeature.accept(DrabelioFaceLoginFeature.Wish.Result(transactionId, phoneAes.deAes()))
                }, {})
            }
            is DrabelioFaceLoginFeature.News.OnResultSuccess -> {
                // This path passes args.from as the promoter, while the token path passes the
                // promoter carried in the news.
                loginSuccess(args.from, LoginWay.PasswordLogin, phoneAes, news.faceLoginResult)
            }
        }
    }

    private fun isPreRegister(): Boolean {
        // getBackStackEntry throws for a destination that is not on the stack; runCatching turns
        // that into null, as does a missing NavController.
        val stack = findNavController()?.let {
            runCatching { it.getBackStackEntry(R.id.registerLoginFragment) }.getOrNull() }
        return stack != null
    }

    private val consumer = Consumer<PasswordLoginFeature.State> {
        /** 这里没有要用处理的地方 */
    }

    /**
     * Set only by ClickProxy.login. startDrabelio and the face branches read it, so they rely on a
     * login attempt having run first.
     */
    lateinit var phoneAes: String

    private fun startDrabelio() {
        // AppRepository.docType is used when it is non-null; otherwise the literal default is
        // sent.
        drabelioFaceLoginFeature.accept(DrabelioFaceLoginFeature.Wish.Init(
            phoneAes.deAes(), ZLZFacade.getMetaInfo(requireContext()),
            "REALID0002", AppRepository.docType ?: "08520000002",
            "1.2.16.230625174717"
        ))
    }

    inner class ClickProxy {
        fun forgotPassword() {
            NavManager.navigate(PasswordLoginFragmentDirections.actionToForgotFragment())
        }

        fun login(phoneAes: String, passwordMd5: String) {
            // also stores the value in the fragment's phoneAes before the wish is built, so it is
            // already set when any Success news arrives.
            passwordLoginFeature.accept(PasswordLoginFeature.Wish.Login(args.from, phoneAes.also {
                this@PasswordLoginFragment.phoneAes = it
            }, passwordMd5))
        }

        fun loginOtherWay() {
            // The button label set in onCreateView follows the same flag. Every route pops
            // passwordLoginFragment inclusively, so going back does not return to this screen.
            if (UserRepository.hasBiometric) {
                val context = context ?: return
                val popup = BottomListPopup(context)
                val builder = XPopup.Builder(popup.context).moveUpToKeyboard(false).isViewMode(true).dismissOnBackPressed(false).dismissOnTouchOutside(true).isDestroyOnDismiss(true)
                popup.items {
                    add(popup.getString(R.string.biometri_login))
                    add(popup.getString(R.string.change_account))
                }

                // The choice is matched by its displayed text, so these comparisons must use the
                // same strings added to the list above.
                popup.onSelect { _, text ->
                    if (text == popup.getString(R.string.biometri_login)) {
                        navigateSafe(MobileNavigationDirections.toBiometricLogin(from)) {
                            setPopUpTo(R.id.passwordLoginFragment, true)
                        }
                    } else if (text == popup.getString(R.string.change_account)) {
                        navigateSafe(MobileNavigationDirections.toRegisterLogin(from)) {
                            setPopUpTo(R.id.passwordLoginFragment, true)
                        }
                    }
                }
                builder.asCustom(popup).show()
            } else {
                navigateSafe(MobileNavigationDirections.toRegisterLogin(from)) {
                    setPopUpTo(R.id.passwordLoginFragment, true)
                }
            }
        }
    }

    /**
     * 402 and 407 show dialogs, and the other codes navigate to failure screens; both error
     * branches in newsListener pass their throwable here.
     */
    private val codeWrapper = CodeWrapper().apply {
        addInterceptor(CodeInterceptor(intArrayOf(402)) {
            val context = context ?: return@CodeInterceptor
            val confirm = DialogConfirm(context)
            val builder = XPopup.Builder(confirm.context).isDestroyOnDismiss(true).dismissOnBackPressed(false).dismissOnTouchOutside(true).isViewMode(true)
            confirm.content(it.message ?: confirm.getString(R.string.phone_unregister))
            confirm.confirm(confirm.getString(R.string.register_now)) {
                navigateUp()
                // registerLoginFragment is pushed only when it is not already on the back stack,
                // so a second copy is never stacked.
                if (!isPreRegister()) {
                    findNavController()?.navigate(R.id.registerLoginFragment)
                }
            }
            builder.asCustom(confirm).show()
        })
        addInterceptor(CodeInterceptor(intArrayOf(407)) {
            val context = context ?: return@CodeInterceptor
            val dialog = TipDialog(context)
            val builder = XPopup.Builder(dialog.context).isDestroyOnDismiss(true).dismissOnBackPressed(false).dismissOnTouchOutside(true).isViewMode(true)
            dialog.title = dialog.getString(R.string.password_input_limit)
            // Falls back to empty content when the error carries no message.
            dialog.content(it.message ?: "")
            dialog.confirm(dialog.getString(R.string.try_later)) {}
            builder.asCustom(dialog).show()
        })
        addInterceptor(CodeInterceptor(intArrayOf(601)) {
            NavManager.navigate(MobileNavigationDirections.toIdBindingFail())
        })
        addInterceptor(CodeInterceptor(intArrayOf(602)) {
            NavManager.navigate(MobileNavigationDirections.toEkycFail())
        })
        // 603 and 604 share one destination, as do 607 and 608 below.
        addInterceptor(CodeInterceptor(intArrayOf(603, 604)) {
            NavManager.navigate(MobileNavigationDirections.toIdPersonFail())
        })
        addInterceptor(CodeInterceptor(intArrayOf(605)) {
            NavManager.navigate(MobileNavigationDirections.toVerFail())
        })
        addInterceptor(CodeInterceptor(intArrayOf(607, 608)) {
            NavManager.navigate(MobileNavigationDirections.toRiskFail())
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = PasswordLoginLayout(requireContext())
        layout.click = ClickProxy()
        this.layout = layout
        layout.setUserAccount(args.account)
        layout.otherLoginButton.text = if (UserRepository.hasBiometric) {
            layout.getString(R.string.login_other_way)
        } else {
            layout.getString(R.string.change_account)
        }
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        from = args.from
        // These bindings are connected only between resume and pause of the view lifecycle, so
        // news emitted while paused does not reach newsListener.
        viewLifecycleOwner.lifecycle.resumePause {
            bind(passwordLoginFeature to consumer)
            bind(passwordLoginFeature.news to newsListener)
            bind(drabelioFaceLoginFeature.news to newsListener)
        }
        // A true "retry" result handed back by a later destination restarts the face flow. Like
        // startDrabelio itself, this needs phoneAes to be set.
        naviBackArgs<Boolean>("retry")?.observe(viewLifecycleOwner) {
            if (it == true) startDrabelio()
        }
    }

    /**
     * Because isBaseOnWidth returns false, AutoSize scales this screen against an 812dp design
     * height.
     */
    override fun getSizeInDp() = 812f

    override fun isBaseOnWidth() = false

}
