/*
 * Supplies an RxJava transformer that runs upstream work on the io scheduler, rejects ApiState
 * responses whose code is not 200, and delivers results on the main thread. Any error is converted
 * by NetworkException.handleException, and login-expire codes also notify ServiceLoader-discovered
 * listeners.
 */
package com.valsalix.base.exception

import com.valsalix.base.OnLoginExpireListener
import com.valsalix.base.ResponseCode
import com.valsalix.base.api.ApiState
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.ServiceLoader

object NetworkHandle {

    /**
     *@description:对最后结果进行异常拦截
     **/
    fun <T> applyResponseHandle(): ObservableTransformer<T, T> {
        return ObservableTransformer {
            // map runs on the io thread, so the code check and listener calls happen there;
            // onErrorResumeNext comes last, so it catches errors from every earlier step.
            it.subscribeOn(Schedulers.io())
                .map(mapResponse())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(HttpErrorHandle())
        }
    }

    class HttpErrorHandle<T> : Function<Throwable, Observable<T>> {

        override fun apply(throwable: Throwable): Observable<T> {
            return Observable.error(NetworkException.handleException(throwable))
        }
    }

    /**
     *
     *@description:对外载接口返回的数据进行错误拦截
     **/
    private fun <T> mapResponse(): Function<T, T> {
        return Function {
            if (it is ApiState<*>) {
                val code = it.code
                val msg = it.msg
                // Listeners fire before the 200 check, so an expired-login code is still thrown as
                // a ResponseException unless it equals 200.
                if (ResponseCode.loginExpire.contains(it.code)) {
                    ServiceLoader.load(OnLoginExpireListener::class.java)
                        .forEach { listener -> listener.onLoginExpire() }
                }
                // For example, code 401 with a null msg throws ResponseException(401, "unknown
                // error: 401"); items that are not ApiState pass through unchanged.
                if (code != 200) {//过滤错误的请求
                    throw ResponseException(
                        code, msg ?: "unknown error: $code"
                    )
                }
            }
            it
        }
    }

}
