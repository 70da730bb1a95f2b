/*
 * Keeps app-wide settings in the MMKV store with ID "app_data"; each delegated property reads and
 * writes its own key there.
 */
package com.valsalix.base

import com.dylanc.mmkv.MMKVOwner
import com.dylanc.mmkv.mmkvBool
import com.dylanc.mmkv.mmkvLong
import com.dylanc.mmkv.mmkvString
import com.tencent.mmkv.MMKV

/**
 * 示例单例仓库
 *
 */
object AppRepository : MMKVOwner {
    /**
     * The delegates below all use this instance, and a default such as 10 * 1024 * 1024 (10 MiB)
     * for maxShareSize is returned only while its key is unset.
     */
    override val kv: MMKV = MMKV.mmkvWithID("app_data")


    /** 设备id */
    var deviceId by mmkvString("")

    /** 推送id */
    var pushToken by mmkvString()

    /** 是否显示语言选择 */
    var shouldShowLanguage by mmkvBool()

    /** 附件最大字节数 */
    var maxShareSize: Long by mmkvLong(10 * 1024 * 1024)

    /** 语言设置 */
    var language by mmkvString("zh")

    /** 资源白名单 */
    var whitelist: String by mmkvString("")

    /** mgm资源白名单 */
    var mgmWhitelist: String by mmkvString("")

    /** 切换环境 */
    var baseUrl by mmkvString()

    var h5Debug by mmkvBool()

    /** 返回验证码 */
    var queryCode by mmkvBool()

    var docType by mmkvString()

    var h5Url: String? by mmkvString()

    var isAgreeStatement by mmkvBool()

}
