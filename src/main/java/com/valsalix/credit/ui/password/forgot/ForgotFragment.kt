/*
 * Collects a phone number, runs a face verification flow for it, and moves to the password reset
 * screen once that flow succeeds. Tapping next in the layout stores the phone and sends an Init
 * wish to the feature. The feature's news then drives each step: init success launches the
 * external verification, its result returns to the feature as a Result wish, and result success
 * navigates onward. Request errors pass through a code wrapper that sends certain error codes to
 * dedicated failure screens.
 */
package com.valsalix.credit.ui.password.forgot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ap.drabelio.hummer.api.ZLZFacade
import com.badoo.mvicore.android.lifecycle.resumePause
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.valsalix.base.AppRepository
import com.valsalix.base.NavManager
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.middleware.CodeInterceptor
import com.valsalix.credit.middleware.CodeWrapper
import com.valsalix.credit.naviBackArgs
import com.valsalix.credit.utils.startDrabelio
import com.valsalix.drabelio.DrabelioFaceFeature
import com.valsalix.drabelio.DrabelioFaceFeature.News
import com.valsalix.drabelio.DrabelioFaceFeature.Wish
import io.reactivex.functions.Consumer

@SensorsDataFragmentTitle(title = "Forget_Password")
class ForgotFragment : Fragment() {

    /**
     * State is bound but ignored, so only news moves this screen forward.
     */
    private val stateConsumer = Consumer<DrabelioFaceFeature.State> {}
    private val newsListener = Consumer<News> {
        when (it) {
            is News.ErrorExecutingRequest -> {
                // The lambda reads codeWrapper only when news arrives, so its later declaration is
                // not a problem.
                codeWrapper.accept(it.throwable)
            }
            is News.OnResultSuccess -> {
                // If no phone has been entered, the reset screen receives an empty string.
                NavManager.navigate(
                    ForgotFragmentDirections.actionToResetFragment(
                        currentPhone.orEmpty()
                    )
                )
            }
            is News.OnInitSuccess -> {
                // When the fragment is detached, context is null and the launch is skipped. The
                // success callback sends the verification result back with the stored phone, and
                // the failure callback does nothing.
                context?.startDrabelio(it.drabelioInitResponse,{
                    drabelioFaceFeature.accept(Wish.Result(it, currentPhone))
                },{})
            }
            else -> {}
        }
    }

    /**
     * The feature is created lazily, on first use by the bindings in onViewCreated or by a click.
     */
    internal val drabelioFaceFeature by lazy {
        DrabelioFaceFeature()
    }

    /**
     * ClickProxy.next sets this field. Both the Init and the Result wish read it, so it must be
     * set before startDrabelio runs.
     */
    var currentPhone: String? = null

    /**
     * Each interceptor matches the codes it lists. For example, an error carrying 603 or 604 leads
     * to the person-fail screen.
     */
    private val codeWrapper = CodeWrapper().apply {
        addInterceptor(CodeInterceptor(intArrayOf(601)) {
            NavManager.navigate(MobileNavigationDirections.toIdBindingFail())
        })
        addInterceptor(CodeInterceptor(intArrayOf(602)) {
            NavManager.navigate(MobileNavigationDirections.toEkycFail())
        })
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

    private fun startDrabelio() {
        // requireContext throws if the fragment is detached. A null docType falls back to the
        // fixed default.
        drabelioFaceFeature.accept(
            Wish.Init(
                currentPhone.orEmpty(),
                ZLZFacade.getMetaInfo(requireContext()),
                "REALID0002",
                AppRepository.docType ?: "08520000002",
                "1.2.16.230625174717"
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is built in code, and its next action is routed through ClickProxy to this
        // fragment.
        return ForgotLayout(requireContext()).apply {
            clickProxy = ClickProxy()
        }
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both bindings stay active only between resume and pause of the view lifecycle.
        viewLifecycleOwner.lifecycle.resumePause {
            bind(drabelioFaceFeature to stateConsumer)
            bind(drabelioFaceFeature.news to newsListener)
        }
        // Restart face verification when a later screen navigates back asking for a retry
        naviBackArgs<Boolean>("retry")?.observe(viewLifecycleOwner, {
            // A false or null value leaves the flow idle.
            if (it == true)
                startDrabelio()
        })
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // These lifecycle overrides call the base method first and then report the event to the
        // analytics tracker.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    inner class ClickProxy {
        fun next(phone: String) {
            // The phone is stored before the flow starts because the Init wish reads it.
            currentPhone = phone
            startDrabelio()
        }
    }
}
