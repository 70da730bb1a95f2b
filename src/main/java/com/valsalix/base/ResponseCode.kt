/*
 * Names numeric response codes as constants grouped by hundreds, and gathers codes 100, 101 and
 * 102 into loginExpire so that callers can check them with a single contains call.
 */
package com.valsalix.base

/**
 * The groups are: 1xx for user session state, 3xx for case and repayment plan lookups, 402 to 407
 * for expired authorization, and 6xx for account and credential errors. Code 103 (disabled) is
 * left out of loginExpire.
 */
object ResponseCode {

    ///////////////////////////////////////////////////////////////////////////
    // 用户
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 用户未登录
     */
    const val CODE_100 = 100
    /**
     * 用户登陆过期
     */
    const val CODE_101 = 101
    /**
     * 用户被冻结
     */
    const val CODE_102 = 102
    /**
     * 用户被禁用
     */
    const val CODE_103 = 103

    /**
     * 除口碑外的其他渠道案件不存在
     */
    const val CODE_300 = 300
    /**
     * 301 and 302 have no description; they sit in the 3xx lookup group with 300.
     */
    const val CODE_301 = 301
    const val CODE_302 = 302

    /**
     * 还款计划不存在
     */
    const val CODE_303 = 303

    /**
     * 401 stands on its own, before the authorization group that begins at 402.
     */
    const val CODE_401 = 401

    ///////////////////////////////////////////////////////////////////////////
    // 授信
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 认证信息已过期,请到服务窗-产品页过发起，
     */
    const val CODE_402 = 402

    /**
     * 认证信息已过期，请重新进行认证
     */
    const val CODE_403 = 403

    /**
     * 认证信息已过期，请重新去实名、活体、存在照、免存款认证
     */
    const val CODE_407 = 407

    ///////////////////////////////////////////////////////////////////////////
    // 用户
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 已经存在同号码的用户
     */
    const val CODE_601 = 601
    /**
     * 该用户不存在
     */
    const val CODE_602 = 602
    /**
     * 密码错误
     */
    const val CODE_603 = 603
    /**
     * 用户正处于冻结期
     */
    const val CODE_604 = 604
    /**
     * 非收款人
     */
    const val CODE_605 = 605

    /** 请输入手机号码或者邮箱 */
    const val CODE_608 = 608

    /** 需要登录接口 */
    val loginExpire: List<Int> = listOf(CODE_100, CODE_101, CODE_102)

}
