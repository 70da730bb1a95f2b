package com.valsalix.credit.middleware

import android.content.Context
import android.widget.Toast
import m2.g_2

class ToastMiddleware(private val context: Context) : g_2<Throwable?> {
    override fun accept(t: Throwable?) {
        // A null throwable or message shows nothing.
        t?.message?.also {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }
    }
}
