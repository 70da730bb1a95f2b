/*
 * Runs an action that needs a login: execute sends a CheckLogin wish with the stored userId and
 * the origin tag to LoginStateFeature, whose news is bound in init. A logged-in result dispatches
 * the tag, an expired-login error opens login with that tag, and any other error goes to
 * toastMiddleware.
 */
package com.valsalix.credit.ui.login

import com.badoo.binder.Binder
import com.valsalix.base.NavManager
import com.valsalix.base.UserRepository
import com.valsalix.credit.utils.toastMiddleware
import com.valsalix.credit.utils.isLoginExpire
import com.valsalix.userinfo.LoginStateFeature
import com.valsalix.userinfo.LoginStateFeature.News
import com.valsalix.userinfo.LoginStateFeature.Wish
import io.reactivex.functions.Consumer

/**
 * 执行需要登录的操作
 *
 * 如果用户已经登录，就不会跳转到 login 界面
 */
class DoWithLogin {

    private val loginStateFeature by lazy { LoginStateFeature() }
    private val newsListener = Consumer<News> {
        when (it) {
            is News.OnLogin -> dispatch(it.tag)

            is News.ErrorExecutingRequest -> {
                if (it.throwable.isLoginExpire()) {
                    NavManager.login(it.tag)
                }else {
                    toastMiddleware.accept(it.throwable)
                }
            }
            else -> {}
        }
    }

    init {
        Binder().bind(loginStateFeature.news to newsListener)
    }

    // 是否已经登录
    fun execute(origin: String) {
        // origin comes back as the news tag, so it decides the target in dispatch or in
        // NavManager.login.
        loginStateFeature.accept(Wish.CheckLogin(UserRepository.userId, origin))
    }
}
