/*
 * A web view client that keeps the platform's default handling for page, resource, HTTP and SSL
 * errors and prints each error's code to standard output.
 */
package com.valsalix.credit.web

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

class MyWebClient : WebViewClient() {

    //页面加载完成时
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    /**
     * 资源请求出错的时候
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Runs for both the main page and its sub-resources; a null error prints null for both
        // fields.
        println("aaaaaa onReceivedError:${error?.errorCode},${error?.description}")
    }

    /**
     * 捕获 HTTP 错误信息
     */
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        println("aaaaaa onReceivedHttpError:${errorResponse?.statusCode}")
    }

    /**
     * 捕获 SSL 错误信息
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // The default super implementation cancels the load, so a page with a certificate error
        // stops here.
        super.onReceivedSslError(view, handler, error)
        println("aaaaaa onReceivedSslError:${error?.primaryError}")
    }
}
