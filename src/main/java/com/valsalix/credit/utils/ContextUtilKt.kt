/*
 * Opens the dialer with a phone number, and reads the process id.
 */
package com.valsalix.credit.utils

import android.content.Context
import com.dylanc.longan.dial

fun contactService(phone:String = "12345678") { dial(phone) }

fun Context.pros() {
    android.os.Process.myPid()

}
