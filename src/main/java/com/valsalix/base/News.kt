/*
 * Closed set of messages: a request's throwable or a toast error text.
 */
package com.valsalix.base

sealed interface News {
    data class ErrorExecutingRequest(val throwable: Throwable) : News
    data class ShowErrorToast(val errorMsg: String) : News
}
