/*
 * Shows the biometric login screen and signs the user in after a successful biometric check. On
 * view creation it reads the from argument, binds the login feature's news for the resumed period
 * and opens the biometric prompt at once; the face icon can reopen it. A successful check sends a
 * signed login wish to FaceLoginFeature, whose news either toasts an error or passes the response
 * to loginSuccess. Switching account navigates onward with the same origin value.
 */
package com.valsalix.credit.ui.login.biome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.badoo.mvicore.android.lifecycle.resumePause
import com.dylanc.longan.toast
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.base.UserRepository
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.biome.showBiometric
import com.valsalix.credit.navArgs
import com.valsalix.credit.navigateSafe
import com.valsalix.credit.ui.login.LoginWay
import com.valsalix.credit.ui.login.loginSuccess
import com.valsalix.credit.utils.md5WithSalt
import com.valsalix.credit.utils.toastMiddleware
import com.valsalix.login.FaceLoginFeature
import io.reactivex.functions.Consumer
import me.jessyan.autosize.internal.CustomAdapt

@SensorsDataFragmentTitle(title = "Login_Biometric")
class BiometricLoginFragment : Fragment(), CustomAdapt {
    /**
     * Null until onViewCreated copies it from the navigation args; readers fall back to an empty
     * string.
     */
    private var from: String? = null

    inner class ClickProxy {
        fun login() {
            showBio()
        }

        fun loginOther() {
            navigateSafe(MobileNavigationDirections.toRegisterLogin(from ?: ""))
        }
    }

    private val faceLoginFeature by lazy {
        FaceLoginFeature()
    }

    private val args: BiometricLoginFragmentArgs by navArgs()

    /**
     * Forwards every news item from faceLoginFeature to onNews; connected to the stream in
     * onViewCreated.
     */
    private val newsListener: Consumer<FaceLoginFeature.News> = Consumer { news ->
        onNews(news)
    }

    private fun onNews(news: FaceLoginFeature.News) {
        when (news) {
            is FaceLoginFeature.News.Error -> {
                toastMiddleware.accept(news.throwable)
            }
            is FaceLoginFeature.News.Success -> {
                loginSuccess(
                    from ?: "",
                    LoginWay.BiometricLogin,
                    UserRepository.encryptPhoneLocal,
                    news.loginResponse
                )
            }
        }
    }

    private fun showBio() {
        // On success it signs "mobilePhone=<phone>&timestamp=<millis>" with md5WithSalt and sends
        // the phone, that signature and the same millis value. For example, phone P at 1000 ms
        // signs "mobilePhone=P&timestamp=1000" and sends 1000. Failure shows a fixed toast, and
        // errors toast their message only when it is non-empty.
        showBiometric(success = { result ->
                val currentPhone = UserRepository.encryptPhoneLocal
                val current = System.currentTimeMillis()
                val toEncrypt = "mobilePhone=$currentPhone&timestamp=$current"
                toEncrypt.md5WithSalt()
                faceLoginFeature.accept(
                    FaceLoginFeature.Wish.Login(
                        currentPhone,
                        toEncrypt.md5WithSalt(),
                        current
                    )
                )
            },
            fail = {
                toast("Authentication failed")
            },
            error = { error: Int, errorStr: CharSequence ->

                (errorStr.takeIf { it.isNotEmpty() })?.let {

                    toast(it)
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = BiometricLayout(requireContext()).apply {
        clickProxy = ClickProxy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        from = args.from
        // The binding connects on resume and disconnects on pause of the view lifecycle, so news
        // emitted while paused is not handled here.
        viewLifecycleOwner.lifecycle.resumePause {
            bind(
                faceLoginFeature.news to newsListener
            )
        }
        showBio()
    }


    /**
     * AutoSize scales this screen by height, treating the screen as 812 dp tall.
     */
    override fun isBaseOnWidth(): Boolean = false

    override fun getSizeInDp(): Float = 812f

}
