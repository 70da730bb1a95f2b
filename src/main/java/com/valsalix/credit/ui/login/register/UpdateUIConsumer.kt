/*
 * A Consumer of ViewModel that keeps the register-login screen binding for UI updates.
 */
package com.valsalix.credit.ui.login.register

import app.binding.FragmentRegisterLoginBinding
import io.reactivex.functions.Consumer

class UpdateUIConsumer(val binding: FragmentRegisterLoginBinding) : Consumer<ViewModel> {

    override fun accept(model: ViewModel) {

    }
}
