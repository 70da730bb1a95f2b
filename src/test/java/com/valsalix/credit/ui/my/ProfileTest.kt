/*
 * Tests the nickname and avatar pages and the config page opened from the logo. Each test starts
 * the app itself through start(), so it can restart with finish() and start() and stay the same
 * user, because phone is fixed per instance. openNickAndAvatar walks My, settings and the nickname
 * and avatar page, then allows any pending permission dialogs. Uploads and image loads finish on
 * their own threads, so until() polls the app and the backend. The backend's user record, read
 * with the current token, is checked for the saved avatar path.
 */
package com.valsalix.credit.ui.my

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.valsalix.base.AppRepository
import com.valsalix.credit.AppHarness
import com.valsalix.credit.AppTestRunner
import com.valsalix.credit.R
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The nickname and avatar pages and the debug config page, behind login against the stub backend. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ProfileTest {
    private val backend = AppHarness.backend()
    private lateinit var activity: Activity
    /**
     * Fixed for the instance so a restart logs in as the same user; start() stores the new token
     * each time.
     */
    private val phone = "9" + (1000000..9999999).random()
    private var token = ""

    private fun start() {
        AppHarness.startApp(backend.url)
        activity = AppHarness.launchMain().get()
        token = AppHarness.loginAs(backend.url, phone).accessToken!!
        // The login's own pop-up (the biometric offer) is closed, as the user would.
        AppHarness.popups(activity).forEach { it.dismiss() }
        AppHarness.idle()
    }

    @After
    fun tearDown() = AppHarness.finish()

    private fun tap(key: String) {
        AppHarness.tap(AppHarness.find(activity, key) ?: error("no view \"$key\" in\n" + AppHarness.tree(activity)))
        AppHarness.idle()
    }

    private fun text(id: Int) = activity.getString(id)

    private fun destination() = AppHarness.destination(activity).substringBefore(' ')

    /**
     * All visible views of type under root, in pre-order. An invisible view hides its whole
     * subtree. The default root is this activity window's decor view.
     */
    private fun <T : View> views(type: Class<T>, root: View = activity.window.decorView): List<T> =
        if (root.visibility != View.VISIBLE) emptyList()
        else listOfNotNull(type.takeIf { it.isInstance(root) }?.cast(root)) +
            ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(type, g.getChildAt(it)) } } ?: emptyList())

    private fun user() = Json.parseToJsonElement(
        OkHttpClient().newCall(
            Request.Builder().url(backend.url + "stub/state").header("Authorization", "Bearer $token").build()
        ).execute().use { it.body!!.string() }
    ).jsonObject.let { it["data"]?.jsonObject ?: it }

    /**
     * Returns the path only when it is a JSON string; a field that is absent or null gives null.
     */
    private fun imagePath() = user()["imagePath"]?.jsonPrimitive?.takeIf { it.isString }?.content

    /** Runs the app until [done] holds: the upload and the image load run on their own threads. */
    private fun until(done: () -> Boolean) {
        // Wall time of 20 seconds, and each round runs the app through AppHarness.idle(500). The
        // final assertTrue fails if the condition still does not hold.
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) AppHarness.idle(500)
        assertTrue(done())
    }

    private fun openNickAndAvatar() {
        tap(text(R.string.title_my))
        tap(text(R.string.setting))
        tap(text(R.string.nicknames_and_avatars))
        assertEquals("nickAndAvatarFragment", destination())
        // The system's dialogs for the app's permission requests so far (notifications, location), allowed.
        while (AppHarness.pendingRequest(activity)?.startsWith("permission") == true) AppHarness.answer(activity, "allow")
    }

    /** The avatar row's image, once it shows one. */
    private fun avatarShown() = views(ImageView::class.java).any { AppHarness.idName(it) == "iv_avatar" && it.drawable != null }

    /**
     * An 8x8 RGB PNG written to a temp file with the JVM's own imaging classes; the pickers are
     * answered with its path.
     */
    private fun image(): File = File.createTempFile("avatar", ".png").apply {
        val picture = java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB)
        javax.imageio.ImageIO.write(picture, "png", this)
    }

    @Test
    fun nicknameIsSavedAndShownAgainAfterARestart() {
        start()
        openNickAndAvatar()
        tap(text(R.string.set_nickname))
        assertEquals("nickFragment", destination())
        AppHarness.type(views(EditText::class.java).single(), "Ada Lovelace")
        tap(text(R.string.confirm))
        assertEquals("nickAndAvatarFragment", destination())
        assertNotNull(AppHarness.find(activity, "Ada Lovelace"))

        // Restart: the same phone logs in again with a new token, and the nickname must still
        // show.
        AppHarness.finish()
        start()
        openNickAndAvatar()
        assertNotNull(AppHarness.tree(activity), AppHarness.find(activity, "Ada Lovelace"))
    }

    @Test
    fun avatarPickedFromTheAlbumIsUploadedAndShown() {
        start()
        openNickAndAvatar()
        tap(text(R.string.set_avatar))
        tap(text(R.string.select_form_album))
        // The album picker is answered with the file's path.
        AppHarness.answer(activity, image().path)
        // The stored path begins with "app/", and the file must then lie under oss/stub-bucket in
        // backend.data.
        until { imagePath()?.startsWith("app/") == true }
        val stored = File(backend.data, "oss/stub-bucket/" + imagePath())
        assertTrue(stored.path, stored.isFile)
        until { avatarShown() }
    }

    @Test
    fun photoTakenAfterTheCameraIsAllowedIsUploaded() {
        start()
        openNickAndAvatar()
        tap(text(R.string.set_avatar))
        tap(text(R.string.take_photo))
        // The first answer allows the camera and the second returns the photo.
        AppHarness.answer(activity, "allow")
        AppHarness.answer(activity, image().path)
        until { imagePath()?.startsWith("app/") == true }
        assertTrue(File(backend.data, "oss/stub-bucket/" + imagePath()).isFile)
    }

    @Test
    fun refusedCameraOpensTheAppsSettingsPage() {
        start()
        openNickAndAvatar()
        tap(text(R.string.set_avatar))
        tap(text(R.string.take_photo))
        // After the denial, the pending request is the app's own settings page, matched by its
        // action.
        AppHarness.answer(activity, "deny")
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, AppHarness.pendingRequest(activity))
    }

    @Test
    fun defaultAvatarIsChosen() {
        start()
        openNickAndAvatar()
        tap(text(R.string.set_avatar))
        tap(text(R.string.select_system_default_avatar))
        assertEquals("defaultAvatarFragment", destination())
        // Waits until all three avatar rows exist before tapping the first one.
        until { views(View::class.java).count { AppHarness.idName(it) == "item_avatar" } == 3 }
        // The first avatar's check box, which leaves the tap to its row.
        AppHarness.tap(views(View::class.java).first { AppHarness.idName(it) == "cb_select" })
        AppHarness.idle()
        tap(text(R.string.confirm))
        assertEquals("Updated", ShadowToast.getTextOfLatestToast())
        // Choosing the first default avatar stores its static path on the backend.
        assertEquals("/static/avatar-1.png", imagePath())
        assertEquals("nickAndAvatarFragment", destination())
        until { avatarShown() }
    }

    @Test
    fun configPageOpensFromTheLogoAndItsSwitchChangesTheSetting() {
        start()
        // The setting is put back in finally, so a failed step does not leave it flipped for other
        // tests.
        val before = AppRepository.h5Debug
        try {
            tap(text(R.string.title_my))
            val logo = views(MyPageLayout::class.java).single().tabTitleBar.logo
            // Five clicks on the logo of the My page title bar open the config page.
            repeat(5) { logo.performClick() }
            AppHarness.idle()
            assertEquals("configFragment", destination())
            // The row is found by its label text exactly as the page shows it.
            val row = AppHarness.find(activity, "h5调试")!!.parent as ViewGroup
            row.findViewById<View>(R.id.swb_biome).performClick()
            AppHarness.idle()
            assertEquals(!before, AppRepository.h5Debug)
        } finally {
            AppRepository.h5Debug = before
        }
    }
}
