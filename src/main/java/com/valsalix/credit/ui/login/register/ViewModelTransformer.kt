/*
 * Combines the verification-code and code-login feature states into a single ViewModel.
 */
package com.valsalix.credit.ui.login.register

import com.valsalix.login.CodeLoginFeature
import com.valsalix.vercode.VerCodeFeature

class ViewModelTransformer : Function1<Pair<VerCodeFeature.State, CodeLoginFeature.State>, ViewModel> {
    override fun invoke(states: Pair<VerCodeFeature.State, CodeLoginFeature.State>): ViewModel {
        val verCodeState = states.first
        val codeLoginState = states.second

        // Loading shows while either feature is busy: true with false gives true, and only both
        // false gives false.
        return ViewModel(isLoading = (verCodeState.isLoading || codeLoginState.isLoading))
    }
}
