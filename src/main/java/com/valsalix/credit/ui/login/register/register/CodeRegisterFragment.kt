/*
 * Runs an SMS-code registration screen: it asks for a verification code for an encrypted phone
 * number, sends the typed code and optional email to a login feature, and picks a follow-up step
 * from the reply. The verification-code, code-login and code-query features all feed one consumer,
 * which is bound only while the view lifecycle is resumed. Server error codes 303, 300 and 410 go
 * through a CodeWrapper, whose interceptors show a dialog or an inline error. A reply with no
 * access token leads to biometric confirmation when checkType is "02", and to face detection
 * otherwise. A reply with a token finishes login.
 */
package com.valsalix.credit.ui.login.register.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.badoo.mvicore.android.lifecycle.resumePause
import com.dylanc.longan.getString
import com.dylanc.longan.toast
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.valsalix.base.RequestError
import com.valsalix.credit.R
import com.valsalix.credit.biome.isSupportBiometric
import com.valsalix.credit.biome.showBiometric
import com.valsalix.credit.config.AppConfig
import com.valsalix.credit.config.ConfigFromService
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.event.appsflyer.AppsflyerEvent
import com.valsalix.credit.event.facebookEvent
import com.valsalix.credit.event.firebaseAnalytics
import com.valsalix.credit.event.loginResult
import com.valsalix.credit.lifecycle.TimeDown
import com.valsalix.credit.middleware.CodeInterceptor
import com.valsalix.credit.middleware.CodeWrapper
import com.valsalix.credit.naviBackArgs
import com.valsalix.credit.getLanguage
import com.valsalix.credit.ui.credit.FaceDetectExecutor
import com.valsalix.credit.ui.credit.FaceDetectResultReceiver
import com.valsalix.credit.ui.credit.FaceLoginDetectFactory
import com.valsalix.credit.ui.credit.UseFaceIdChecker
import com.valsalix.credit.ui.dialog.TipDialog
import com.valsalix.credit.ui.login.LoginWay
import com.valsalix.credit.ui.login.loginSuccess
import com.valsalix.credit.ui.main.MainActivityContextProvider
import com.valsalix.credit.utils.deAes
import com.valsalix.loading.showLoading
import com.valsalix.login.CodeLoginFeature
import com.valsalix.login.QueryCodeFeature
import com.valsalix.vercode.VerCodeFeature
import io.reactivex.functions.Consumer
import org.json.JSONObject

class CodeRegisterFragment : Fragment() {

    private val verCodeFeature by lazy { VerCodeFeature() }

    private val loginFeature by lazy { CodeLoginFeature() }

    private val queryCodeFeature by lazy { QueryCodeFeature() }

    private val faceDetectResultReceiver by lazy { FaceDetectResultReceiver() }

    /**
     * Built on the fragment's lifecycle, not the view's, and only on first use, which comes from
     * the retry observer or from the login news.
     */
    private val faceDetectExecutor by lazy {
        FaceDetectExecutor(lifecycle)
    }

    /**
     * Holds the code from the last login press, so the biometric re-login sends the same token.
     */
    private var code: String? = null

    private var layout: CodeRegisterLayout? = null

    /**
     * Built when the fragment is created, so the activity is read only once; if it is null then,
     * the 303 and 410 dialogs are skipped for the fragment's whole life.
     */
    private val codeWrapper = CodeWrapper(null).apply {
        val activity =
            MainActivityContextProvider.get()

        // 303 shows a titled input-limit dialog with the server message, or empty text when that
        // message is null.
        addInterceptor(
            CodeInterceptor(
                intArrayOf(
                    303
                )
            ) {
                if (null == activity) return@CodeInterceptor

                val dialog: TipDialog = TipDialog(activity)
                val builder = XPopup.Builder(dialog.context)
                    .isDestroyOnDismiss(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(true)
                    .isViewMode(true)
                dialog.title = dialog.getString(R.string.code_input_limit)
                dialog.content(it.message ?: "")
                dialog.confirm(dialog.getString(R.string.try_later)) { }
                builder.asCustom(dialog)
                    .show()
            }
        )

        // 300 marks the code field inline and uses the default error text when the server sends no
        // message.
        addInterceptor(
            CodeInterceptor(
                intArrayOf(300)
            ) {
                layout?.codeLoginGroup?.codeError(it.message ?: getString(R.string.code_input_error))
            }
        )

        // 410 uses the same dialog style, but with no title and a plain confirm button.
        addInterceptor(
            CodeInterceptor(
                intArrayOf(
                    410
                )
            ) {
                if (null == activity) return@CodeInterceptor
                val dialog: TipDialog = TipDialog(activity)
                val builder = XPopup.Builder(dialog.context)
                    .isDestroyOnDismiss(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(true)
                    .isViewMode(true)
                dialog.content(it.message ?: "")
                dialog.confirm(dialog.getString(R.string.confirm)) { }
                builder.asCustom(dialog)
                    .show()
            }
        )
    }

    /**
     * Set in onViewCreated; the listener uses it only after a resume, so it is initialised before
     * then.
     */
    private lateinit var timeDown: TimeDown

    /**
     * Origin read from the back arguments; later steps receive "" when it is null.
     */
    private var from: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val con = requireContext()
        layout = CodeRegisterLayout(con)

        layout?.codeLoginGroup?.run {
            supportBiometric(context.isSupportBiometric())

            // With no encrypted phone the click does nothing, and no loading is shown.
            codeGroup.getCodeBt.setOnClickListener {
                encryptPhone?.let {
                    showLoading(true)
                    verCodeFeature.accept(
                        VerCodeFeature.Wish.GetCode(
                            getLanguage(),
                            it
                        )
                    )
                }
            }
            // The code is stored and the analytics events are sent before the phone check, so the
            // events fire even when no request follows.
            onLogin = {
                code = it
                firebaseAnalytics.logEvent("ClickLoginButton", ParametersBuilder().bundle)
                "ClickLoginButton".facebookEvent()
                AppsflyerEvent.sendEvent("ClickLoginButton") { }
                encryptPhone?.let {now->
                    showLoading(true)
                    loginFeature.accept(
                        CodeLoginFeature.Wish.Login(
                            encryptPhone = now,
                            verCodeToken = code,
                            email = getInputEmail(),
                            smsLogin = true,
                            loginZCheck = if (shouldBio) "Y" else "N"
                        )
                    )
                }
            }

            loginButton.text = getString(R.string.register)
            // The email row is shown or hidden only after the service config callback runs.
            ConfigFromService {
                emailLine.visibility = if (AppConfig.showEmail) View.VISIBLE else View.GONE
            }.execute()
        }
        // The layout is wrapped so it can scroll; the assertion holds because layout was assigned
        // just above.
        val scroll = NestedScrollView(requireContext())
        scroll.addView(layout!!)
        return scroll
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bindings connect on resume and disconnect on pause, so news sent while paused does not
        // reach the listener.
        viewLifecycleOwner.lifecycle.resumePause {
            bind(verCodeFeature.news to newsListener)
            bind(verCodeFeature to newsListener)
            bind(loginFeature.news to newsListener)
            // The features themselves stream state to the same consumer; only
            // QueryCodeFeature.State is matched, and other states fall through the when.
            bind(queryCodeFeature to newsListener)
            bind(loginFeature to newsListener)
        }

        // A true "retry" result reruns the executor with no factory argument.
        naviBackArgs<Boolean>("retry"
        )?.observe(viewLifecycleOwner) {
            if (it == true) {
                faceDetectExecutor.execute()
            }
        }
        naviBackArgs<String>("toRegister")
            ?.observe(viewLifecycleOwner) {
                it?.let { phoneOriginValue ->
                    layout?.codeLoginGroup?.let { loginGroup ->
                        with(loginGroup.phoneGroup.inputView) {
                            // The phone comes back encrypted; it is decrypted and the cursor is
                            // placed at its end.
                            val phoneComputeValue = phoneOriginValue.deAes()
                            this.setText(phoneComputeValue)
                            if (phoneComputeValue.isNotEmpty()) {
                                this.setSelection(phoneComputeValue.length)
                            }
                        }
                        with(loginGroup.codeGroup.inputView) {
                            // The cached code is read once from its current value, not observed.
                            this.setText(naviBackArgs<String>("code_cache")?.value)
                        }
                    }
                }
            }

        timeDown = TimeDown()
        timeDown.downTime().observe(viewLifecycleOwner) {
            // Shows the remaining seconds, such as "59s", on the get-code button.
            layout?.codeLoginGroup?.codeGroup?.setGetCodeText("${it}s")
        }
        timeDown.done().observe(viewLifecycleOwner) {
            // The done flag sets whether the button is enabled, which allows a new request.
            layout?.codeLoginGroup?.codeGroup?.setGetCodeEnable(it)
        }
        // Results come from the receiver passed to FaceLoginDetectFactory below; success only
        // hides the loading view.
        faceDetectResultReceiver.faceResult.observe(viewLifecycleOwner) {
            when(it) {
                is FaceDetectResultReceiver.Result.Success -> {
                    showLoading(false)
                }
                is FaceDetectResultReceiver.Result.Fail -> {
                    loginResult("Fail")
                    showLoading(false)
                }
            }
        }

        from = naviBackArgs<String>("login_origin")?.value
    }

    /**
     * One consumer handles news and state from every bound feature, matched by type.
     */
    private val newsListener: Consumer<Any> = Consumer {
        when (it) {
            is CodeLoginFeature.News.ErrorExecutingRequest -> {
                showLoading(false)
                SensorsDataAPI.sharedInstance().track ("LoginResult", JSONObject().apply {
                    put("result", "Fail")
                    put("login_method", "SMS")
                })

                codeWrapper.accept(it.throwable)
            }
            is RequestError -> {
                showLoading(false)
                codeWrapper.accept(it.throwable)
            }
            is VerCodeFeature.News.CodeSendSuccess -> {
                showLoading(false)
                toast(it.msg ?: getString(R.string.code_send_success))

                timeDown.timeDown(AppConfig.codeTime)
                layout?.codeLoginGroup?.encryptPhone
            }
            is CodeLoginFeature.News.LoginSuccess -> {
                // The phone is read again from the layout when the reply arrives, not taken from
                // the request.
                val phoneValue = layout?.codeLoginGroup?.encryptPhone
                if (phoneValue.isNullOrEmpty()) return@Consumer
                it.loginResponse.run {
                    // A missing token means the server wants a second check before login finishes.
                    if (accessToken.isNullOrEmpty()) {
                        // "02" asks for biometric confirmation, otherwise face detection is used
                        if (checkType == "02") {
                            showLoading(false)
                            // When the biometric check passes, the flag is saved and login is sent
                            // again with the same phone and code, with "S" as loginZCheck.
                            showBiometric({
                                    LoginUser.isSetBiometric = true
                                    showLoading(true)
                                    loginFeature.accept(
                                        CodeLoginFeature.Wish.Login(
                                            phoneValue, code,
                                            layout?.codeLoginGroup?.getInputEmail(),
                                            true,
                                            "S"
                                        )
                                    )
                                },
                                {
                                    // Failure only shows a toast; the error callback shows its
                                    // message only when it is non-empty.
                                    toast("Authentication failed")
                                },
                            ) { _, s ->
                                if (s.isNotEmpty()) {
                                    toast(s)
                                }
                            }
                            return@Consumer
                        }
                        // Face detection needs the plain phone, so it is decrypted here; the
                        // checker is given that number and the lambda starts detection.
                        val decodePhoneValue = phoneValue.deAes()
                        UseFaceIdChecker {
                            faceDetectExecutor.execute(
                                FaceLoginDetectFactory(from ?: "", decodePhoneValue, faceDetectResultReceiver)
                            )
                        }.check(decodePhoneValue)
                    } else {
                        showLoading(false)
                        // A token is present, so loading is hidden and login finishes with the
                        // origin, the code-login way and the encrypted phone.
                        loginSuccess(
                            origin = from ?: "",
                            loginWay = LoginWay.CodeLogin,
                            encryptPhone = phoneValue,
                            loginResponse = this
                        )
                    }
                }
            }
            is QueryCodeFeature.State -> {
                if (it.success) {
                    // A successful query fills the received code into the field.
                    layout?.codeLoginGroup?.receiveCode(it.code.toString())
                }
            }
        }
    }
}
