/*
 * Runs a configuration screen whose view is a `ConfigLayout`. That layout reports taps to
 * `ClickProxy.onItem`, which dispatches on the tapped item's exact text. Two branches open a
 * bottom-list picker: the environment picker rewrites `AppRepository.baseUrl`, clears
 * `UserRepository` when the URL changed, refreshes the row and relaunches the app; the ID-type
 * picker only sets `AppRepository.docType` and refreshes the row. The other two branches navigate
 * to the password screen or open an edit dialog. Each popup is built with `XPopup` and is
 * destroyed on dismiss.
 */
package com.valsalix.credit.ui.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import com.dylanc.longan.mainThread
import com.dylanc.longan.relaunchApp
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.base.AppRepository
import com.valsalix.base.NavManager
import com.valsalix.base.UserRepository
import com.valsalix.credit.R
import com.valsalix.credit.ui.login.BottomListPopup

@SensorsDataFragmentTitle(title = "App_Config")
class ConfigFragment : Fragment() {
    /**
     * Null before `onCreateView` and after the view is gone, so callers use a safe call.
     */
    val layout get() = view as? ConfigLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ConfigLayout(requireContext()).apply {
            // A fresh `ClickProxy` is attached for each created view. It is an inner class so it
            // can reach `requireContext()` and `layout`.
            clickProxy = ClickProxy()
        }
    }

    inner class ClickProxy {
        /**
         * Text that matches no branch does nothing.
         */
        fun onItem(item: String) {
            when (item) {
                "环境配置" -> {
                    BottomListPopup(requireContext()).apply {
                        // A back press does not close the popup, but a touch outside it does.
                        val builder = XPopup.Builder(context).moveUpToKeyboard(false).isViewMode(true).dismissOnBackPressed(false).dismissOnTouchOutside(true).isDestroyOnDismiss(true)
                        items {
                            add("sit")
                            add("uat")
                            add("dev")
                            add("prod")
                        }
                        onSelect { _, text ->
                            val preBaseUrl = AppRepository.baseUrl
                            when (text) {
                                "sit" -> AppRepository.baseUrl = "https://test.lendingapp.example"//test
                                "uat" -> AppRepository.baseUrl = "https://uat.lendingapp.example"//uat
                                "dev" -> AppRepository.baseUrl = "https://dev.lendingapp.example"//dev
                                "prod" -> AppRepository.baseUrl = "https://lendingapp.example"//prod
                            }
                            val baseUrl = AppRepository.baseUrl
                            // For example, switching from "sit" to "uat" clears user data, while
                            // choosing "sit" again keeps it.
                            if (preBaseUrl != baseUrl) UserRepository.clear()
                            this@ConfigFragment.layout?.updateItem(item)

                            // The app relaunches 200 ms later on the main thread, even if the URL
                            // is unchanged.
                            mainThread(200) {
                                relaunchApp()
                            }
                        }
                        // The builder is created before the items are set, but it is only attached
                        // to this popup here, once the popup is configured.
                        builder.asCustom(this).show()
                    }
                }

                "设置密码" -> {
                    NavManager.navigate(ActionOnlyNavDirections(R.id.passwordFragment))
                }

                "h5地址修改" -> {
                    // The keyboard opens automatically for the edit dialog.
                    XPopup.Builder(context)
                        .autoOpenSoftInput(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(CustomEditDialog(requireContext()))
                        .show()
                }

                "身份证类型切换" -> {
                    BottomListPopup(requireContext()).apply {
                        val builder = XPopup.Builder(context).moveUpToKeyboard(false).isViewMode(true).dismissOnBackPressed(false).dismissOnTouchOutside(true).isDestroyOnDismiss(true)
                        items {
                            add("香港身份证")
                            add("大陆身份证")
                        }
                        // Sets one of two fixed document codes. Unlike the environment picker,
                        // this branch neither clears user data nor relaunches the app.
                        onSelect { _, text ->

                            when (text) {
                                "香港身份证" -> AppRepository.docType = "08520000002"
                                "大陆身份证" -> AppRepository.docType = "00860000001"
                            }

                            // Refreshes the row so it shows the new selection.
                            this@ConfigFragment.layout?.updateItem(item)
                        }
                        builder.asCustom(this).show()
                    }
                }
            }
        }
    }
}
