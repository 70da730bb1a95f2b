/*
 * Serializable data for a user id, an optional old password, a new password with its confirmation,
 * and an optional isFace value.
 */
package com.valsalix.password

import kotlinx.serialization.Serializable

@Serializable
data class SetPasswordBody(
    val userId: Long,
    val rawUserPwd: String? = null,//原始密码
    val newUserPwd: String,//新密码
    val sureUserPwd: String,//确认密码
    val isFace: String? = null
)
