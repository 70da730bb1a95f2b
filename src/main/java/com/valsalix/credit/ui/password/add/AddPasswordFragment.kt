/*
 * Hosts the set-password screen. It builds an AddPasswordLayout, and the layout's next-click
 * becomes a SetPassword wish sent to a lazily created SetPasswordFeature. On Success news it shows
 * the result text and navigates up. On an error it passes the throwable to codeWrapper, whose 406
 * interceptor writes a message onto the layout. News is bound only between resume and pause of the
 * view lifecycle.
 */
package com.valsalix.credit.ui.password.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.badoo.mvicore.android.lifecycle.resumePause
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.base.UserRepository
import com.valsalix.credit.R
import com.valsalix.credit.middleware.CodeInterceptor
import com.valsalix.credit.middleware.CodeWrapper
import com.valsalix.credit.navigateUp
import com.valsalix.credit.utils.showSuccess
import com.valsalix.password.SetPasswordFeature
import io.reactivex.functions.Consumer

@SensorsDataFragmentTitle(title = "Update_Password")
class AddPasswordFragment : Fragment() {
    /**
     * Created on first access, either the bind in onViewCreated or a click, and then kept for the
     * fragment's lifetime rather than the view's.
     */
    private val setPasswordFeature by lazy {
        SetPasswordFeature()
    }
    private val newsListener = Consumer<SetPasswordFeature.News> { news ->
        when (news) {
            is SetPasswordFeature.News.ErrorExecutingRequest -> {
                // codeWrapper is declared below this listener, but it is read only when news
                // arrives, by which time every field is initialized.
                codeWrapper.accept(news.throwable)
            }

            is SetPasswordFeature.News.Success -> {
                context?.let { it.showSuccess(news.result) }
                navigateUp()
            }
        }
    }

    // Response code 406 is shown as a password error on the layout
    private val codeWrapper =
        CodeWrapper().apply {
            // The interceptor reads the lateinit layout, so it relies on errors arriving only
            // after onCreateView. A null message falls back to the password_error string.
            addInterceptor(CodeInterceptor(intArrayOf(406)) {
                layout.passwordError(it.message ?: getString(R.string.password_error))
            })
        }
    private lateinit var layout: AddPasswordLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        layout = AddPasswordLayout(requireContext()).apply {
            clickProxy = ClickProxy()
        }
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycle.resumePause {
            // Binding on resume and unbinding on pause means news emitted while the view is paused
            // does not reach newsListener.
            bind(setPasswordFeature.news to newsListener)
        }
    }

    inner class ClickProxy {
        fun next(
            newUserPwd: String,
            sureUserPwd: String,
        ) {
            setPasswordFeature.accept(
                SetPasswordFeature.Wish.SetPassword(
                    UserRepository.userId,
                    newUserPwd,
                    sureUserPwd,
                    "N"
                )
            )
        }
    }
}
