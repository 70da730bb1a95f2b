package com.valsalix.credit.ui.login.register

import com.valsalix.base.News
import m2.g_2

abstract class ThrowableListener : g_2<News> {
    abstract fun errorHappened(throwable: Throwable)

    /**
     * Only request-execution errors reach errorHappened. All other news is ignored.
     */
    override fun accept(news: News) {
        if (news is News.ErrorExecutingRequest) {
            errorHappened(news.throwable)
        }
    }
}
