/*
 * Shows the eKYC failure screen and wires its exits: the close action and the system back key both
 * call back(), while the reshoot button pops the navigation stack and leaves a retry flag for the
 * screen underneath.
 */
package com.valsalix.credit.ui.credit.fail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dylanc.longan.doOnBackPressed
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.credit.findNavController
import com.valsalix.credit.navigateUp
import com.valsalix.credit.ui.credit.back

@SensorsDataFragmentTitle(title = "eKYC_Fail")
class EkycFailFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return EkycFailLayout(context).apply {
            click = ClickProxy()
            close = { this@EkycFailFragment.back() }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        doOnBackPressed { this@EkycFailFragment.back() }
    }
    inner class ClickProxy{
        fun reshoot(){
            this@EkycFailFragment.navigateUp() //  返回拍摄页面
            // This runs after navigateUp, so currentBackStackEntry is the screen returned to,
            // which can then read "retry". If no controller is found, the flag is skipped.
            this@EkycFailFragment.findNavController()?.currentBackStackEntry?.savedStateHandle?.set("retry", true)//重新识别
        }
    }
}
