/*
 * Holds app-wide, lazily created error handlers and a factory for Throwable consumers that place a
 * caller's filter ahead of LoginMiddleware and ToastMiddleware.
 */
package com.valsalix.credit.utils

import android.content.Context
import com.dylanc.longan.application
import com.valsalix.base.exception.ResponseException
import com.valsalix.credit.middleware.CodeWrapper
import com.valsalix.credit.middleware.LoginMiddleware
import com.valsalix.credit.middleware.Middleware
import com.valsalix.credit.middleware.ToastMiddleware
import com.valsalix.credit.middleware.loginExpireCode
import io.reactivex.functions.Consumer

/**
 * Created once, on first use, from the application context, so it does not depend on any activity.
 */
val toastMiddleware: ToastMiddleware by lazy { ToastMiddleware(application) }

val codeWrapper: CodeWrapper by lazy { CodeWrapper() }

/**
 * True only for a ResponseException whose code is in loginExpireCode; any other throwable gives
 * false.
 */
fun Throwable.isLoginExpire():Boolean{
    return this is ResponseException && code in loginExpireCode
}

/**
 * 默认过滤掉登录弹出toast 信息
 * @param block 额外过滤
 */

fun Context.newsListener(block:((Throwable)->Throwable?)? =null): Consumer<Throwable>{
    return object : Middleware(LoginMiddleware(ToastMiddleware(this))){
        /**
         * block may replace the throwable first; when there is no block, or block returns null,
         * the original throwable is used.
         */
        override fun interceptor(t: Throwable): Throwable {
            return block?.invoke(t)?:t
        }
    }
}
