/*
 * Keeps the current login token as observable state. accessToken reads as an empty string when no
 * token is set, and updateToken replaces the token.
 */
package com.valsalix.credit.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valsalix.credit.TokenWrapper

object LoginUser {
    private val priTokenWrapper = MutableLiveData<TokenWrapper>()
    val tokenWrapper: LiveData<TokenWrapper> = priTokenWrapper

    val accessToken: String
        get() {
            return priTokenWrapper.value?.token.orEmpty()
        }
    var isSetBiometric: Boolean = false
    var isRestart: Boolean = true

    fun updateToken(token: TokenWrapper) {
        println("aaaaaaaa ${Thread.currentThread().name}")
        // LiveData setValue must run on the main thread, or it throws.
        priTokenWrapper.value = token
    }
}
