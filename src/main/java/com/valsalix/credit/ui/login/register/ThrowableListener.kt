/*
 * Passes the throwable of each ErrorExecutingRequest news item to the subclass and ignores any
 * other News.
 */
package com.valsalix.credit.ui.login.register

import com.valsalix.base.News
import io.reactivex.functions.Consumer

abstract class ThrowableListener : Consumer<News> {
    abstract fun errorHappened(throwable: Throwable)

    override fun accept(news: News) {
        if (news is News.ErrorExecutingRequest) {
            errorHappened(news.throwable)
        }
    }
}
