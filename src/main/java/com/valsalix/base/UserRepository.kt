/*
 * Keeps user account details and flags in MMKV-backed properties, so each assignment is written to
 * storage and each read comes from it.
 */
package com.valsalix.base

import com.dylanc.mmkv.MMKVOwner
import com.dylanc.mmkv.mmkvBool
import com.dylanc.mmkv.mmkvLong
import com.dylanc.mmkv.mmkvString

object UserRepository : MMKVOwner {
    var mobilePhone by mmkvString("")
    var encryptPhoneLocal by mmkvString("")
    var userId: Long by mmkvLong(0L)
    var hasBiometric: Boolean by mmkvBool(false)
    var hasSetPassword: Boolean by mmkvBool(false)
    var isEkyc: Boolean by mmkvBool(false)
    var doNotShowBioTip: Boolean by mmkvBool(false)

    /**
     * Wipes every key in kv, so later reads return the delegates' default values.
     */
    fun clear() {
        kv.clearAll()
    }
}
