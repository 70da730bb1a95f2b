/*
 * An RxJava Consumer of CodeLoginFeature.State values; accept does nothing with them.
 */
package com.valsalix.credit.ui.login.register

import com.valsalix.login.CodeLoginFeature
import io.reactivex.functions.Consumer

class LoginCacheConsumer : Consumer<CodeLoginFeature.State> {
    override fun accept(t: CodeLoginFeature.State) {
    }
}
