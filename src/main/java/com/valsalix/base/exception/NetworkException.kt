/*
 * Normalizes errors from network calls into exceptions that carry a code and a user-facing
 * message. A backend ResponseException is returned unchanged. A Retrofit HttpException becomes a
 * ServiceException that keeps the HTTP status and takes a localized string read through
 * topActivity. Common socket, TLS, DNS and serialization failures become a ServiceException with
 * code -1, and any other throwable is returned as given. Every new ServiceException keeps the
 * incoming throwable as its cause.
 */
package com.valsalix.base.exception

import com.dylanc.longan.topActivity
import com.valsalix.base.R
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import javax.net.ssl.SSLHandshakeException
import kotlinx.serialization.SerializationException
import retrofit2.HttpException

object NetworkException {

    /**
     * Returns the mapped exception instead of throwing it, so the caller decides how to emit it;
     * for example, a 404 response yields ServiceException(404, net_404 text, original
     * HttpException).
     */
    fun handleException(throwable: Throwable): Throwable {
        throwable.printStackTrace()
        var exception: Throwable = throwable
        // Returned before any wrapping, so its backend code and message reach the caller
        // untouched.
        if (exception is ResponseException) {
            //后台定义的错误
            return exception
        }
        if (exception is HttpException) {
            //将http错误转换成自定义的异常
            when (exception.code()) {
                // Each listed status gets its own string; any other status, such as 400 or 418,
                // falls to the else branch with the generic net_exception text but still keeps its
                // real code.
                HttpURLConnection.HTTP_UNAUTHORIZED ->
                    exception = ServiceException(
                        exception.code(),
                        topActivity.getString(R.string.net_401),
                        exception
                    )
                HttpURLConnection.HTTP_FORBIDDEN ->
                    exception = ServiceException(
                        exception.code(),
                        topActivity.getString(R.string.net_403),
                        exception
                    )
                HttpURLConnection.HTTP_NOT_FOUND ->
                    exception = ServiceException(
                        exception.code(),
                        topActivity.getString(R.string.net_404),
                        exception
                    )
                HttpURLConnection.HTTP_PROXY_AUTH ->
                    exception = ServiceException(
                        exception.code(),
                        topActivity.getString(R.string.net_407),
                        exception
                    )
                HttpURLConnection.HTTP_SERVER_ERROR ->
                    exception = ServiceException(
                        exception.code(),
                        topActivity.getString(R.string.net_500),
                        exception
                    )
                HttpURLConnection.HTTP_CLIENT_TIMEOUT ->
                    exception = ServiceException(
                        exception.code(),
                        topActivity.getString(R.string.net_408),
                        exception
                    )
                HttpURLConnection.HTTP_BAD_GATEWAY ->
                    exception = ServiceException(
                        exception.code(),
                        topActivity.getString(R.string.net_502),
                        exception
                    )
                HttpURLConnection.HTTP_UNAVAILABLE ->
                    exception = ServiceException(
                        exception.code(),
                        topActivity.getString(R.string.net_503),
                        exception
                    )
                HttpURLConnection.HTTP_GATEWAY_TIMEOUT ->
                    exception = ServiceException(
                        exception.code(),
                        topActivity.getString(R.string.net_504),
                        exception
                    )
                else ->
                    exception = ServiceException(
                        exception.code(),
                        topActivity.getString(R.string.net_exception),
                        exception
                    )
            }
        } else if (exception is ConnectException) {
            // ConnectException extends SocketException, so it must be tested before the
            // SocketException branch, or it would get the generic message instead of the fixed
            // network-error text.
            exception = ServiceException(-1, "网络错误", exception)
        } else if (exception is SSLHandshakeException) {
            exception = ServiceException(-1, "证书验证失败", exception)
        } else if (exception is SocketTimeoutException) {
            // SocketTimeoutException is not a SocketException subclass, so its position relative
            // to that branch does not change the outcome.
            exception = ServiceException(-1, "Socket连接超时", exception)
        } else if (exception is SocketException) {
            // Socket, unknown-host and unknown-service failures share code -1 and the same
            // localized generic message, so only the wrapped cause distinguishes them.
            exception = ServiceException(
                -1,
                topActivity.getString(R.string.net_exception),
                exception
            )
        } else if (exception is UnknownHostException) {
            exception = ServiceException(
                -1,
                topActivity.getString(R.string.net_exception),
                exception
            )
        } else if (exception is UnknownServiceException) {
            exception = ServiceException(
                -1,
                topActivity.getString(R.string.net_exception),
                exception
            )
        } else if (exception is SerializationException) {
            // Parsing failures from kotlinx.serialization get code -1; any type not matched above
            // falls through unwrapped.
            exception = ServiceException(-1, "数据解析异常", exception)
        }
        return exception
    }

}
