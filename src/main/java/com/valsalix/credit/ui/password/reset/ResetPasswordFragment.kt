/*
 * Takes a new password entered twice for the phone number in the navigation arguments and submits
 * it to ReSetPasswordFeature. The layout calls ClickProxy.next, which passes both entries through
 * md5WithSalt and sends a ReSetPassword wish. State goes to stateConsumer and news goes to
 * newsListener, and these bindings exist only while the view lifecycle is between resume and
 * pause.
 */
package com.valsalix.credit.ui.password.reset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.badoo.mvicore.android.lifecycle.resumePause
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.base.NavManager
import com.valsalix.credit.navArgs
import com.valsalix.credit.utils.codeWrapper
import com.valsalix.credit.utils.md5WithSalt
import com.valsalix.credit.utils.showSuccess
import com.valsalix.password.ReSetPasswordFeature

import io.reactivex.functions.Consumer

@SensorsDataFragmentTitle(title = "Forget_Password_Reset")
class ResetPasswordFragment : Fragment() {

    /**
     * Created lazily on first use and held by the fragment instance, so it survives recreation of
     * the view.
     */
    private val reSetPasswordFeature by lazy { ReSetPasswordFeature() }
    private val args by navArgs<ResetPasswordFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ResetPasswordLayout(requireContext()).apply {
            clickProxy = ClickProxy()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycle.resumePause {
            bind(reSetPasswordFeature to stateConsumer)
            bind(reSetPasswordFeature.news to newsListener)
        }
    }

    private val stateConsumer = Consumer<ReSetPasswordFeature.State> {
        // Navigation happens only when success is set and msg is non-null; a successful state
        // without a message shows nothing and stays here.
        if (it.success) {
            it.msg?.let { msg ->
                context?.showSuccess(msg)
                // Opens password login with an empty account and the default from value of
                // unknown.
                NavManager.navigate(
                    ResetPasswordFragmentDirections.actionTopasswordLoginFragment("")
                )
            }
        }
    }
    private val newsListener = Consumer<ReSetPasswordFeature.News> {
        if (it is ReSetPasswordFeature.News.ErrorExecuting) {
            // Only ErrorExecuting news is forwarded; any other news is ignored.
            codeWrapper.accept(it.throwable)
        }
    }

    inner class ClickProxy {
        fun next(newUserPwd: String, sureUserPwd: String) {
            reSetPasswordFeature.accept(
                ReSetPasswordFeature.Wish.ReSetPassword(
                    args.phone, newUserPwd.md5WithSalt(), sureUserPwd.md5WithSalt()
                )
            )
        }
    }
}
