/*
 * Checks analytics, logging, crash handling and device collection against a fresh stub backend per
 * test. setUp creates the backend and starts the app with its URL; tests that need a session call
 * launchMain before loginAs. Device records are read from backend.data under
 * devices/<userId>.jsonl and polled for up to ten seconds while the harness idles, because
 * collection can finish after loginAs returns.
 */
package com.valsalix.credit

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.telephony.TelephonyManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.valsalix.credit.event.FacebookEvent
import com.valsalix.credit.event.appsflyer.AppsflyerEvent
import com.valsalix.credit.event.facebookEvent
import com.valsalix.credit.event.logEvent
import com.valsalix.credit.exception.CrashUncaughtExceptionHandler
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import timber.log.Timber
import java.io.File

/** Analytics, logging, crash handling and the device collection as App.onCreate and a login run them. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyLoad.ON)
class EventsTest {
    /**
     * Set in setUp before each test.
     */
    private lateinit var backend: AppHarness.Backend

    @Before
    fun setUp() {
        backend = AppHarness.backend()
        AppHarness.startApp(backend.url)
    }

    @Test
    fun loginAndClickEventsReachTheAnalyticsSdks() {
        AppHarness.launchMain()
        // OnLoginEvent: Firebase and Sensors Data user ids, LoginResult and sign_up.
        val session = AppHarness.loginAs(backend.url, "61234570")
        // App.onCreate started Sensors Data, so it keeps the login's user id.
        assertEquals(session.userId.toString(), SensorsDataAPI.sharedInstance().loginId)
        "ClickLoginButton".logEvent { param("login_method", "SMS") }
        "ClickLoginButton".facebookEvent()
        FacebookEvent.track(FacebookEvent.clickLoginButton)
        AppsflyerEvent.sendEvent(AppsflyerEvent.clickLoginButton) { put("login_method", "SMS") }
        // The test has no assertion after these calls: it passes when the sends do not throw and
        // the queued work runs.
        AppHarness.idle()
    }

    @Test
    fun timberWritesToTheCacheLog() {
        Timber.d("cached line")
        val folder = File(RuntimeEnvironment.getApplication().externalCacheDir, "log")
        // Any file under externalCacheDir/log will do, as long as it holds the line with its
        // newline; a missing folder gives no files and fails.
        assertTrue(folder.listFiles().orEmpty().any { it.readText().contains("cached line\n") })
    }

    @Test
    fun crashHandlersAreInstalled() {
        // Identity check: the handler must be that very object.
        assertSame(CrashUncaughtExceptionHandler, Thread.getDefaultUncaughtExceptionHandler())
        // An error no subscriber takes goes to the RxJavaPlugins handler, not to the thread.
        Observable.error<Int>(IllegalStateException("undelivered")).subscribe()
    }

    @Test
    fun loginSendsTheDeviceRecords() {
        val app = RuntimeEnvironment.getApplication()
        // Permission, provider and a fix are all set before launch, so the collection run by the
        // login finds a location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.28; longitude = 114.16; time = System.currentTimeMillis()
        })
        AppHarness.launchMain()
        val session = AppHarness.loginAs(backend.url, "61234571")
        val file = File(backend.data, "devices/${session.userId}.jsonl")
        val end = System.currentTimeMillis() + 10000
        // Polls every 200 ms for up to ten seconds until the file has three lines; if it never
        // does, the count assertion below fails.
        while ((!file.isFile || file.readLines().size < 3) && System.currentTimeMillis() < end) AppHarness.idle(200)
        // The anti-fraud SDK's record, the base record (no contacts granted: {}) and the location.
        val records = file.readLines()
        assertEquals(3, records.size)
        // The match needs the exact spacing "\"latitude\": 22.28" in the stored line.
        assertTrue(records.any { it.contains("\"latitude\": 22.28") })
    }

    @Test
    fun theAntiFraudRecordHoldsTheSimAndTheScoreOfTheInstalledApps() {
        val app = RuntimeEnvironment.getApplication()
        // The label of each mapping-table line is the text before its first comma. The test needs
        // at least 31 lines, since it uses known[30].
        val known = app.assets.open("mapping_table.txt").bufferedReader().readLines().map { it.substringBefore(',') }
        // TFLiteUtil scores the newest 30 installed apps that its mapping table knows.
        known.take(30).forEachIndexed { i, label -> AppHarness.install("com.example.app$i", label) }
        AppHarness.launchMain()
        val first = antiFraudRecord(AppHarness.loginAs(backend.url, "61234572").userId)
        assertEquals("356938035643809", first.getString("imei"))
        assertEquals("454001234567890", first.getString("imsi"))
        assertEquals("+85261234567", first.getString("phoneNumber"))
        assertEquals("45400", first.getString("networkOperator"))
        assertEquals(TelephonyManager.SIM_STATE_READY, first.getInt("simState"))
        assertEquals("22136", first.getString("cellCid"))
        assertTrue(first.getDouble("appScore") != -999.0)
        // Removes one scored app and installs the 31st known label, so the known installed apps
        // differ at the second login.
        shadowOf(app.packageManager).removePackage("com.example.app2")
        AppHarness.install("com.example.app30", known[30])
        // A new phone number gives a new user, so the second record goes to its own file.
        val second = antiFraudRecord(AppHarness.loginAs(backend.url, "61234573").userId)
        // A delta of 0.0 means any difference between the two scores passes.
        assertNotEquals(first.getDouble("appScore"), second.getDouble("appScore"), 0.0)
    }

    /** The anti-fraud collector's record among the user's stored device records. */
    private fun antiFraudRecord(userId: Any?): JSONObject {
        val file = File(backend.data, "devices/$userId.jsonl")
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            // Takes the body of the first stored line that has an imei field, and keeps polling
            // until one appears.
            if (file.isFile) file.readLines().mapNotNull { JSONObject(it).optJSONObject("body") }.firstOrNull { it.has("imei") }?.let { return it }
            AppHarness.idle(200)
        }
        // Reached only when no such record appears within ten seconds.
        throw AssertionError("no anti-fraud record in $file")
    }
}
