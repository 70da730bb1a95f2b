/*
 * Collects screen-title labels as constants, one per screen; const vals are inlined at each use,
 * so changing a value changes every caller's label.
 */
package com.valsalix.credit.event

object ScreenTitle {

    const val homeFragment = "Home"
    const val productDetailFragment = "产品首页"
    const val loan = "Loan"
    const val analysisFragment = "Analysis"
    const val billFragment = "Bill_Management"
    const val myFragment = "My_Page"
    const val notifyManagerFragment = "Marketing_Option"
    const val paymentFragment = "Payment_Reminder"
    const val switchLanguageFragment = "Language_Setting"
    /**
     * Holds the same string as verFailFragment, so these two screens produce identical labels.
     */
    const val settingFragment = "eKYC_VerifyFail"
    const val aboutFragment = "About_Us"
    const val passwordManagerFragment = "Password_Setting"
    const val brandFragment = "About_CreFIT"
    const val conditionsFragment = "TnC"
    const val customerServiceFragment = "在线客服"
    const val contactUsFragment = "Contact_Us"
    const val biometricLoginFragment = "Login_Biometric"
    const val passwordLoginFragment = "Login_Password"
    const val registerLoginFragment = "Register_Login"
    const val riskFailFragment = "eKYC_AttemptFail"
    const val idBindingFailFragment = "eKYC_DuplicateID"
    const val idPersonFailFragment = "eKYC_FacialNotMatched"
    const val ekycFailFragment = "eKYC_Fail"
    const val verFailFragment = "eKYC_VerifyFail"
    const val configFragment = "App_Config"
    const val registerSuccessFragment = "Regiser_Success"
    const val setPasswordFragment = "Set_Password"
    const val forgotFragment = "Forget_Password"
    /**
     * Compile-time concatenation gives "Forget_Password_Reset", so changing forgotFragment's value
     * changes this one too.
     */
    const val resetPasswordFragment = forgotFragment + "_Reset"
    const val updatePasswordFragment = "Update_Password"
}
