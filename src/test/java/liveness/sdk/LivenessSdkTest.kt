/*
 * Runs the face-liveness SDK under Robolectric and checks each path's single callback to
 * DetectionListener as a (code, message, token) triple. The config names a model path that does
 * not exist and a local url, and biz-1 comes back as the token every time. licenceAnswer sends the
 * licence request by hand through SdkController's shared instance to a MockWebServer. guidePage
 * starts a flash run and builds the GrantActivity consent page from the intent. awaitResult idles
 * the main looper until the listener has been called.
 */
package liveness.sdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import app.liveness.DeviceUtil
import app.liveness.ErrorHandler
import app.liveness.JsonRequest
import app.liveness.LicenseCallback
import app.liveness.LivenessLauncher
import app.liveness.NetworkClient
import app.liveness.RequestManager
import app.liveness.ResponseHandler
import app.liveness.SdkController
import com.megvii.lv5.sdk.R
import com.megvii.lv5.sdk.detect.color.FlashLivenessActivity
import com.megvii.lv5.sdk.detect.guide.GrantActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** The face-liveness SDK's run: its start, the licence request and the guide page, to the listener. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LivenessSdkTest {
    /**
     * Every callback lands here in order; awaitResult expects exactly one.
     */
    private val results = ArrayList<Triple<Int, String, String?>>()
    private val listener = DetectionListener { code, message, token -> results.add(Triple(code, message, token)) }
    private val app get() = RuntimeEnvironment.getApplication()

    private fun config() = LivenessConfig().apply {
        biztoken = "biz-1"
        modelPath = "/no/model"
        url = "http://127.0.0.1:1/"
    }

    /** Runs the main looper until the listener has heard once. */
    private fun awaitResult(): Triple<Int, String, String?> {
        // Five seconds of wall time. Each round idles the main looper and sleeps 10 ms so that
        // work from other threads can post back; single() fails on zero or several results.
        val end = System.currentTimeMillis() + 5000
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return results.single()
    }

    @After
    fun tearDown() {
        LivenessLauncher.isDebugMode = false
    }

    @Test
    fun startFromAnActivityEndsInTheListenerWithoutTheVendorsModel() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        LivenessSdk.getInstance().startLiveness(activity, config(), null, listener)
        // The missing model ends the run with 1002, and the message names the parameter.
        assertEquals(Triple(1002, "ILLEGAL_PARAMETER:{MegLiveDetectConfig:modelPath}", "biz-1"), awaitResult())
        // The run is over, so the next start is not refused as too frequent.
        results.clear()
        LivenessSdk.getInstance().startLiveness(activity, config(), null, listener)
        assertEquals(1002, awaitResult().first)
    }

    @Test
    fun aStartWhileARunIsOpenIsRefused() {
        // Debug mode is still on after the refusal, and tearDown turns it off for the other tests.
        LivenessLauncher.isDebugMode = true
        LivenessSdk.getInstance().startLiveness(app, config(), null, listener)
        assertEquals(Triple(1010, "REQUEST_FREQUENTLY", "biz-1"), awaitResult())
        assertTrue(LivenessLauncher.isDebugMode)
    }

    /** Sends the licence request as mode 1 does, to a server that gives the answer. */
    private fun licenceAnswer(answer: MockResponse): Triple<Int, String, String?> {
        val server = MockWebServer()
        server.enqueue(answer)
        server.start()
        try {
            // The shared controller gets its listener, context and config here, since the callback
            // reports through it.
            val core = SdkController.Holder.INSTANCE
            core.listener = listener
            core.appContext = app
            core.config = config()
            val callback = LicenseCallback(core, DeviceUtil.getLicenseKey())
            val body = JSONObject().put("biz_token", "biz-1").put("data", "payload")
            val client = NetworkClient.getInstance()
            // The request goes through the SDK's own queue and handlers. If nothing arrives within
            // five seconds, takeRequest returns null and !! fails the test.
            RequestManager.getInstance(app).addRequest(JsonRequest(client, server.url("/").toString(), body,
                ResponseHandler(client, callback), ErrorHandler(client, callback), HashMap()))
            val request = server.takeRequest(5, TimeUnit.SECONDS)!!
            assertEquals("POST", request.method)
            assertEquals("payload", JSONObject(request.body.readUtf8()).getString("data"))
            return awaitResult()
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun aRefusingLicenceServerEndsTheRun() {
        // An HTTP 403 is reported as AUTHENTICATION_FAIL with the status code appended.
        assertEquals(Triple(1003, "AUTHENTICATION_FAIL:403", "biz-1"),
            licenceAnswer(MockResponse().setResponseCode(403).setBody("{\"error\":\"refused\"}")))
    }

    @Test
    fun aLicenceDoesNotPassWithoutAKey() {
        // A 200 answer that holds a licence still fails, with 2000 in the message.
        assertEquals(Triple(1003, "AUTHENTICATION_FAIL:2000", "biz-1"),
            licenceAnswer(MockResponse().setBody("{\"license\":\"any-licence\"}")))
    }

    /** The guide page as the launcher opens it for a flash (type 1) run. */
    private fun guidePage(): GrantActivity {
        val core = SdkController.Holder.INSTANCE
        core.listener = listener
        core.config = config()
        // Type 1 with an empty string argument; the started intent is taken from the application's
        // shadow.
        core.startLiveness(app, "", null, 1, core.config, null)
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(GrantActivity::class.java.name, intent.component!!.className)
        assertEquals("biz-1", intent.getStringExtra("biztoken"))
        return Robolectric.buildActivity(GrantActivity::class.java, intent).setup().get()
    }

    @Test
    fun theGuidePageStartsDetectionOnlyAfterConsent() {
        val page = guidePage()
        // Begin before consent starts nothing. After the consent area is tapped, begin starts
        // detection with type 1 and finishes the guide page.
        page.findViewById<android.view.View>(R.id.bt_megvii_liveness_begin_detect).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        page.findViewById<android.view.View>(R.id.linearlayout_checkbox_hot_area).performClick()
        page.findViewById<android.view.View>(R.id.bt_megvii_liveness_begin_detect).performClick()
        val detection = shadowOf(page).nextStartedActivity
        assertEquals(FlashLivenessActivity::class.java.name, detection.component!!.className)
        assertEquals(1, detection.getIntExtra("liveness_type", 0))
        assertTrue(page.isFinishing)
    }

    @Test
    fun backOnTheGuidePageReportsUserCancel() {
        val page = guidePage()
        // Back on the guide page reports 1008 USER_CANCEL and finishes the page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(Triple(1008, "USER_CANCEL", "biz-1"), awaitResult())
        assertTrue(page.isFinishing)
    }
}
