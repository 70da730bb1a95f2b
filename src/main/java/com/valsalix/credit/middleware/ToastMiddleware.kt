/*
 * Last consumer in the chain, which shows each throwable's message as a short Toast using the
 * given context.
 */
package com.valsalix.credit.middleware

import android.content.Context
import android.widget.Toast
import io.reactivex.functions.Consumer

class ToastMiddleware(private val context: Context) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // A null message shows nothing.
        t.message?.also {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }
    }
}
