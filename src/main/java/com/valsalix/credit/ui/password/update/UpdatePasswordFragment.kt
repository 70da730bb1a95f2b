/*
 * Drives the change-password screen. The ClickProxy on the created layout sends an UpdatePassword
 * wish, with the current user id and the three entered passwords, to the feature. While the view
 * is resumed, states go to a success consumer and news goes to an error listener. Failures pass
 * through a CodeWrapper, whose 406 interceptor shows the message on the layout.
 */
package com.valsalix.credit.ui.password.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.badoo.mvicore.android.lifecycle.resumePause
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.base.UserRepository
import com.valsalix.credit.R
import com.valsalix.credit.event.profileIncrement
import com.valsalix.credit.middleware.CodeInterceptor
import com.valsalix.credit.middleware.CodeWrapper
import com.valsalix.credit.navigateUp
import com.valsalix.credit.utils.showSuccess
import com.valsalix.password.UpdatePasswordFeature
import io.reactivex.functions.Consumer
import org.json.JSONObject

@SensorsDataFragmentTitle(title = "Update_Password")
class UpdatePasswordFragment : Fragment() {
    /**
     * Null before the view exists, after it is destroyed, or when the root view is not an
     * UpdatePasswordLayout, so callers use safe calls.
     */
    private val layout: UpdatePasswordLayout?
        get() {
            return view as? UpdatePasswordLayout
        }

    /**
     * Created once per fragment instance on first use, so it survives view recreation.
     */
    private val updatePasswordFeature: UpdatePasswordFeature by lazy {
        UpdatePasswordFeature()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return UpdatePasswordLayout(requireContext()).apply {
            clickProxy = ClickProxy()
        }
    }

    /**
     * Acts only on states with success set. The analytics event is tracked before navigating away;
     * a null msg skips the toast.
     */
    private val updatePasswordConsumer = Consumer<UpdatePasswordFeature.State> {
        if (it.success) {
            "change_password_cnt".profileIncrement()
            SensorsDataAPI.sharedInstance().track("Change_password", JSONObject().apply {
                put("result", "Success")
            })
            it.msg?.let { msg ->
                context?.showSuccess(msg)
            }
            this.navigateUp()
        }
    }

    private val newsListener = Consumer<UpdatePasswordFeature.News> {
        when (it) {
            is UpdatePasswordFeature.News.ErrorExecutingRequest -> {
                SensorsDataAPI.sharedInstance().track("Change_password", JSONObject().apply {
                    put("result", "Fail")
                })
                // The wrapper's interceptors decide how the failure is shown, as in the 406 case
                // registered below.
                codeWrapper.accept(it.throwable)
            }
            else -> {}
        }
    }

    inner class ClickProxy {
        fun next(rawUserPwd: String, newUserPwd: String, sureUserPwd: String) {
            updatePasswordFeature.accept(
                UpdatePasswordFeature.Wish.UpdatePassword(
                    UserRepository.userId,
                    rawUserPwd,
                    newUserPwd,
                    sureUserPwd
                )
            )
        }
    }

    private val codeWrapper = CodeWrapper()

    /**
     * Initialisers and init blocks run in source order, so this block must stay below codeWrapper
     * or it would call addInterceptor on an unset field.
     */
    init {
        // Response code 406: wrong password
        codeWrapper.addInterceptor(
            CodeInterceptor(intArrayOf(406)) {
                // Falls back to the local password_error text when the error has no message. Does
                // nothing if the view is gone.
                layout?.passwordError(it.message ?: getString(R.string.password_error))
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bindings connect on resume and disconnect on pause of the view lifecycle, so updates are
        // not delivered to a paused or destroyed view.
        viewLifecycleOwner.lifecycle.resumePause {
            bind(updatePasswordFeature to updatePasswordConsumer)
            bind(updatePasswordFeature.news to newsListener)
        }
    }
}
