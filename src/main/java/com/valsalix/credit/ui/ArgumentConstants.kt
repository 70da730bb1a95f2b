package com.valsalix.credit.ui

/**
 * 功能说明：参数常量
 */

const val from = "From" // 页面从哪个页面来的

/**
 * Argument keys are case-sensitive, so "From" and "phone" must match exactly.
 */
const val phone = "phone" // 电话号码
