/*
 * Shows the password-settings list and handles its actions. The fragment creates a
 * PasswordManagerLayout, gives it a ClickProxy and builds the items, rebuilding them whenever the
 * fragment becomes visible again. Item clicks are matched against localized strings to pick the
 * change-password or add-password destination. The biometric toggle writes
 * UserRepository.hasBiometric: turning it off clears the flag at once, while turning it on goes
 * through a biometric prompt and sets the flag only on success; either way the affected row is
 * then refreshed by position.
 */
package com.valsalix.credit.ui.password.manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.dylanc.longan.toast
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.base.NavManager
import com.valsalix.base.UserRepository
import com.valsalix.credit.R
import com.valsalix.credit.biome.showBiometric
import com.valsalix.credit.utils.showSuccess

/**
 * 密码管理
 */
@SensorsDataFragmentTitle(title = "Password_Setting")
class PasswordManagerFragment : Fragment() {
    /**
     * Assigned in onCreateView; onHiddenChanged reads it, so that callback must not arrive before
     * the view is created.
     */
    private lateinit var layout: PasswordManagerLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
         layout = PasswordManagerLayout(requireContext()).apply {
            clickProxy = ClickProxy()
            createItems()
        }
        return layout
    }

    inner class ClickProxy{
        /**
         * Matching is by displayed text, so a label equal to neither string does nothing.
         */
        fun onItemClick(item:String){
            if (item == getString(R.string.change_password)){
                NavManager.navigate(PasswordManagerFragmentDirections.toChangePassword())
            }else if (item == getString(R.string.add_password)){
                NavManager.navigate(PasswordManagerFragmentDirections.toAddPassword())
            }
        }
        fun openBiometric(open:Boolean,position:Int){
            // Disabling needs no authentication: the flag is cleared and the row refreshed
            // immediately.
            if (!open){
                context?.let { it.showSuccess(getString(R.string.biometric_closed)) }
                UserRepository.hasBiometric = false
                (view as? PasswordManagerLayout)?.updateItem(position)
                return
            }
            // The first callback sets the flag, confirms and refreshes the row; the second shows a
            // fixed failure toast, and the third shows the error text only when it is non-empty.
            // Neither of the last two changes hasBiometric.
            showBiometric({
                    //保存标记,标记打开生物识别
                    UserRepository.hasBiometric = true
                    context?.let { it.showSuccess(getString(R.string.biometric_opened)) }
                    (view as? PasswordManagerLayout)?.updateItem(position)
                },
                {
                    toast("Authentication failed")
                },
                { errorCode, errorString ->
                    if (errorString.isNotEmpty()) {
                        toast(errorString)
                    }

                })
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the switch to visible triggers a rebuild; hiding does nothing.
        if (!hidden){
            layout.createItems()
        }
    }
}
