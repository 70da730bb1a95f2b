/*
 * Process-wide settings with defaults, which ConfigFromService overwrites from server values.
 */
package com.valsalix.credit.config

object AppConfig {
    var codeTime = 60L//验证码倒计时
    var showEmail = true
    var shouldShowLanguage = false //语言切换
    var facePlus = false
    var whitelist = ""//白名单
    var mgmWhitelist = ""
}
