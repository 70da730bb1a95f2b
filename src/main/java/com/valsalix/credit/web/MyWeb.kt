/*
 * A DSBridge web view that installs the logging MyWebClient and a default WebChromeClient as soon
 * as it is constructed.
 */
package com.valsalix.credit.web

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import wendu.dsbridge.DWebView

class MyWeb @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DWebView(context, attrs) {

    init {
        webViewClient = MyWebClient()
        webChromeClient = WebChromeClient()
    }

    override fun setOverScrollMode(mode: Int) {
        super.setOverScrollMode(mode)
    }
}
