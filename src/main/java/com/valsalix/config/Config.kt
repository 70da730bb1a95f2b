/*
 * Models a configuration payload with kotlinx.serialization: an outer object wraps one "configs"
 * object, whose dotted keys map onto Kotlin properties. Every inner value is a nullable String
 * that defaults to null, so absent keys decode without error.
 */
package com.valsalix.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "configs" has no default, so decoding fails when that key is missing.
 */
@Serializable
data class Config(
    val configs: Configs,
) {
  /**
   * Each SerialName keeps the dotted key as written, so renaming a property leaves the serialized
   * form unchanged.
   */
  @Serializable
  data class Configs(
      @SerialName("oss.accessKeyId") val accessKeyId: String? = null,
      @SerialName("oss.accessKeySecret") val accessKeySecret: String? = null,
      @SerialName("oss.bucketName") val bucketName: String? = null,
      @SerialName("oss.endpoint") val endpoint: String? = null,
      @SerialName("sms.smsSendInterval") val smsSmsSendInterval: String? = null,
      @SerialName("apps.languageSwitch") val languageSwitch: String? = null,
      @SerialName("vhk.billmanagement.user.whitelist") val whitelist: String? = null,
      @SerialName("user.face.plus.use") val facePlus: String? = null,
      @SerialName("user.login.newLoginEmailSwitch") val emailSwitch: String? = null,
      @SerialName("vhk.mgm.user.whitelist") val mgmWhitelist: String? = null
  )
}
