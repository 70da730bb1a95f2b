/*
 * Lets the user set a login password, optionally with biometric login turned on. The layout
 * reports its clicks through ClickProxy, which sends the entered passwords to SetPasswordFeature,
 * or asks PasswordNodeFeature for a node when biometric is chosen and both fields are empty. Those
 * features' state and news are bound to the fragment's consumers only between resume and pause. On
 * success the consumers update UserRepository flags and record analytics, then pop this screen and
 * set NEXT on the entry that becomes current. isFace carries the biometric choice from the click
 * to the later state callback.
 */
package com.valsalix.credit.ui.password.set

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.badoo.mvicore.android.lifecycle.resumePause
import com.dylanc.longan.doOnBackPressed
import com.dylanc.longan.toast
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.base.RequestError
import com.valsalix.base.UserRepository
import com.valsalix.credit.R
import com.valsalix.credit.biome.showBiometric
import com.valsalix.credit.findNavController
import com.valsalix.credit.navigateUp
import com.valsalix.credit.ui.dialog.DialogConfirm
import com.valsalix.credit.utils.codeWrapper
import com.valsalix.password.PasswordNodeFeature
import com.valsalix.password.SetPasswordFeature
import io.reactivex.functions.Consumer
import me.jessyan.autosize.internal.CustomAdapt
import org.json.JSONObject

@SensorsDataFragmentTitle(title = "Set_Password")
class SetPasswordFragment : Fragment(), CustomAdapt {

    /**
     * Back presses and the close button open a confirm dialog rather than leaving at once; only
     * the exit choice calls close.
     */
    private fun back() {
        // With no attached context, nothing is shown.
        context?.let {
            XPopup.Builder(it)
                .isDestroyOnDismiss(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(true)
                .isViewMode(true)
                .asCustom(DialogConfirm(it).apply {
                    content(getString(R.string.interruption_request))
                    confirm(getString(R.string.continue_)) {

                    }
                    cancel(getString(R.string.exit)) {
                        close()
                    }
                }).show()
        }
    }

    /**
     * navigateUp runs first, so the "close_web" flag lands on the screen returned to, not on this
     * fragment's own entry.
     */
    private fun close() {
        navigateUp()
        findNavController()?.currentBackStackEntry?.savedStateHandle?.set("close_web", true)
    }

    /**
     * Set on each next call and read later by consumer, so the stored flag and the analytics match
     * the last submitted choice.
     */
    var isFace = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return SetPasswordLayout(requireContext()).apply {
            clickProxy = ClickProxy()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        doOnBackPressed {
            back()
        }
        // Bindings last only from resume to pause, so results that arrive while paused are not
        // handled here.
        viewLifecycleOwner.lifecycle.resumePause {
            bind(setPasswordFeature to consumer)
            // Both features' news go to the same listener, which tells them apart by type.
            bind(setPasswordFeature.news to newsListener)
            bind(passwordNodeFeature.news to newsListener)
        }
    }

    inner class ClickProxy {
        fun close() {
            back()
        }

        /**
         * With biometric on, nothing is sent until the biometric prompt succeeds.
         */
        fun next(newUserPwd: String, sureUserPwd: String, biometric: Boolean) {
            isFace = biometric
            if (isFace) {
                showBiometric({
                    // Both fields empty means only biometric is enabled: the flag and a success
                    // event are recorded here, and no password request is made.
                    if (newUserPwd.isEmpty() && sureUserPwd.isEmpty()) {
                        UserRepository.hasBiometric = isFace
                        SensorsDataAPI.sharedInstance().track("Password_setting", JSONObject().apply {
                            put("result", "Success")
                            put("biometric_login_enable", if (isFace) "Yes" else "No")
                        })
                        passwordNodeFeature.accept(PasswordNodeFeature.Wish.PasswordNode)
                    } else {
                        // The "Y" flag marks a password set with biometric enabled, as against "N"
                        // below.
                        setPasswordFeature.accept(
                                SetPasswordFeature.Wish.SetPassword(
                                        UserRepository.userId,
                                        newUserPwd,
                                        sureUserPwd,
                                        "Y"
                                )
                        )
                    }
                }, {
                    // The second callback reports failed authentication; the third shows the
                    // message it is given.
                    toast("Authentication failed")
                }, { _, msg ->
                    toast(msg)
                })
            } else {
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

    /**
     * Sized for AutoSize against 812 dp of screen height, because isBaseOnWidth returns false.
     */
    override fun getSizeInDp(): Float {
        return 812f
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    /**
     * Created on first use and kept by the fragment instance, so it outlives each view and each
     * re-binding.
     */
    val passwordNodeFeature by lazy {
        PasswordNodeFeature()
    }

    val setPasswordFeature by lazy {
        SetPasswordFeature()
    }

    /**
     * News of any other type is ignored.
     */
    private val newsListener = Consumer<Any> {
        when (it) {
            is RequestError -> {
                codeWrapper.accept(it.throwable)
            }
            is PasswordNodeFeature.News.Success -> {
                // Same order as close: pop first, so NEXT is set on the previous screen's saved
                // state.
                navigateUp()
                findNavController()?.currentBackStackEntry?.savedStateHandle?.set(NEXT, true)
            }
        }
    }
    /**
     * Every state where success is not exactly true, including null, is tracked as a failure, with
     * nothing else changed.
     */
    private val consumer = Consumer<SetPasswordFeature.State> {
        if (it.success == true) {
            UserRepository.hasBiometric = isFace
            // hasSetPassword is set only here, on a successful password request, not on the
            // biometric-only path.
            UserRepository.hasSetPassword = true
            navigateUp()
            findNavController()?.currentBackStackEntry?.savedStateHandle?.set(NEXT, true)
            SensorsDataAPI.sharedInstance().track("Password_setting", JSONObject().apply {
                put("result", "Success")
                put("biometric_login_enable", if (isFace) "Yes" else "No")
            })
        } else {
            SensorsDataAPI.sharedInstance().track("Password_setting", JSONObject().apply {
                put("result", "Fail")
                put("biometric_login_enable", if (isFace) "Yes" else "No")
            })
        }
    }

}
