/*
 * Request body that smsCode posts to ask for a code for a phone.
 */
package com.valsalix.vercode

import kotlinx.serialization.Serializable

@Serializable
data class SmsBody(val lau: String, val phone: String)
