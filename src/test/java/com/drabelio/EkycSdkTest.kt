package com.drabelio

import android.app.AlertDialog
import android.app.Application
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ap.drabelio.hummer.api.IZLZCallback
import com.ap.drabelio.hummer.api.ZLZFacade
import com.ap.drabelio.hummer.api.ZLZRequest
import com.ap.drabelio.hummer.api.ZLZResponse
import com.drabelio.android.phone.zbehavior.activities.BehaviorActivity
import com.drabelio.stack.lite.aplog.BehaviorLogEvent
import com.drabelio.stack.lite.aplog.LogManager
import com.drabelio.webcontainer.H5Container
import com.drabelio.webcontainer.WConstants
import com.drabelio.webcontainer.WebCActivity
import com.drabelio.webcontainer.WebContainerManager
import com.drabelio.webcontainer.mgr.PluginManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.valsalix.credit.AppHarness
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import request.BridgeRequest
import transaction.BridgeTransaction
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL

/** The eKYC SDK's parts as its stand-in runs them: behaviour captcha, log library, H5 plugins, wire blobs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EkycSdkTest {
    private val backend = AppHarness.backend()
    private val data = backend.data!!
    private val base = backend.url.trimEnd('/')

    private val app get() = RuntimeEnvironment.getApplication()
    private val answers = ArrayList<Pair<String, ZLZResponse>>()

    private fun call(path: String, body: String = "{}", token: String? = null, method: String = "POST"): JSONObject {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Content-Type", "application/json")
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (method == "POST") c.apply { doOutput = true }.outputStream.use { it.write(body.toByteArray()) }
        return JSON.parseObject(c.inputStream.use { it.readBytes().decodeToString() })
    }

    /** A session of a new account, taken as the app's login would take it. */
    private fun session(): String {
        val phone = "ekyc" + System.nanoTime()
        call("/stub/settings", """{"sms.queryCode":"Y"}""")
        call("/api/user/sms/sendVeCodeMessage", """{"phone":"$phone"}""")
        // the query answers the code as a number: a leading zero is put back
        val code = "%06d".format(call("/api/user/getVecode?phone=$phone", method = "GET").getIntValue("data"))
        return call("/api/user/verCodeLogin", """{"mobilePhone":"$phone","verCode":"$code","newRegister":true}""")
            .getJSONObject("data").getString("accessToken")
    }

    private fun waitFor(what: String, ms: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun behaviorCfg(type: String) =
        """{"inputMode":1,"inputType":"verify","modules":[{"coll":{"captchaType":"$type","captchaContent":"SG9sZA","stopTime":1000}}]}"""

    /** Starts the SDK as utils/Drabelio.kt does and opens the screen it starts. */
    private fun startEkyc(clientCfg: String): BehaviorActivity {
        ZLZFacade.getInstance().start(ZLZRequest().apply {
            zlzConfig = clientCfg
            bizConfig["zlzContext"] = app
            bizConfig["public_key"] = ""
            bizConfig["zlzLocale"] = "en"
        }, object : IZLZCallback {
            override fun onCompleted(response: ZLZResponse) { answers.add("completed" to response) }
            override fun onInterrupted(response: ZLZResponse) { answers.add("interrupted" to response) }
        })
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(BehaviorActivity::class.java, intent).setup().get()
    }

    private fun mockCfg(upload: String) = JSONObject().fluentPut("transactionId", "t" + System.nanoTime())
        .fluentPut("uploadUrl", upload).fluentPut("logUrl", base).fluentPut("behaviorCfg", behaviorCfg("press")).toJSONString()

    private fun press(activity: BehaviorActivity, holdMs: Long) {
        val t = SystemClock.uptimeMillis()
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160f, 300f, 0))
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 161f, 302f, 0))
        Thread.sleep(holdMs)
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, 161f, 302f, 0))
    }

    /** The transaction id and the session of its account. */
    private fun pressCaptchaOnBackend(): Pair<String, String> {
        val token = session()
        val cfg = call("/api/user/ekyc/realid/initialize", token = token).getJSONObject("data")
        press(startEkyc(cfg.getString("clientCfg")), 1100)
        waitFor("the SDK's answer") { answers.isNotEmpty() }
        return cfg.getString("transactionId") to token
    }

    private fun upload(answer: String) = MockResponse().setBody("""{"code":200,"msg":"ok","data":$answer}""")

    @Test
    fun pressCaptchaRunsAndTheVerificationPasses() {
        val (transactionId, token) = pressCaptchaOnBackend()
        val (how, response) = answers.single()
        assertEquals("completed", how)
        assertEquals(ZLZFacade.SUCCESS, response.retCode)
        assertEquals(transactionId, response.extInfo["transactionId"])
        val check = call("/api/user/realid/checkresult", """{"transactionId":"$transactionId"}""", token)
        assertEquals(200, check.getIntValue("code"))
        assertEquals("SUCCESS", check.getJSONObject("data").getString("ekycResult"))
    }

    @Test
    fun behaviourDataIsUploadedWireEncoded() {
        val (transactionId, _) = pressCaptchaOnBackend()
        val blob = File(data, "behavior").listFiles()!!.single { it.name.startsWith(transactionId) }.readBytes()
        val fields = HashMap<Int, Any>()
        var i = 0
        fun varint(): Long {
            var shift = 0
            var value = 0L
            while (true) {
                val b = blob[i++].toInt() and 0xFF
                value = value or ((b and 0x7F).toLong() shl shift)
                shift += 7
                if (b and 0x80 == 0) return value
            }
        }
        while (i < blob.size) {
            val key = varint().toInt()
            fields[key shr 3] = if (key and 7 == 0) varint() else varint().toInt().let { n -> blob.copyOfRange(i, i + n).also { i += n } }
        }
        assertEquals("captcha", String(fields[1] as ByteArray))
        assertEquals(transactionId, String(fields[2] as ByteArray))
        assertEquals(2L, fields[6])
        val motion = JSON.parseArray(String(fields[5] as ByteArray)).getJSONObject(0).getJSONArray("collectMotionData")
        assertEquals(MotionEvent.ACTION_DOWN, motion.getJSONObject(0).getIntValue("action"))
        assertEquals(listOf(160f, 300f), motion.getJSONObject(0).getJSONArray("coordinate").getJSONArray(0).toJavaList(Float::class.java))
        assertEquals(MotionEvent.ACTION_UP, motion.getJSONObject(motion.size - 1).getIntValue("action"))
    }

    @Test
    fun logLibraryUploadsItsLogToTheBackend() {
        LogManager.init(app, "ekyc-log", base)
        val mark = "log-" + System.nanoTime()
        LogManager.getInstance().logger.write(BehaviorLogEvent().apply { content = mark; extras = mapOf("k" to "v") })
        waitFor("the log upload") {
            File(data, "logs").listFiles()?.any { it.name.startsWith("ekyc-log-") && it.readText().contains(mark) } == true
        }
        val line = File(data, "logs").listFiles()!!.map { it.readText() }.single { it.contains(mark) }.lines().first { it.contains(mark) }
        assertTrue(line, line.startsWith("1_") && line.contains("\$\$ekyc-log\$\$") && line.endsWith("\$\$k=v"))
    }

    @Test
    fun pluginsPushAndPopWindows() {
        H5Container.getInstance().init(app)
        WebContainerManager.getInstance().pushWindow("$base/vhk/credit", null)
        val window = Robolectric.buildActivity(WebCActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val first = window.get()
        PluginManager.getInstance().dispatch(BridgeTransaction(BridgeRequest("pushWindow",
            JSONObject().fluentPut("url", "credit/apply"), first), null))
        val pushed = shadowOf(app).nextStartedActivity
        assertEquals("$base/vhk/credit/apply", pushed.getStringExtra(WebCActivity.EXTRA_URL))
        assertEquals(first.sessionId, pushed.getStringExtra(WebCActivity.EXTRA_SESSION))
        val second = Robolectric.buildActivity(WebCActivity::class.java, pushed).setup().get()
        PluginManager.getInstance().dispatch(BridgeTransaction(BridgeRequest("popWindow",
            JSONObject().fluentPut("done", true), second), null))
        assertTrue(second.isFinishing)
        assertFalse(first.isFinishing)
        assertEquals("""{"done":true}""", WebContainerManager.getInstance().sessionParams[WConstants.H5_SESSION_POP_PARAM])
        // The system closes the first window: no lookup by its URL finds it after.
        window.pause().stop().destroy()
        assertFalse(H5Container.getInstance().resourceRegistry.contains("$base/vhk/credit"))
    }

    @Test
    fun aHoldShorterThanTheStopTimeUploadsNothing() {
        MockWebServer().use { server ->
            val activity = startEkyc(mockCfg(server.url("/up").toString()))
            press(activity, 100)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(0, server.requestCount)
            assertFalse(activity.isFinishing)
        }
    }

    @Test
    fun aQualityFailureAsksAgainAndTheNextPressPasses() {
        MockWebServer().use { server ->
            server.enqueue(upload("""{"productRetCode":2002,"subCode":"Z2007","subMsg":"quality"}"""))
            server.enqueue(upload("""{"productRetCode":1001}"""))
            val activity = startEkyc(mockCfg(server.url("/up").toString()))
            press(activity, 1100)
            waitFor("the retry message") { server.requestCount == 1 && ShadowDialog.getLatestDialog()?.isShowing != true }
            assertEquals("Not passed, please try again: Hold",
                activity.findViewById<TextView>(ui.R.id.message).text.toString())
            assertTrue(answers.isEmpty())
            press(activity, 1100)
            waitFor("the SDK's answer") { answers.isNotEmpty() }
            assertEquals("completed", answers.single().first)
        }
    }

    @Test
    fun tooManyAttemptsEndsTheVerification() {
        MockWebServer().use { server ->
            server.enqueue(upload("""{"productRetCode":2001,"subCode":"Z2006","subMsg":"too many"}"""))
            press(startEkyc(mockCfg(server.url("/up").toString())), 1100)
            waitFor("the SDK's answer") { answers.isNotEmpty() }
            val (how, response) = answers.single()
            assertEquals("interrupted", how)
            assertEquals("Z2006", response.retCode)
            assertEquals("209", response.extInfo["errorCode"])
        }
    }

    @Test
    fun anUnreachableServerShowsTheNetworkAlertWhoseExitAnswers() {
        val dead = ServerSocket(0).use { it.localPort }
        press(startEkyc(mockCfg("http://127.0.0.1:$dead/up")), 1100)
        waitFor("the network alert") { ShadowDialog.getLatestDialog().let { it !is ProgressDialog && it?.isShowing == true } }
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("The network cannot be reached. Check your connection and try again.",
            alert.findViewById<TextView>(android.R.id.message).text.toString())
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor("the SDK's answer") { answers.isNotEmpty() }
        assertEquals("Z2003", answers.single().second.retCode)
    }

    @Test
    fun backAsksFirstAndQuitAnswersUserQuit() {
        val activity = startEkyc(mockCfg("http://127.0.0.1:1/up"))
        activity.onBackPressed()
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertFalse(activity.isFinishing)
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor("the SDK's answer") { answers.isNotEmpty() }
        assertEquals("interrupted" to "Z2002", answers.single().let { it.first to it.second.retCode })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anUnknownCaptchaTypeClosesWithoutAnswer() {
        val cfg = JSON.parseObject(mockCfg("http://127.0.0.1:1/up")).fluentPut("behaviorCfg", behaviorCfg("draw"))
        val activity = startEkyc(cfg.toJSONString())
        assertTrue(activity.isFinishing)
        assertNull(activity.supportFragmentManager.fragments.firstOrNull())
        assertTrue(answers.isEmpty())
    }
}
