/*
 * Runs a phone-plus-SMS-code login screen: it builds CodeLoginLayout2, turns button taps into
 * wishes for MVICore features, and routes everything those features emit through the single onNews
 * handler. Request errors go to a CodeWrapper, whose interceptors react to codes 303, 300 and 402
 * with dialogs or an inline error. A login response with an empty access token starts a face check
 * before login completes, while a response with a token finishes login at once. Feature bindings
 * are live only between resume and pause of the view lifecycle, after onViewCreated has created
 * timeDown.
 */
package com.valsalix.credit.ui.login.register.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.badoo.mvicore.android.lifecycle.resumePause
import com.dylanc.longan.getString
import com.dylanc.longan.toast
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.valsalix.base.NavManager
import com.valsalix.base.RequestError
import com.valsalix.credit.R
import com.valsalix.credit.config.AppConfig
import com.valsalix.credit.event.loginResult
import com.valsalix.credit.findNavController
import com.valsalix.credit.language
import com.valsalix.credit.lifecycle.TimeDown
import com.valsalix.credit.middleware.CodeInterceptor
import com.valsalix.credit.middleware.CodeWrapper
import com.valsalix.credit.naviBackArgs
import com.valsalix.credit.ui.credit.FaceDetectExecutor
import com.valsalix.credit.ui.credit.FaceDetectResultReceiver
import com.valsalix.credit.ui.credit.FaceLoginDetectFactory
import com.valsalix.credit.ui.credit.UseFaceIdChecker
import com.valsalix.credit.ui.dialog.DialogConfirm
import com.valsalix.credit.ui.dialog.TipDialog
import com.valsalix.credit.ui.login.LoginWay
import com.valsalix.credit.ui.login.loginSuccess
import com.valsalix.credit.ui.login.register.RegisterLoginFragmentDirections
import com.valsalix.credit.ui.main.MainActivityContextProvider
import com.valsalix.credit.utils.deAes
import com.valsalix.loading.showLoading
import com.valsalix.login.CodeLoginFeature
import com.valsalix.login.QueryCodeFeature
import com.valsalix.vercode.VerCodeFeature
import io.reactivex.functions.Consumer
import org.json.JSONObject

/**
 * 验证码用户登录
 */
class CodeLoginFragment : Fragment() {
    /**
     * Assigned in onCreateView and otherwise read only through safe calls, so an event that
     * arrives without a view does nothing to the UI.
     */
    var layout: CodeLoginLayout2? = null
    /**
     * Assigned in onViewCreated; the CodeSendSuccess branch depends on that, which holds because
     * news only flows after resume.
     */
    private lateinit var timeDown: TimeDown

    //region 外部依赖
    private val verCodeFeature by lazy { VerCodeFeature() }
    internal val loginFeature by lazy { CodeLoginFeature() }
    private val queryCodeFeature by lazy { QueryCodeFeature() }
    internal val faceDetectResultReceiver by lazy { FaceDetectResultReceiver() }
    /**
     * Bound to the fragment lifecycle; the "retry" observer calls execute() with no factory to run
     * detection again.
     */
    internal val faceDetectExecutor by lazy { FaceDetectExecutor(lifecycle) }
    //endregion

    private val newsListener: Consumer<Any> = Consumer { onNews(it) }

    /**
     * Receives all bound feature outputs, both news and state, and branches on runtime type; any
     * other type is ignored.
     */
    private fun onNews(o: Any) {
        when (o) {
            is CodeLoginFeature.News.ErrorExecutingRequest -> {
                showLoading(false)
                SensorsDataAPI.sharedInstance().track("LoginResult", JSONObject().apply {
                    put("result", "Fail")
                    put("login_method", "SMS")
                })
                codeWrapper.accept(o.throwable)
            }
            is RequestError -> {
                showLoading(false)
                codeWrapper.accept(o.throwable)
            }
            is VerCodeFeature.News.CodeSendSuccess -> {
                showLoading(false)
                toast(o.msg ?: getString(R.string.code_send_success))
                // Starts a countdown of AppConfig.codeTime seconds; the observers in onViewCreated
                // show each tick on the get-code button and re-enable it when done.
                timeDown.timeDown(AppConfig.codeTime)
                layout?.codeLoginGroup?.encryptPhone
            }
            is CodeLoginFeature.News.LoginSuccess -> {
                val codeLoginGroup = layout?.codeLoginGroup ?: return
                val encryptPhone = codeLoginGroup.encryptPhone
                // A success is dropped when the input group holds no encrypted phone, which leaves
                // loading on screen.
                if (encryptPhone.isNullOrEmpty()) return
                val loginResponse = o.loginResponse
                val accessToken = loginResponse.accessToken
                // For an empty token, the phone is decrypted and face detection runs through
                // UseFaceIdChecker; loading stays visible until the faceResult observer hides it.
                if (accessToken.isNullOrEmpty()) {//需要进行人脸识别
                    val phone = encryptPhone.deAes()
                    val faceIdChecker = UseFaceIdChecker {
                        faceDetectExecutor.execute(
                            FaceLoginDetectFactory(from ?: "", phone, faceDetectResultReceiver)
                        )
                    }
                    faceIdChecker.check(phone)
                } else {//成功
                    showLoading(false)
                    loginSuccess(from ?: "", LoginWay.CodeLogin, encryptPhone, loginResponse)
                }
            }
            is QueryCodeFeature.State -> {
                // A successful code query fills the received code into the input group.
                if (o.success) {
                    layout?.codeLoginGroup?.receiveCode(o.code.toString())
                }
            }
        }
    }


    /**
     * Property initialisers run when the fragment object is built, so the activity is read once at
     * that point; if it is null then, the 303 and 402 dialogs are never shown.
     */
    private val codeWrapper = CodeWrapper(null).apply {
        val activity = MainActivityContextProvider.get()
        // Code 303 shows a tip dialog whose confirm callback is empty.
        addInterceptor(CodeInterceptor(intArrayOf(303), block = { error ->
            //输错次用完
            activity?.let {
                TipDialog(it).apply {
                    val builder = XPopup.Builder(this.context).isDestroyOnDismiss(true).dismissOnBackPressed(false).dismissOnTouchOutside(true).isViewMode(true)
                    title = getString(R.string.code_input_limit)
                    content(error.message ?: "")
                    confirm(getString(R.string.try_later)) {

                    }
                    builder.asCustom(this).show()
                }
            }
        }))

        // Code 300 marks the code field with the server message, or with a default string when the
        // message is null.
        addInterceptor(CodeInterceptor(intArrayOf(300), block = {
            //验证码输错
            layout?.codeLoginGroup?.codeError(it.message ?: getString(R.string.code_input_error))
        }))

        addInterceptor(CodeInterceptor(intArrayOf(402), block = { error ->
            //未注册
            activity?.let {
                DialogConfirm(it).apply {
                    val builder = XPopup.Builder(this.context).isDestroyOnDismiss(true).dismissOnBackPressed(false).dismissOnTouchOutside(true).isViewMode(true)
                    content(error.message ?: getString(R.string.phone_unregister))
                    confirm(getString(R.string.register_now)) {
                        // Stores the encrypted phone under "toRegister" in the current back stack
                        // entry's savedStateHandle, for a screen that reads that key.
                        this@CodeLoginFragment.findNavController()?.currentBackStackEntry
                            ?.savedStateHandle?.set(
                                "toRegister",
                                this@CodeLoginFragment.layout?.codeLoginGroup?.encryptPhone
                            )
                    }
                    builder.asCustom(this).show()
                }
            }
        }))
    }

    /**
     * Login origin, read from navigation back args in onViewCreated; null is passed on as "".
     */
    private var from: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val layout = CodeLoginLayout2(requireContext()).apply {
            this@CodeLoginFragment.layout = this
        }
        layout.codeLoginGroup.apply {
            codeGroup.getCodeBt.setOnClickListener {
                // A code request is sent only when a phone is present, and loading stays shown
                // until a news item hides it.
                this.encryptPhone?.let {
                    this@CodeLoginFragment.showLoading(true)
                    verCodeFeature.accept(VerCodeFeature.Wish.GetCode(language, it))
                }
            }
            onLogin = { code ->
                this.encryptPhone?.let {
                    this@CodeLoginFragment.showLoading(true)
                    // Login wish built from the phone and the entered code; the last two arguments
                    // are fixed at null and false.
                    loginFeature.accept(CodeLoginFeature.Wish.Login(it, code, null, false))
                }
            }
        }
        layout.otherLoginGroup.setOnClickListener {
            // Switches to password login and carries the same origin.
            NavManager.navigate(RegisterLoginFragmentDirections.actionRegisterLoginFragmentToPasswordLoginFragment(from = from ?: ""))
        }
        return layout
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When a back result "retry" arrives as true, face detection runs again.
        naviBackArgs<Boolean>("retry")?.observe(viewLifecycleOwner) {
            if (it == true) {
                faceDetectExecutor.execute()
            }
        }
        // Both the news stream and the feature itself are bound, so state objects such as
        // QueryCodeFeature.State also reach onNews.
        viewLifecycleOwner.lifecycle.resumePause {
            bind(verCodeFeature.news to newsListener)
            bind(verCodeFeature to newsListener)
            bind(loginFeature.news to newsListener)
            bind(queryCodeFeature to newsListener)
            bind(loginFeature to newsListener)
        }
        timeDown = TimeDown()
        timeDown.downTime().observe(viewLifecycleOwner) {
            layout?.codeLoginGroup?.codeGroup?.setGetCodeText("${it}s")
        }
        timeDown.done().observe(viewLifecycleOwner) {
            // The done stream's value decides whether the get-code button can be tapped.
            layout?.codeLoginGroup?.codeGroup?.setGetCodeEnable(it)
        }

        // Success only hides loading; Fail also reports a failed login result before hiding it.
        faceDetectResultReceiver.faceResult.observe(viewLifecycleOwner) {
            when (it) {
                is FaceDetectResultReceiver.Result.Success -> {
                    showLoading(false)
                }

                is FaceDetectResultReceiver.Result.Fail -> {
                    loginResult("Fail")
                    showLoading(false)
                }
            }
        }

        // Read after the bindings are registered, which is early enough because they start only on
        // resume.
        from = naviBackArgs<String>("login_origin")?.value
    }
}
