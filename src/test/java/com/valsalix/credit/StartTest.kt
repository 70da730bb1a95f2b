/*
 * Checks how the app starts against the stub backend. setUp only gets the backend, so each test
 * can change backend settings before startApp wherever something read at start depends on them.
 * Settings changed for a test are put back in finally blocks, and tearDown closes the app after
 * each test.
 */
package com.valsalix.credit

import com.valsalix.base.AppRepository
import com.valsalix.credit.config.AppConfig
import com.valsalix.credit.ui.dialog.DialogConfirm2
import com.valsalix.credit.ui.dialog.UpdateDialog
import com.valsalix.credit.ui.main.MainActivityContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The app's start: App.onCreate and its listeners, MainActivity, the common config and the version check. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyLoad.ON)
class StartTest {
    private lateinit var backend: AppHarness.Backend

    @Before
    fun setUp() {
        backend = AppHarness.backend()
    }

    @After
    fun tearDown() = AppHarness.finish()

    @Test
    fun startsOnTheHomeTab() {
        AppHarness.startApp(backend.url)
        // CacheIdOnAppCreate gave the device an id; the online button and the tabs are there.
        assertTrue(AppRepository.deviceId.isNotEmpty())
        val activity = AppHarness.launchMain().get()
        // MainActivityContextProvider must hand out the launched activity itself.
        assertSame(activity, MainActivityContextProvider.get())
        assertEquals("navigation_home (Home)", AppHarness.destination(activity))
        // Each tab label and the button's id name must be found on screen. The missing one becomes
        // the failure message.
        listOf("Home", "Loan", "Bill", "My", "bt_online").forEach { assertTrue(it, AppHarness.find(activity, it) != null) }
    }

    @Test
    fun takesTheCommonConfigFromTheBackend() {
        // Set before the app starts, so the start reads these values. The finally writes back 60
        // and Y for later tests.
        AppHarness.backendSettings(backend.url, """{"sms.smsSendInterval":"90","user.login.newLoginEmailSwitch":"N"}""")
        try {
            AppHarness.startApp(backend.url)
            AppHarness.launchMain()
            assertEquals(90L, AppConfig.codeTime)
            assertFalse(AppConfig.showEmail)
        } finally {
            AppHarness.backendSettings(backend.url, """{"sms.smsSendInterval":"60","user.login.newLoginEmailSwitch":"Y"}""")
        }
    }

    @Test
    fun aNewInstallShowsThePrivacyStatementUntilItsAgreeButton() {
        AppHarness.startApp(backend.url)
        // Cleared after startApp and before the launch, so MainActivity behaves as on a new
        // install.
        AppRepository.isAgreeStatement = false
        var activity = AppHarness.launchMain().get()
        assertTrue(AppHarness.popups(activity).single() is DialogConfirm2)
        // The dialog's agree button, found by its label.
        AppHarness.tap(AppHarness.find(activity, "同意")!!)
        AppHarness.idle()
        // Closing and relaunching shows that the agreement was stored, because no dialog appears
        // the second time.
        AppHarness.finish()
        activity = AppHarness.launchMain().get()
        assertTrue(AppHarness.popups(activity).isEmpty())
    }

    /** The app started while the backend gives [minimum] and [latest] as its versions (the usual ones after). */
    private fun startWithVersions(minimum: String, latest: String): android.app.Activity {
        // The usual setting is saved first. The finally restores it only after the return value is
        // computed, so both the start and the launch saw the test's versions.
        val usual = AppHarness.backendSetting(backend.url, "app.version")
        AppHarness.backendSettings(
            backend.url,
            """{"app.version":{"minimum":"$minimum","latest":"$latest","jumpUrl":"https://example.invalid/app","message":"Fixes"}}"""
        )
        try {
            AppHarness.startApp(backend.url)
            return AppHarness.launchMain().get()
        } finally {
            AppHarness.backendSettings(backend.url, """{"app.version":$usual}""")
        }
    }

    @Test
    fun aNewerVersionIsOfferedToTheAppsOwn() {
        val activity = startWithVersions("1.6.6", "1.6.7")
        // The app is at the minimum (BuildConfig's 1.6.6): the update is offered, with its cancel button.
        val dialog = AppHarness.popups(activity).single() as UpdateDialog
        assertEquals(android.view.View.VISIBLE, dialog.findViewById<android.view.View>(R.id.bt_cancel).visibility)
    }

    @Test
    fun anOutdatedVersionMustUpdate() {
        // A minimum above the app's own version makes the update forced.
        val activity = startWithVersions("9.0.0", "9.1.0")
        val dialog = AppHarness.popups(activity).single() as UpdateDialog
        // The dialog shows the latest version with a V in front of it.
        assertEquals("V9.1.0", AppHarness.find(activity, "tv_version").let { (it as android.widget.TextView).text.toString() })
        // A forced update has no cancel button.
        assertEquals(android.view.View.GONE, dialog.findViewById<android.view.View>(R.id.bt_cancel).visibility)
    }
}
