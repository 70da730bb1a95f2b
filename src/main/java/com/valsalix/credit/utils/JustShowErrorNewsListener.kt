/*
 * Rx consumer that toasts only RequestError values, handing their throwable to the shared
 * toastMiddleware and ignoring everything else.
 */
package com.valsalix.credit.utils

import com.valsalix.base.RequestError
import io.reactivex.functions.Consumer

object JustShowErrorNewsListener : Consumer<Any?> {
    override fun accept(t: Any?) {
        if (t is RequestError) {
            toastMiddleware.accept(t.throwable)
        }
    }
}
