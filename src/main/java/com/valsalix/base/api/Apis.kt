/*
 * Holds the app's endpoint strings: full page addresses built from a configurable base URL, and
 * relative API paths that callers join to a host themselves. The page URLs are computed once, from
 * baseUrl, when the Apis object is first initialized. The API paths are compile-time constants
 * that do not depend on any host. So any AppRepository.baseUrl override must be set before code
 * first touches Apis, or the page URLs keep the earlier host.
 */
package com.valsalix.base.api

import com.valsalix.base.AppRepository

object Apis {
    /**
     * This is a getter, so every read checks AppRepository.baseUrl again. A null value falls back
     * to PROD_URL, the only one of the four host constants it uses.
     */
    val baseUrl: String get() = AppRepository.baseUrl ?: PROD_URL
    const val DVE_URL = "https://dev-app.example"
    const val UAT_URL = "https://uat-app.example"
    const val TEST_URL = "https://test-app.example"
    const val PROD_URL = "https://app.example"
    /**
     * Like every non-const val below, this is evaluated once during object initialization, using
     * baseUrl at that moment. If AppRepository.baseUrl is null then and set later, this stays
     * PROD_URL + "/pub/questionapp" and never picks up the new host.
     */
    val QUESTION_URL = baseUrl + "/pub/questionapp"

    /**
     * Uses a string template where QUESTION_URL uses +; both produce the same kind of
     * baseUrl-prefixed string.
     */
    val CREDIT_URL = "$baseUrl/vhk/credit"
    val CREDIT_BILL_URL = "$baseUrl/upbill"
    val CREDIT_REPAY_ENTERANCE = "$baseUrl/vhk/repayEnterance"
    val CREDIT_NAVIGATE = "$baseUrl/vhk/navigate"
    val CASH_NAVIGATE = "$baseUrl/vhk/clCredit/navigate"
    /**
     * Already carries a query string (type=1), so any further parameter must be appended with &
     * rather than ?. QUESTION below does the same with fromtype=2.
     */
    val CREDIT_MANAGER = "$baseUrl/vhk/edda/manageedda?type=1"
    val CREDIT_SET = "$baseUrl/vhk/edda/preedda"
    val REPAYMENT_LIST = "$baseUrl/vhk/repayment/list"

    //protocol
    val INFO_COLLECTION = "$baseUrl/pub/protocol?name=infoCollection"
    val USER_POLICY = "$baseUrl/pub/protocol?name=userPolicy"
    val PRIVACY_AGREEMENT = "$baseUrl/pub/protocol?name=privacyAgreement"
    val PUB_CREDIT = "$baseUrl/pub/protocol?name=pubCredit"
    val BORROWER_DECLARATION = "$baseUrl/pub/protocol?name=borrowerDeclaration"
    val PALBMS = "$baseUrl/pub/protocol?name=palbms"
    /**
     * Same string as KKC_REMARK and CASH_REMARK; all three open the protocol named remark.
     */
    val DISCOUNT_DETAIL = "$baseUrl/pub/protocol?name=remark"

    //问卷
    val QUESTION = "$baseUrl/pub/questionapp?fromtype=2"
    val HELP_CENTER = "$baseUrl/vhk/vhkPub/helpCenter"
    val MSG_CENTER = "$baseUrl/vhk/vhkPub/messageCenter"
    val BILL_DETAIL = "$baseUrl/vhk/billMgmt/billDetail"
    val ADD_CREDIT = "$baseUrl/vhk/billMgmt/connectBank"
    val BILL_NAVIGATE = "$baseUrl/vhk/billMgmt/navigate"
    val SYSTEM_NOTICE = "$baseUrl/pub/systemNotice"
    val ANNUAL_FEE = "$baseUrl/vhk/billMgmt/annualFee"
    val BILL_MORE = "$baseUrl/vhk/billMgmt/introduction"
    val MGM = "$baseUrl/vhk/mgm/intro"
    /**
     * Although named like a service entry, this is another protocol page, selected by name=cs.
     */
    val ONLINE_SERVICE = "$baseUrl/pub/protocol?name=cs"

    val KKC_REMARK = "$baseUrl/pub/protocol?name=remark"
    val CASH_REMARK = "$baseUrl/pub/protocol?name=remark"
    val KKC_PROCESS = "$baseUrl/pub/loanProcess"
    val CASH_PROCESS = "$baseUrl/pub/clProcess"
    val KKC_TERM = "$baseUrl/pub/pubCredit"
    val CASH_WITHDRAWAL = "$baseUrl/vhk/clCredit/appeal"
    val KKC_WITHDRAWAL = "$baseUrl/vhk/credit/appealLoading"
    val ACCOUNT_DELETE = "$baseUrl/pub/accountCancel"

    val LINK_COUPON = "$baseUrl/vhk/coupon/couponList"

    val REPAY_NOW = "$baseUrl/vhk/repayment/repayNow"
    val REPAY_INADVANCE = "$baseUrl/vhk/repayment/repayInAdvance"


    /**** 登录注册接口 ******/
    const val GET_CODE = "/api/user/sendSmsCode"
    const val PASSWORD_LOGIN = "/api/user/passwordLogin"
    const val CODE_LOGIN = "/api/user/verCodeLogin"
    const val BIOMETRIC_LOGIN = "/api/user/faceIdLogin"

    // 设置密码
    const val SET_PASSWORD = "api/user/setPassword"

    // 更新密码
    const val UPDATE_PASSWORD = "api/user/updatePassword"

    const val CHECK_CODE_HK = "/api/user/sms/checkVeCode"
    const val CODE_HK = "/api/user/sms/sendVeCodeMessage"

    // 退出登录
    const val LOGIN_OUT = "/api/credit/logout"

    // 账户注销
    const val DELETE_ACCOUNT = "/api/credit/note/delete"

    //9:设置语言
    const val UPDATE_LANGUAGE = "api/user/user/update/language"

    //10:app_mark 系统
    const val APP_MARK = "/api/credit/bill/appMark"

    //11:获取用户信息
    const val GET_USERINFO = "/api/user/getUserInfo"

    //12:还款提醒
    const val PAYMENT_REMINDER = "/api/credit/bill/paymentReminder"

    //13:重置密码
    const val RESET_PASSWORD = "/api/credit/nl/forgot/password"

    //15:更新appmark
    const val UPDATE_APP_MARK = "/api/credit/bill/updateAppMark"

    //删除账单
    const val DELETE_BILL = "/api/credit/bill/deleteBillInfo"


    /**** banner接口 ******/

    const val BANNER = "/api/credit/banner/getBanner"
    /**
     * A separate path from BANNER; both stay available as distinct constants.
     */
    const val BANNER_WRAPPER = "/api/credit/banner/newGetBanner"


    /**** 信用分流程 ******/

    // 获取节点
    const val CREDIT_POINT_NODE = "/api/credit/apply/select/node"

    // 信息填写回显接口
    const val CREDIT_POINT_INFO = "/credit/select/info"

    // 保存信用信息接口
    const val CREDIT_POINT_SAVE = "/api/credit/apply/preserve/info"


    /**** 提额证明无忧 ******/

    const val BILL_NODE = "/api/credit/bill/getBillNodeInfo"
    const val SUMMARY_DATA = "/api/credit/bill/analyzeSummaryData"
    const val QUOTA = "/api/credit/apply/search/avl"
    const val PASSWORD_NODE = "api/credit/apply/set/pwdNode"
    const val UPLOAD_PDF = "/api/credit/apply/uploadStatementPdf"
    const val BILL_APPLY = "/api/credit/bill/selectBillApply"

    /**** 账单管家 ******/
    const val BANK_LIST = "/api/credit/bill/selectBankInfo"
    const val BILL_FEE = "/api/credit/bill/selectBillFee"


    /**** ekyc******/
    // 获取用户状态
    const val GET_USER_STATE = "api/user/can/loan/state"
    const val EKYC_INIT = "api/user/ekyc/realid/initialize"
    const val EKYC_RESULT = "api/user/realid/checkresult"


    /**** 凯凯仓、现金贷******/
    // 1: 人脸识别
    const val FACE_INIT = "api/credit/connect/initialize"
    const val FACE_RESULT = "api/credit/connect/checkresult"
    const val FACE_LOGIN_INIT = "api/credit/connect/initialize/login"
    const val FACE_LOGIN_RESULT = "api/credit/connect/checkresult/login"

    //facepp
    const val BIZ_TOKEN_LOGIN = "/api/credit/face/getToken/login"
    const val BIZ_TOKEN_PAY = "/api/credit/face/getToken/payment"
    const val FACE_ID_LOGIN_RESULT="/api/credit/face/checkResult/login"
    const val FACE_ID_PAY_RESULT="/api/credit/face/checkResult/payment"

    //check face authentication
    const val USE_FACE_PLUS="/api/credit/face/checkFace"


    const val PAYMENT_FACE_INIT="api/credit/connectNew/initialize/payment"
    const val PAYMENT_FACE_RESULT="api/credit/connectNew/checkresult/payment"

    // 2: 检查首借
    const val HAS_LOAN = "/api/credit/has/loan/"

    // 4: 计算器申请
    const val CALCULATOR = "/api/credit/nl/product/loan/calculator"

    // 5: 获取节点
    const val NODE = "/api/credit/apply/select/node"

    // 6: 运营跳转页面
    const val CASH_NODE = "/api/credit/clCredit/selectNode"

    // 7: 首页cashSate
    const val CASH_STATE = "api/credit/can/loan/clState"

    // 8: cash még van-e hitel
    const val CL_QUOTA = "/api/credit/clCredit/clLimit"

    // 9: cash Whitelist Confirmation
    const val CASH_WHITE = "/api/credit/approve/cl/WhiteList/"

    // 10: check white_list
    const val SELECT_STATE = "api/credit/binding/selectState"

    // 11: 获取公共配置
    const val COMMON_CONFIG = "/api/credit/nl/common/config"

    // 12：获取 查询申请结果

    const val APPLY_RESULT = "/api/credit/apply/realid/checkresult"

    // 13: 保存设备信息

    const val DEVICE_INFO_COLLECTION = "/api/credit/userDeviceCollection"

    // 14：获取 check user device
    const val USER_DEVICE = "api/user/nl/check/device/"

    //15:更新邀请渠道
    const val PROMOTE_QUERY = "/api/credit/promote/query"
    const val PROMOTE_UPDATE = "/api/credit/promote/update"
    //16:是否有优惠券
    const val HAVE_COUPON = "/api/credit/coupon/selectIsHaveCoupon"

    // 17:更新app版本信息
    const val VERSION_CHECK = "api/credit/app/version/check"
    const val SYSTEM_ANNOUNCEMENT = "/api/credit/nl/system/notice"


    /**** otw******/
    //1: get 欄位檢查
    const val TODO_LIST = "/api/credit/todo/selectTodoInfo"
    const val DELETE_STATE="/api/credit/user/delete/state"

    //2::更新头像名称
    const val UPDATE_NAME_AVATAR = "/api/credit/updateImageName"
    //3:获取头像名称
    const val NICK_AVATAR = "/api/credit/selectImageName"
    //4:生成图片key
    const val FILE_KEY = "/api/credit/oss/generation/key/{policy}/{moduleCode}"
    //5:获取默认头像
    const val DEFAULT_AVATAR = "/api/credit/selectDefaultImage"

}
