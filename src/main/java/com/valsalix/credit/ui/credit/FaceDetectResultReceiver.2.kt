/*
 * Sends face-detection failure codes to their error screens and handles leaving that flow.
 * dispatchCode passes the throwable to a CodeWrapper whose interceptors pair result codes with
 * navigation actions. It then stores showDialog on the current back stack entry under SHOW_DIALOG.
 * back() reads that key through naviBackArgs: when true it asks before closing, otherwise it calls
 * close() at once, which pops a screen and marks the screen below with close_web.
 */
@file:JvmName("FaceDetectResultReceiverKt")

package com.valsalix.credit.ui.credit

import androidx.fragment.app.Fragment
import com.lxj.xpopup.XPopup
import com.valsalix.base.NavManager
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.findNavController
import com.valsalix.credit.middleware.CodeInterceptor
import com.valsalix.credit.middleware.CodeWrapper
import com.valsalix.credit.naviBackArgs
import com.valsalix.credit.ui.dialog.DialogConfirm
import com.valsalix.credit.ui.main.MainActivityContextProvider

const val SHOW_DIALOG = "showDialog"

fun Fragment.back() {
    // A missing value counts as false, so back() closes without asking.
    val result = naviBackArgs<Boolean>(SHOW_DIALOG)?.value ?: false
    if (result) {
        context?.let { ctx ->
            val popup = DialogConfirm(ctx).let { dialog ->
                val builder = XPopup.Builder(dialog.context).isDestroyOnDismiss(true).dismissOnBackPressed(false).dismissOnTouchOutside(true).isViewMode(true)
                dialog.content(getString(R.string.interruption_request))
                dialog.confirm(getString(R.string.continue_)) {

                }
                dialog.cancel(getString(R.string.exit)) {
                    // 退出活体检测直接返回web页面
                    close()
                }
                builder.asCustom(dialog)
            }
            popup.show()
        }
    } else {
        // 获取ekyc结果页面直接返回web页面
        close()
    }
}

private fun Fragment.close() {
    findNavController()?.let { navigation ->
        navigation.navigateUp()
        // This is set after navigateUp so close_web lands on the entry returned to, not the one
        // just popped.
        navigation.currentBackStackEntry?.savedStateHandle?.set("close_web", true)
    }
}

private val faceCodeWrapper = CodeWrapper().apply {
    addInterceptor(CodeInterceptor(intArrayOf(601)) {
        NavManager.navigate(MobileNavigationDirections.toIdBindingFail())
    })
    addInterceptor(CodeInterceptor(intArrayOf(602)) {
        NavManager.navigate(MobileNavigationDirections.toEkycFail())
    })
    // Codes 603 and 604 share one destination.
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

fun Throwable.dispatchCode(showDialog: Boolean) {
    faceCodeWrapper.accept(this)
    // This is written after accept, and is skipped silently when no activity, nav controller or
    // back stack entry is available.
    MainActivityContextProvider.get()?.navHostFragment?.findNavController()?.currentBackStackEntry?.savedStateHandle?.set(
        SHOW_DIALOG, showDialog
    )
}
