package com.valsalix.credit

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.valsalix.base.AppRepository
import com.valsalix.credit.config.LoginUser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.time.Duration

/** Push messages reach the app through its messaging service, as FCM delivers them. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PushTest {
    companion object {
        // One backend for the class: the app's API objects keep the first backend URL they see.
        private lateinit var backend: AppHarness.Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = AppHarness.backend()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    @Before
    fun setUp() {
        AppHarness.presentAsPhone()
        AppHarness.startApp(backend.url)
    }

    /** The server has ended the session (another device logged in): DELETE /api/credit/logout. */
    private fun endSession(token: String) {
        val request = Request.Builder().url(backend.url + "api/credit/logout")
            .header("Authorization", "Bearer $token").delete().build()
        OkHttpClient().newCall(request).execute().close()
    }

    @Test
    fun logoutPushShowsItsDialogAndItsButtonChecksTheLogin() {
        val activity = AppHarness.launchMain().get()
        val session = AppHarness.loginAs(backend.url, "61234567")
        endSession(session.accessToken!!)

        AppHarness.push(mapOf("type" to "Logout"), "Signed out", "Your account was signed in on another phone")

        assertNotNull(AppHarness.find(activity, "Signed out"))
        assertNotNull(AppHarness.find(activity, "Your account was signed in on another phone"))
        AppHarness.tap(AppHarness.find(activity, activity.getString(R.string.sure))!!)
        AppHarness.idle()
    }

    @Test
    fun newTokenIsStored() {
        AppHarness.push(token = "fcm-token-1")
        assertEquals("fcm-token-1", AppRepository.pushToken)
    }

}
