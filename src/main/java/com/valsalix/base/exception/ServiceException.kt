package com.valsalix.base.exception

/**
 * @description:非后台定义的网络错误
 */
data class ServiceException(
    val code: Int,
    val msg: String?,
    val t: Throwable? = null,
) : Exception(msg, t)
