package com.valsalix.base.exception

/**
 * @description:后端返回的错误
 */
data class ResponseException(val code: Int, val msg: String? = null, val t: Throwable? = null) : Exception(msg, t)
