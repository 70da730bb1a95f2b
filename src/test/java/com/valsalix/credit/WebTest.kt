/*
 * Drives the app's web container under Robolectric against a stub backend. Each test starts the
 * app on a new backend, logs in with a random number, opens the web destination and then plays the
 * page's script by calling bridge methods. It reads the app's replies from the last JavaScript the
 * WebView was asked to evaluate. Some tests also play the eKYC SDK's screen by building the
 * activity the app started and sending it touches, or they answer file and contact pickers as the
 * system would. Screens a test builds are registered for teardown, and tests that change backend
 * settings restore them in a finally block.
 */
package com.valsalix.credit

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.findNavController
import com.valsalix.base.exception.ResponseException
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.ui.credit.FaceConfig
import com.valsalix.credit.ui.credit.FaceDetectResultReceiver
import com.valsalix.credit.ui.credit.ProductDetailFragment
import com.valsalix.credit.ui.credit.WebLayout
import com.valsalix.credit.ui.main.MainActivity
import com.alipay.mobile.security.bio.service.BioAppDescription
import com.alipay.mobile.security.bio.workspace.BioFragmentContainer
import com.drabelio.android.phone.zbehavior.activities.BehaviorActivity
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The web container: a page from the stub backend, its bridge, its error layout, the eKYC fail screens. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyLoad.ON)
class WebTest {
    /**
     * A new stub backend for each test: its url is both the app's API base and the page's origin,
     * and its data directory is where uploads and SDK blobs are stored.
     */
    private lateinit var backend: AppHarness.Backend
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // The backend is created before the app starts, so the app is pointed at this test's url.
        backend = AppHarness.backend()
        AppHarness.startApp(backend.url)
        // get() yields the running MainActivity that every helper below navigates and inspects.
        activity = AppHarness.launchMain().get()
        // An eight-digit number starting with 5: for example 5 followed by 4821937 gives 54821937,
        // so tests rarely share a user.
        AppHarness.loginAs(backend.url, "5" + (1000000..9999999).random())
    }

    /** Screens other than MainActivity that a test started: ended with the test, as the app's own run ends them. */
    private val screens = ArrayList<() -> Unit>()

    @After
    fun tearDown() {
        // runCatching keeps one failing teardown from stopping the ones after it.
        screens.forEach { runCatching(it) }
    }

    /**
     * Navigates the main graph to the web destination with the url and idles so the fragment is
     * created and its load begins; the nav host's primary navigation fragment is then the current
     * destination's fragment.
     */
    private fun open(url: String): ProductDetailFragment {
        activity.findNavController(R.id.nav_host_fragment_activity_main).navigate(MobileNavigationDirections.actionToWeb(url))
        AppHarness.idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
        return host.childFragmentManager.primaryNavigationFragment as ProductDetailFragment
    }

    /** What the page's script does: window._dsbridge.call(name, {"data":..,"callback":..}). */
    private fun call(web: WebView, name: String, data: Any? = null) = AppHarness.bridge(web, name, data)

    /** The value the app last handed to the page's callback (complete(value)), or null. */
    private fun answer(web: WebView): Any? = shadowOf(web).lastEvaluatedJavascript
        ?.takeIf { it.contains("window[\"cb\"]") }
        ?.let { JSONArray(it.substringAfter("f.apply(null,").substringBeforeLast(")})()")).get(0) }

    /**
     * Polls done, idling the main looper 300 ms between checks so posted work and replies can run,
     * and fails with what after 20 s of wall-clock time.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            AppHarness.idle(300)
        }
    }

    /** The eKYC SDK's screen that the app started. */
    private fun sdkScreen(): BehaviorActivity =
        Robolectric.buildActivity(BehaviorActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
            .also { screens.add { it.pause().stop().destroy() } }.get()

    /** The user presses and holds on the SDK's screen, as its captcha asks; the transaction's id. */
    private fun pressSdkCaptcha(sdk: BehaviorActivity = sdkScreen()): String {
        // One time base makes the three events a single gesture: down at t, a slight move 50 ms
        // later, up at t + 1100.
        val t = android.os.SystemClock.uptimeMillis()
        sdk.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 160f, 300f, 0))
        sdk.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 161f, 302f, 0))
        // The real sleep makes the hold last 1.1 s in wall-clock time too, not only in the events'
        // timestamps.
        Thread.sleep(1100)
        sdk.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_UP, 161f, 302f, 0))
        // The bistoken in the app description the SDK screen was started with names the
        // transaction; the backend stores the SDK's blobs under names that start with it.
        return (sdk.intent.getSerializableExtra(BioFragmentContainer.EXTRA_APP) as BioAppDescription).bistoken
    }

    @Test
    fun ekycModuleRunsTheSdkAndAnswersOne() {
        // Every test loads vhk/credit from its backend; web is non-null once the fragment's view
        // exists.
        val web = open(backend.url + "vhk/credit").web!!
        // The bridge call starts the SDK's screen, and the page gets its answer only after the
        // captcha is done, so the test waits for it.
        call(web, "kk_gotoEkycModule", JSONObject().put("ekycType", "01"))
        pressSdkCaptcha()
        waitFor("the page's answer") { answer(web) != null }
        // 1 is the page's answer when the check passes.
        assertEquals(1, answer(web))
    }

    @Test
    fun refusedEkycCheckOpensItsFailScreen() {
        val web = open(backend.url + "vhk/credit").web!!
        call(web, "kk_gotoEkycModule", JSONObject().put("ekycType", "01"))
        val transaction = pressSdkCaptcha()
        // Once the SDK's server has passed the captcha, the check behind it refuses the person (603).
        val blobs = java.io.File(backend.data, "behavior")
        // Waits until a blob named after the transaction has been stored, so the verdict is sent
        // only after the upload it answers.
        while (blobs.listFiles()?.any { it.name.startsWith(transaction) } != true) Thread.sleep(20)
        AppHarness.backendSdkDone(backend.url, """{"id":"$transaction","passed":false,"code":603}""")
        // The refusal moves navigation to the person-fail screen instead of answering the page.
        waitFor("the fail screen") { destinationId() == R.id.idPersonFailFragment }
        // The page's callback is never called in this case.
        assertEquals(null, answer(web))
    }

    @Test
    fun qualityFailedCaptchaAsksAgainAndItsLastTryAnswersZero() {
        // The captcha comes back with code 2002 and allows two tries; the finally block puts back
        // the values the other tests run with.
        AppHarness.backendSettings(backend.url, """{"ekyc.behaviorCode":2002,"ekyc.behaviorTries":2}""")
        try {
            val web = open(backend.url + "vhk/credit").web!!
            call(web, "kk_gotoEkycModule", JSONObject().put("ekycType", "01"))
            val sdk = sdkScreen()
            val message = sdk.findViewById<android.widget.TextView>(ui.R.id.message)
            // The prompt before any try is kept so the test can see the change the failed try
            // makes.
            val asked = message.text.toString()
            pressSdkCaptcha(sdk)
            waitFor("the captcha's answer") { message.text.toString() != asked }
            // After the first failed try, the SDK stays open and prefixes its prompt with a retry
            // notice.
            assertEquals("Not passed, please try again: $asked", message.text.toString())
            assertFalse(sdk.isFinishing)
            // The second try is the last of the two allowed: the SDK finishes and the page gets 0.
            pressSdkCaptcha(sdk)
            waitFor("the page's answer") { answer(web) != null }
            assertEquals(0, answer(web))
            assertTrue(sdk.isFinishing)
        } finally {
            AppHarness.backendSettings(backend.url, """{"ekyc.behaviorCode":1001,"ekyc.behaviorTries":3}""")
        }
    }

    @Test
    fun closingTheFailScreenAfterAReshootRunsNoCaptureAgain() {
        val web = open(backend.url + "vhk/credit").web!!
        call(web, "kk_gotoEkycModule", JSONObject().put("ekycType", "01"))
        // nextStartedActivity removes the intent it returns, so the later check sees only the
        // start made by the reshoot.
        assertEquals(BehaviorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // Reports a 603 refusal straight to the result receiver, which opens the person-fail
        // screen with its reshoot button.
        FaceDetectResultReceiver().fail(ResponseException(603, "not the same person"))
        AppHarness.idle()
        AppHarness.tap(AppHarness.find(activity, activity.getString(R.string.reshoot_person))!!)
        AppHarness.idle()
        assertEquals(BehaviorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        FaceDetectResultReceiver().fail(ResponseException(603, "not the same person"))
        AppHarness.idle()
        // Back from the second fail screen must return to the web page, and draining every queued
        // start must find no further SDK screen.
        activity.onBackPressedDispatcher.onBackPressed()
        AppHarness.idle()
        assertEquals(R.id.productDetailFragment, destinationId())
        assertFalse(generateSequence { shadowOf(activity).nextStartedActivity }.any { it.component?.className == BehaviorActivity::class.java.name })
    }

    @Test
    fun paymentFaceModuleRunsEkycPayAndAnswersOne() {
        val web = open(backend.url + "vhk/credit").web!!
        // With user.face.plus.use left at N, the payment check goes through the same SDK captcha
        // as eKYC.
        call(web, "kk_gotoPaymentFaceModule", JSONObject().put("ekycScene", "withdraw"))
        pressSdkCaptcha()
        waitFor("the page's answer") { answer(web) != null }
        assertEquals(1, answer(web))
    }

    @Test
    fun paymentFaceModuleRoutesToFaceIdPayAndAnswersItsRefusal() {
        // Y sends the payment check to the other liveness flow; the camera permission is granted
        // so the flow does not stop at a permission request.
        AppHarness.backendSettings(backend.url, """{"user.face.plus.use":"Y"}""")
        try {
            shadowOf(activity.application).grantPermissions(android.Manifest.permission.CAMERA)
            val web = open(backend.url + "vhk/credit").web!!
            call(web, "kk_gotoPaymentFaceModule", JSONObject().put("ekycScene", "withdraw"))
            waitFor("the page's answer") { answer(web) != null }
            // The liveness SDK stand-in refuses at its model check, before any licence request.
            assertEquals(0, answer(web))
            // facePlus shows that the backend setting reached the app's config.
            assertTrue(FaceConfig.facePlus)
        } finally {
            AppHarness.backendSettings(backend.url, """{"user.face.plus.use":"N"}""")
        }
    }

    /** Answers the picker that the app opened as the system does: the chosen document's content URI. */
    private fun pick(name: String, bytes: ByteArray): Intent {
        // Writes the bytes into the app's files dir and exposes them through the app's
        // FileProvider authority, as a picker's content URI would be.
        val file = java.io.File(activity.filesDir, name).apply { writeBytes(bytes) }
        val uri = androidx.core.content.FileProvider.getUriForFile(activity, "com.valsalix.credit.fileprovider", file)
        // Takes the intent the app started for a result and delivers RESULT_OK with the URI as
        // data to that same request.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK, Intent().setData(uri))
        // The picker's intent is returned so tests can check which action the app used.
        return picker
    }

    /** The object the stub backend's OSS store keeps under [key]. */
    private fun stored(key: String) = java.io.File(backend.data, "oss/stub-bucket/$key")

    @Test
    fun limitFileIsUploadedAndItsKeyAnswered() {
        val web = open(backend.url + "vhk/credit").web!!
        call(web, "kk_selectLimitFile")
        val picker = pick("payslip.png", byteArrayOf(1, 2, 3, 4))
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        waitFor("the page's answer") { answer(web) != null }
        val answer = answer(web) as JSONObject
        assertEquals("payslip.png", answer.getString("fileName"))
        // filePath ends in /limit/ plus fileKey plus the picked file's extension: a key abc gives
        // .../limit/abc.png.
        assertTrue(answer.getString("filePath").contains("/limit/" + answer.getString("fileKey") + ".png"))
        // filePath is also the object's key in the store, so the bytes uploaded are compared with
        // the bytes picked.
        assertEquals(listOf<Byte>(1, 2, 3, 4), stored(answer.getString("filePath")).readBytes().toList())
    }

    @Test
    fun billFileIsUploadedAndHandedToThePage() {
        val web = open(backend.url + "vhk/credit").web!!
        call(web, "kk_selectBillFile")
        // The bridge answers true at once, before any file is picked; the upload's result reaches
        // the page later through appsearchbill.
        assertEquals(true, answer(web))
        // The bill picker uses ACTION_GET_CONTENT, unlike the limit file's ACTION_OPEN_DOCUMENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick("statement.pdf", "%PDF-1.4 bill".toByteArray()).action)
        waitFor("appsearchbill") { shadowOf(web).lastEvaluatedJavascript.contains("appsearchbill") }
        // Cuts the argument array out of the script text between h.apply(null, and )):undefined;
        // index 1 is the file name and index 2 is the stored key.
        val args = JSONArray(shadowOf(web).lastEvaluatedJavascript.substringAfter("h.apply(null,").substringBefore(")):undefined"))
        assertEquals("statement.pdf", args.getString(1))
        assertEquals("%PDF-1.4 bill", stored(args.getString(2)).readText())
    }

    @Test
    fun billPickerTakesOnlyPdf() {
        val web = open(backend.url + "vhk/credit").web!!
        call(web, "kk_selectBillFile")
        pick("photo.png", byteArrayOf(1, 2))
        AppHarness.idle()
        // A file that is not a PDF gets a toast and is never handed to the page.
        assertEquals(activity.getString(R.string.only_pdf), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertFalse(shadowOf(web).lastEvaluatedJavascript.contains("appsearchbill"))
    }

    @Test
    fun contactIsPickedAndAnswered() {
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        val web = open(backend.url + "vhk/credit").web!!
        call(web, "kk_selectContact")
        // The picker answered with a contact saved in the phone's contacts.
        AppHarness.answerContact(activity, "Chan Tai Man", " 91234567 ")
        // This answer is a JSON string that holds an object, so it is parsed a second time.
        val answer = JSONObject(answer(web) as String)
        assertEquals("Chan Tai Man", answer.getString("contactName"))
        assertEquals("91234567", answer.getString("contactPhone"))
    }

    @Test
    fun contactRefusedOnceIsExplainedThenAskedAgain() {
        // The start's requests (notifications, then location) first: Android takes one at a time.
        repeat(2) { AppHarness.answer(activity, "allow") }
        val web = open(backend.url + "vhk/credit").web!!
        call(web, "kk_selectContact")
        // A first refusal: the system advises a rationale, and the app explains before its Allow asks again.
        AppHarness.answer(activity, "deny")
        // If no Allow button is found, the failure message carries the view tree.
        AppHarness.tap(AppHarness.find(activity, activity.getString(R.string.allow)) ?: error(AppHarness.tree(activity)))
        // After the explanation, the system request for the contacts permission is pending again.
        assertEquals("permission android.permission.READ_CONTACTS", AppHarness.pendingRequest(activity))
        // A second: no rationale any more, only the toast.
        AppHarness.answer(activity, "deny")
        assertEquals(activity.getString(R.string.contact_access_permission), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fileIsDownloadedAndShared() {
        val web = open(backend.url + "vhk/credit").web!!
        call(web, "kk_downLoadFile", JSONObject().put("url", backend.url + "static/banner-welcome.png").put("fileName", "welcome.png"))
        waitFor("the page's answer") { answer(web) != null }
        // The answer is the path of the saved file.
        val file = java.io.File(answer(web) as String)
        assertEquals(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), file.parentFile)
        // The first four bytes are the PNG signature, so the image itself was saved and not an
        // error body.
        assertTrue(file.readBytes().take(4) == listOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()))
        // The share sheet starts only after the file is saved, so the test waits for it
        // separately.
        waitFor("the share sheet") { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the SEND intent that carries the type and the stream.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", send.type)
        val shared = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.valsalix.credit.fileprovider", shared.authority)
        // Reading through the shared URI gives the saved file's bytes, so the share points at that
        // file.
        assertEquals(file.readBytes().toList(), activity.contentResolver.openInputStream(shared)!!.use { it.readBytes() }.toList())
    }

    @Test
    fun aFileTheServerLacksIsNeitherSavedNorShared() {
        val web = open(backend.url + "vhk/credit").web!!
        call(web, "kk_downLoadFile", JSONObject().put("url", backend.url + "static/statement.pdf").put("fileName", "statement.pdf"))
        waitFor("the page's answer") { answer(web) != null }
        // For a missing file the callback gets JSON null, and nothing is written or offered for
        // sharing.
        assertEquals(JSONObject.NULL, answer(web))
        assertFalse(java.io.File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "statement.pdf").exists())
        // Drains every queued start and finds no chooser among them.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.none { it.action == Intent.ACTION_CHOOSER })
    }

    @Test
    fun sharedPdfReachesThePagesUpload() {
        val web = open(backend.url + "vhk/credit").web!!
        val pdf = java.io.File(activity.filesDir, "shared.pdf").apply { writeText("%PDF-1.4 shared") }
        val send = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM,
            androidx.core.content.FileProvider.getUriForFile(activity, "com.valsalix.credit.fileprovider", pdf))
        // The receiving activity takes the share, finishes at once and starts MainActivity.
        val receiver = Robolectric.buildActivity(com.valsalix.credit.ui.credit.FileReceiveActivity::class.java, send).create().also { screens.add { it.destroy() } }.get()
        assertTrue(receiver.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(receiver).nextStartedActivity.component?.className)
        AppHarness.idle()
        // The page is asked whether it takes an upload now; its script answers true.
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("getUploadFileState"))
        // Replies as if the script had returned the quoted string "true"; only after this reply
        // does the upload begin.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue(JSONObject.quote("true"))
        waitFor("appsearchbill") { shadowOf(web).lastEvaluatedJavascript.contains("appsearchbill") }
        val args = JSONArray(shadowOf(web).lastEvaluatedJavascript.substringAfter("h.apply(null,").substringBefore(")):undefined"))
        assertEquals("shared.pdf", args.getString(1))
        assertEquals("%PDF-1.4 shared", stored(args.getString(2)).readText())
    }

    /**
     * Null when the controller has no current destination.
     */
    private fun destinationId() = activity.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id

    @Test
    fun pageLoadsAndBridgeAnswers() {
        val url = backend.url + "vhk/credit"
        val fragment = open(url)
        val web = fragment.web!!
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // Progress reported by the chrome client goes to the layout's loading bar.
        shadowOf(web).webChromeClient.onProgressChanged(web, 60)
        assertEquals(60, (fragment.view as WebLayout).loadingView.progress)

        call(web, "kk_getTokenValue")
        // The token is checked as non-empty first, so the next check cannot pass on an empty
        // match.
        assertTrue(LoginUser.accessToken.isNotEmpty())
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("\"${LoginUser.accessToken}\""))
        call(web, "kk_getNativeLanguage")
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("\"$language\""))
        // Each call also returns the bridge's envelope synchronously: code 0 with data on success,
        // -1 for an unknown method name.
        val bar = JSONObject(call(web, "kk_statusBarHeight"))
        assertEquals(0, bar.getInt("code"))
        assertTrue(bar.has("data"))
        assertEquals(-1, JSONObject(call(web, "kk_noSuchCall")).getInt("code"))
    }

    @Test
    fun hostErrorShowsRetry() {
        val fragment = open(backend.url + "vhk/credit")
        val web = fragment.web!!
        val layout = fragment.view as WebLayout
        // A main-frame request and a refused-connection error, handed straight to the client as
        // the WebView would hand them.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(backend.url + "vhk/credit")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_CONNECT
            override fun getDescription() = "net::ERR_CONNECTION_REFUSED"
        }
        shadowOf(web).webViewClient.onReceivedError(web, request, error)
        assertEquals(View.VISIBLE, layout.netErrorLayout.visibility)
        // Retry hides the error layout and reloads the page exactly once.
        layout.netErrorLayout.retryBt.performClick()
        assertEquals(View.GONE, layout.netErrorLayout.visibility)
        assertEquals(1, shadowOf(web).reloadInvocations)
    }

    @Test
    fun backWithoutHistoryLeavesThePage() {
        val fragment = open(backend.url + "vhk/credit")
        // With no history, back is not taken by the WebView, so navigation leaves the web
        // destination.
        shadowOf(fragment.web!!).setCanGoBack(false)
        activity.onBackPressedDispatcher.onBackPressed()
        AppHarness.idle()
        assertFalse(activity.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id == R.id.productDetailFragment)
    }

    @Test
    fun refusedCheckOpensItsFailScreen() {
        open(backend.url + "vhk/credit")
        // 602 leads to the eKYC fail screen, not the person-fail screen that 603 opens.
        FaceDetectResultReceiver().fail(ResponseException(602, "ekyc refused"))
        AppHarness.idle()
        assertEquals(R.id.ekycFailFragment, activity.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id)
    }
}
