/*
 * Fetches remote settings and copies them into AppConfig. The constructor binds the feature's news
 * stream to newsListener. Then execute() sends an encrypted list of keys. On a Config reply the
 * listener updates AppConfig and then calls onResult. A request error leaves the current values as
 * they are, and onResult is not called.
 */
package com.valsalix.credit.config

import com.badoo.binder.Binder
import com.valsalix.config.CommonConfigFeature
import com.valsalix.credit.utils.aes
import com.valsalix.credit.utils.YES
import io.reactivex.functions.Consumer

class ConfigFromService(onResult: (() -> Unit)? = null) {
    private val commonConfigFeature = CommonConfigFeature()

    private val newsListener = Consumer<CommonConfigFeature.News> {
        when (it) {
            is CommonConfigFeature.News.ErrorExecutingRequest -> {
            }
            is CommonConfigFeature.News.Config -> {
                val config = it.configs
                AppConfig.apply {
                    // A missing interval falls back to 60, the same default AppConfig starts with.
                    codeTime = config.smsSmsSendInterval?.toLong() ?: 60
                    shouldShowLanguage = config.languageSwitch.YES
                    facePlus = config.facePlus.YES
                    whitelist = config.whitelist.orEmpty()
                    mgmWhitelist = config.mgmWhitelist.orEmpty()
                    showEmail = config.emailSwitch.YES
                }
                onResult?.invoke()

            }
        }
    }

    init {
        Binder().bind(
            commonConfigFeature.news to newsListener
        )
    }

    fun execute() {
        val list = listOf(
            "\"sms.smsSendInterval\",\"vhk.billmanagement.user.whitelist\",\"vhk.mgm.user.whitelist\",\"user.face.plus.use\",\"user.login.newLoginEmailSwitch\",\"apps.languageSwitch\""
        )
        // The list holds one string of quoted keys, so toString() wraps it in brackets as array
        // text before aes() is applied.
        commonConfigFeature.accept(CommonConfigFeature.Wish.CommonConfig(list.toString().aes()))
    }

}
