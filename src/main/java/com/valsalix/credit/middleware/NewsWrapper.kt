package com.valsalix.credit.middleware

import com.valsalix.base.News
import m2.g_2

class NewsWrapper(private val wrapped: g_2<News>) : g_2<News> {
    private var filter: ((Throwable) -> Throwable)? = null
    override fun accept(t: News) {
    }
}
