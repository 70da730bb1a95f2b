/*
 * Names the Sensors Data events passed as receivers to track and its variants; each value is the
 * exact event key sent.
 */
package com.valsalix.credit.event

object SensorsEventName {

    const val clickLoginPage = "ClickLoginPage"
    const val loginResult = "LoginResult"
    /**
     * OnLoginEvent tracks this only when the login response marks a new registration.
     */
    const val register = "sign_up"
    const val registerEKYC = "Register_eKYC"
    const val ekycResult = "Register_eKYC_Result"
    const val passwordSetting = "Password_setting"
    const val ClickBanner = "ClickBanner"

    //产品页
    const val selectPdf = "selectPdf"
    const val sharePdf = "sharePdf"

    //eKYC收集
    const val EKYC_COMPLETE = "ekyc_complete"     //身份验证完成状态信息
    const val EKYC_INTERRUPT = "ekyc_interrupt"   //身份验证中断事件

    //登录成功改密码事件收集
    const val changePassword = "Change_password"

    //注册成功改密次数收集
    const val changePasswordCnt  = "change_password_cnt"

    //异常收集
    const val ERROR_LOG = "error_log"

}
