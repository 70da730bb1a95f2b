/*
 * Maps numeric failure codes to navigation targets: a single private CodeWrapper holds
 * CodeInterceptor entries. Each entry pairs one or more codes with a NavManager.navigate call. The
 * faceCode extension on FaceDetectImp hands any Throwable to that wrapper.
 */
package com.valsalix.credit.ui.credit

import com.valsalix.base.NavManager
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.middleware.CodeInterceptor
import com.valsalix.credit.middleware.CodeWrapper

private val halfCodeWrapper = CodeWrapper().apply {
    addInterceptor(CodeInterceptor(intArrayOf(601)) {
        NavManager.navigate(MobileNavigationDirections.toIdBindingFail())
    })
    addInterceptor(CodeInterceptor(intArrayOf(602)) {
        NavManager.navigate(MobileNavigationDirections.toEkycFail())
    })
    // Codes 603 and 604 share one destination, as do 607 and 608 below.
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

fun FaceDetectImp.faceCode(throwable: Throwable) {
    halfCodeWrapper.accept(throwable)
}
