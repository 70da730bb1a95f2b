/*
 * Checks how the app handles FCM pushes. Each test starts the app against the stub backend, then
 * hands a message or a new token to the harness, which delivers it to the app's messaging service.
 * The logout test first ends the session at the backend, so the app's login check after the dialog
 * meets an ended session.
 */
package com.valsalix.credit

import androidx.navigation.findNavController
import com.valsalix.base.AppRepository
import com.valsalix.base.api.Apis
import com.valsalix.credit.config.LoginUser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Push messages reach the app through its messaging service, as FCM delivers them. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PushTest {
    private lateinit var backend: AppHarness.Backend

    @Before
    fun setUp() {
        backend = AppHarness.backend()
        AppHarness.startApp(backend.url)
    }

    /** The server has ended the session (another device logged in): DELETE /api/credit/logout. */
    private fun endSession(token: String) {
        // A plain OkHttp call straight to the backend, outside the app's own client, carrying the
        // session's bearer token.
        val request = Request.Builder().url(backend.url + "api/credit/logout")
            .header("Authorization", "Bearer $token").delete().build()
        // The response is closed unread, so only the backend's side effect counts.
        OkHttpClient().newCall(request).execute().close()
    }

    @Test
    fun logoutPushShowsItsDialogAndItsButtonChecksTheLogin() {
        val activity = AppHarness.launchMain().get()
        val session = AppHarness.loginAs(backend.url, "61234567")
        endSession(session.accessToken!!)

        // A data message of type Logout with a title and a body, delivered while the app is in the
        // foreground.
        AppHarness.push(mapOf("type" to "Logout"), "Signed out", "Your account was signed in on another phone")

        assertNotNull(AppHarness.find(activity, "Signed out"))
        assertNotNull(AppHarness.find(activity, "Your account was signed in on another phone"))
        AppHarness.tap(AppHarness.find(activity, activity.getString(R.string.sure))!!)
        AppHarness.idle()
        // The check met the ended session (code 102): the app's token is cleared.
        assertTrue(LoginUser.accessToken.isEmpty())
    }

    @Test
    fun newTokenIsStored() {
        // A push that carries only a new token, with no message.
        AppHarness.push(token = "fcm-token-1")
        assertEquals("fcm-token-1", AppRepository.pushToken)
    }

    @Test
    fun notificationTapOpensTheMessageCentre() {
        val controller = AppHarness.launchMain()
        AppHarness.loginAs(backend.url, "61234568")
        // The app in the background: FCM shows the notification itself.
        AppHarness.toBackground(controller)
        AppHarness.push(mapOf("type" to "msgCenter"), "New message", "You have a new message")
        // Taps the notification, which brings the activity back with its intent.
        AppHarness.tapLatestNotification(controller)
        AppHarness.idle()
        // handleIntent checked the login with the tag; the live session opens the message centre.
        val nav = controller.get().findNavController(R.id.nav_host_fragment_activity_main)
        // The message centre opens as the product detail destination, with the message centre
        // address as its url argument.
        assertEquals(R.id.productDetailFragment, nav.currentDestination?.id)
        assertEquals(Apis.MSG_CENTER, nav.currentBackStackEntry?.arguments?.getString("url"))
    }
}
