/*
 * Maps a UI event to a verification-code wish: only VerCodeClick gives GetCode with a fixed "HK"
 * argument, and other events give null.
 */
package com.valsalix.credit.ui.login.register

import com.valsalix.vercode.VerCodeFeature

class UiEventTransformer1 : (UiEvent) -> VerCodeFeature.Wish? {

    override fun invoke(uiEvent: UiEvent): VerCodeFeature.Wish? {
        return when (uiEvent) {
            is UiEvent.VerCodeClick -> VerCodeFeature.Wish.GetCode("HK", uiEvent.phone)
            else -> null
        }
    }
}
