package com.valsalix.credit.ui.login.register

import app.binding.FragmentRegisterLoginBinding
import m2.g_2

/**
 * Receives each combined ViewModel and holds the register-login view binding.
 */
class UpdateUIConsumer(val binding: FragmentRegisterLoginBinding) : g_2<ViewModel> {

    override fun accept(model: ViewModel) {

    }
}
