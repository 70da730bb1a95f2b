// Stand-in for DSBridge (wendu.dsbridge), which no registry here serves, written from the app's callers.
// A WebView whose page and native objects call each other.
package wendu.dsbridge

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.lang.reflect.Method

/**
 * Page to native: the page calls `window._dsbridge.call(name, json)`, where name is "method" or
 * "namespace.method" and json is `{"data": argument, "callback": "functionName"}`. The method is found
 * among the objects given to [addJavascriptObject]: a public method with @JavascriptInterface taking the
 * argument, or the argument and a [CompletionHandler]. `call` returns `{"code": 0, "data": result}` for
 * a method of the first kind; for the second, each `complete(value)` runs `window[callback](value)` in
 * the page. An unknown method gives code -1.
 *
 * Native to page: [callHandler] runs `window._dsHandlers[name](...args)` in the page and hands its
 * return value, parsed from JSON, to the callback.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface")
open class DWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    /** A native-to-page call's answer. */
    fun interface OnReturnValue<T> {
        fun onValue(retValue: T)
    }

    private val objects = HashMap<String, Any>()
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        settings.javaScriptEnabled = true
        // Only the _dsbridge entry is added. The library also registers an internal _dsb namespace
        // (hasNativeMethod, returnValue, closePage and others). Here the page's calls to it find
        // no object, so they get code -1.
        super.addJavascriptInterface(Bridge(), BRIDGE_NAME)
    }

    /** Makes [obj]'s @JavascriptInterface methods callable from the page, under [namespace] when given. */
    fun addJavascriptObject(obj: Any, namespace: String?) {
        objects[namespace.orEmpty()] = obj
    }

    /** Calls the page's handler [method] with [args]; its return value is dropped. */
    fun callHandler(method: String, args: Array<out Any?>?) = callHandler<Any?>(method, args, null)

    /** Calls the page's handler [method] without arguments and hands its return value to [handler]. */
    fun <T> callHandler(method: String, handler: OnReturnValue<T>?) = callHandler(method, null, handler)

    /** Calls the page's handler [method] with [args] and hands its return value to [handler]. */
    fun <T> callHandler(method: String, args: Array<out Any?>?, handler: OnReturnValue<T>?) {
        val json = JSONArray().apply { args?.forEach { put(it ?: JSONObject.NULL) } }
        val script = "(function(){var h=window._dsHandlers&&window._dsHandlers[${JSONObject.quote(method)}];" +
            "return h?JSON.stringify(h.apply(null,$json)):undefined})()"
        runOnMain {
            evaluateJavascript(script) { result ->
                @Suppress("UNCHECKED_CAST")
                handler?.onValue(parseResult(result) as T)
            }
        }
    }

    /** The handler's return value: the script gives a JSON string of it, itself JSON-quoted. */
    private fun parseResult(result: String?): Any? {
        if (result == null || result == "null" || result == "undefined") return null
        val inner = JSONTokener(result).nextValue() as? String ?: return null
        return JSONTokener(inner).nextValue().takeUnless { it == JSONObject.NULL }
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    private inner class Bridge {
        @JavascriptInterface
        fun call(name: String, json: String?): String {
            val namespace = name.substringBeforeLast('.', "")
            val methodName = name.substringAfterLast('.')
            val target = objects[namespace] ?: return answer(-1, "No object for the namespace \"$namespace\"")
            val request = json?.takeIf { it.isNotBlank() }?.let { JSONObject(it) } ?: JSONObject()
            val argument = request.opt("data") ?: JSONObject.NULL
            // The library's page script sends the callback name under _dscbstub, while this stub
            // reads callback. Async answers therefore reach only pages that send this key.
            val callback = request.optString("callback")
            val async = findMethod(target, methodName, withHandler = true)
            val sync = findMethod(target, methodName, withHandler = false)
            return try {
                when {
                    async != null -> {
                        async.invoke(target, argument, object : CompletionHandler<Any?> {
                            override fun complete(retValue: Any?) = reply(callback, retValue)
                        })
                        answer(0, null)
                    }
                    sync != null -> answer(0, sync.invoke(target, argument))
                    else -> answer(-1, "No method \"$name\"")
                }
            } catch (e: ReflectiveOperationException) {
                answer(-1, (e.cause ?: e).toString())
            }
        }
    }

    private fun findMethod(target: Any, name: String, withHandler: Boolean): Method? =
        target.javaClass.methods.firstOrNull { method ->
            method.name == name && method.isAnnotationPresent(JavascriptInterface::class.java) &&
                method.parameterTypes.let { types ->
                    if (withHandler) types.size == 2 && types[1] == CompletionHandler::class.java else types.size == 1
                }
        }

    private fun answer(code: Int, data: Any?): String =
        JSONObject().put("code", code).put("data", JSONObject.wrap(data) ?: JSONObject.NULL).toString()

    private fun reply(callback: String, value: Any?) {
        if (callback.isEmpty()) return
        val arg = JSONArray().put(JSONObject.wrap(value) ?: JSONObject.NULL).toString()
        // The callback stays on window after it runs. The library deletes window[callback] once
        // complete gives the final answer, but here each further complete call reaches it again.
        val script = "(function(){var f=window[${JSONObject.quote(callback)}];if(f)f.apply(null,$arg)})()"
        runOnMain { evaluateJavascript(script, null) }
    }

    private companion object {
        const val BRIDGE_NAME = "_dsbridge"
    }
}
