/*
 * A News consumer that holds another News consumer and an optional throwable mapping, and its
 * accept body is empty.
 */
package com.valsalix.credit.middleware

import com.valsalix.base.News
import io.reactivex.functions.Consumer

class NewsWrapper(private val wrapped: Consumer<News>) : Consumer<News> {
    private var filter: ((Throwable) -> Throwable)? = null
    override fun accept(t: News) {
    }
}
