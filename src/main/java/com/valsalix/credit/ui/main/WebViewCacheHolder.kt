/*
 * Keeps a small pool of DWebView instances so screens can get a web view without building one each
 * time. Call init first because context is lateinit. init stores the activity weakly, registers an
 * idle handler that fills a stack with up to two spare views, and destroys every pooled view on
 * the activity's onDestroy. acquireWebViewInternal hands out a view kept for the same URL,
 * otherwise a spare from the stack, otherwise a new one. reUse detaches a returned view and either
 * keeps it by URL or destroys it.
 */
package com.valsalix.credit.ui.main

import android.content.Context
import android.os.Looper
import android.os.MessageQueue
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Stack
import wendu.dsbridge.DWebView

object WebViewCacheHolder {
    internal val webViewCacheStack = Stack<DWebView>()
    private const val CACHED_WEB_VIEW_MAX_NUM = 2
    private val usedWeb = HashMap<String, DWebView>()
    private lateinit var context: WeakReference<Context>

    /**
     * Returning true keeps the handler registered, so it adds at most one view per idle pass: an
     * empty stack reaches two after two idle passes.
     */
    internal val createWebIdle = MessageQueue.IdleHandler {
        if (webViewCacheStack.size < CACHED_WEB_VIEW_MAX_NUM) {
            context.get()?.let {
                webViewCacheStack.push(createWebView(it))
            }
        }
        true
    }

    private fun prepareWebView() {
        // Looper.myQueue is the calling thread's queue, so onDestroy removes the handler only if
        // it runs on that same thread.
        Looper.myQueue().addIdleHandler(createWebIdle)
    }

    private fun createWebView(context: Context) = DWebView(context)

    fun acquireWebViewInternal(context: Context, url: String?): DWebView {
        return if (url != null) {
            // A view stored for this URL is returned and taken out of usedWeb.
            usedWeb.remove(url) ?: if (webViewCacheStack.isEmpty()) {
                createWebView(context)
            } else {
                webViewCacheStack.pop()
            }
        } else {
            if (webViewCacheStack.isEmpty()) {
                createWebView(context)
            } else {
                webViewCacheStack.pop()
            }
        }
    }

    fun init(activity: AppCompatActivity) {
        context = WeakReference(activity)
        prepareWebView()
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                println("aaaaaaa onDestroy ${webViewCacheStack.toString()}")
                // Both the spare stack and the URL map are emptied, so no pooled view outlives the
                // activity.
                webViewCacheStack.forEach {
                    it.destroy()
                }
                webViewCacheStack.clear()
                usedWeb.values.forEach {
                    it.destroy()
                }
                usedWeb.clear()
                Looper.myQueue().removeIdleHandler(createWebIdle)
            }
        })
    }

    internal fun reUse(web: DWebView?) {
        web?.also { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            // Views that loaded a page are kept by URL for reuse; blank ones are destroyed
            val url = view.url
            if (url == null) {
                view.destroy()
            } else {
                // A later view with the same URL replaces the earlier entry in the map.
                usedWeb.put(url, view)
            }
        }
    }
}
