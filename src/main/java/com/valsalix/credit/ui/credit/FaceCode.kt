/*
 * Sends face-verification failures to failure screens based on their error code. Each instance
 * builds one CodeWrapper with five interceptors, and each interceptor pairs a set of codes with a
 * navigation action. faceCode passes a throwable to that wrapper. Codes 603 and 604 share one
 * screen, and so do 607 and 608.
 */
package com.valsalix.credit.ui.credit

import com.valsalix.base.NavManager
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.middleware.CodeInterceptor
import com.valsalix.credit.middleware.CodeWrapper

class FaceCode(
    faceDetectImp: FaceDetectImp
) {
    /**
     * No code appears in more than one interceptor, so each listed code leads to exactly one
     * destination.
     */
    private val halfCodeWrapper = CodeWrapper().apply {
        addInterceptor(
            CodeInterceptor(
                codes = intArrayOf(601)
            ) {
                NavManager.navigate(MobileNavigationDirections.toIdBindingFail())
            }
        )
        addInterceptor(
            CodeInterceptor(
                codes = intArrayOf(602)
            ) {
                NavManager.navigate(MobileNavigationDirections.toEkycFail())
            }
        )
        addInterceptor(
            CodeInterceptor(
                codes = intArrayOf(603, 604)
            ) {
                NavManager.navigate(MobileNavigationDirections.toIdPersonFail())
            }
        )
        addInterceptor(
            CodeInterceptor(
                codes = intArrayOf(605)
            ) {
                NavManager.navigate(MobileNavigationDirections.toVerFail())
            }
        )
        addInterceptor(
            CodeInterceptor(
                codes = intArrayOf(607, 608)
            ) {
                NavManager.navigate(MobileNavigationDirections.toRiskFail())
            }
        )
    }

    /**
     * This method returns nothing; any navigation happens inside the wrapper's interceptors.
     */
    fun faceCode(throwable: Throwable) {
        halfCodeWrapper.accept(throwable)
    }
}
