/*
 * Exercises the My tab and the settings pages behind it, with each test logged in as a fresh
 * random user. setUp starts the app, launches MainActivity, logs in and dismisses the login
 * pop-ups. It then routes NavManager's navigation events both into a list and into the real nav
 * controller. tearDown takes the activity through pause, stop and destroy. Tests find views by
 * visible text fetched with getString, so they follow the current locale, and they check where the
 * app is by the destination's name. user() reads the stub backend's record of the user, so a
 * switch can be checked on the server side.
 */
package com.valsalix.credit.ui.my

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.AppHarness
import com.valsalix.credit.AppTestRunner
import com.valsalix.credit.R
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.widget.DelaySwitchButton
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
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
import org.robolectric.shadows.ShadowToast

/** The My tab, its settings and their pages, begun behind login against the stub backend. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyLoad.ON)
class MyTabTest {
    /**
     * One backend per test instance, since JUnit makes a new instance for each test.
     */
    private val backend = AppHarness.backend()
    private lateinit var controller: org.robolectric.android.controller.ActivityController<*>
    private lateinit var activity: Activity
    /**
     * Set by setUp from the login; user() needs it to read this user's state.
     */
    private var token = ""

    /** Where the app navigated through NavManager, in order (forwarded to the nav controller as MainActivity does). */
    private val navigated = ArrayList<NavDirections>()

    @Before
    fun setUp() {
        AppHarness.startApp(backend.url)
        controller = AppHarness.launchMain()
        activity = controller.get() as Activity
        // "9" followed by seven random digits, e.g. "94821733", gives a fresh user per test, whose
        // token is kept.
        token = AppHarness.loginAs(backend.url, "9" + (1000000..9999999).random()).accessToken!!
        // The login's own pop-ups (the biometric offer) are closed, as the user would.
        AppHarness.popups(activity).forEach { it.dismiss() }
        AppHarness.idle()
        // Each event is recorded before it is forwarded, so navigated holds it even when navigate
        // throws and runCatching swallows the error.
        NavManager.setOnNavEvent {
            navigated.add(it)
            runCatching { activity.findNavController(R.id.nav_host_fragment_activity_main).navigate(it) }
        }
    }

    /** The My tab's calls (EDDA pop-up query) end here, not in the next test class. */
    @org.junit.After
    fun tearDown() {
        AppHarness.idle()
        controller.pause().stop().destroy()
        AppHarness.idle()
    }

    /**
     * A missing view fails the test with the whole view tree in the message, showing what was
     * there instead.
     */
    private fun tap(key: String) {
        AppHarness.tap(AppHarness.find(activity, key) ?: error("no view \"$key\" in\n" + AppHarness.tree(activity)))
        AppHarness.idle()
    }

    private fun text(id: Int) = activity.getString(id)

    /**
     * The harness gives a name followed by a space and a label, as in "navigation_loan (Loan)";
     * only the name is kept.
     */
    private fun destination() = AppHarness.destination(activity).substringBefore(' ')

    /**
     * Reads the stub's state for this user. The fields sit under data when the answer wraps them,
     * and at the top level otherwise.
     */
    private fun user() = Json.parseToJsonElement(
        OkHttpClient().newCall(
            Request.Builder().url(backend.url + "stub/state").header("Authorization", "Bearer $token").build()
        ).execute().use { it.body!!.string() }
    ).jsonObject.let { it["data"]?.jsonObject ?: it }

    /**
     * A promote flag as text; the !! fails the test if the field is missing.
     */
    private fun promote(key: String) = user()["promote"]!!.jsonObject[key]!!.jsonPrimitive.content

    /** The switch on the notification row named [name]. */
    private fun switchOf(name: String): DelaySwitchButton =
        (AppHarness.find(activity, name)!!.parent as android.view.ViewGroup).findViewById(R.id.swb_biome)

    private fun openSettings() {
        tap(text(R.string.title_my))
        tap(text(R.string.setting))
        assertEquals("settingFragment", destination())
    }

    @Test
    fun myPageShowsTheBackendsNickname() {
        AppHarness.backendState(backend.url, token, """{"nickName":"Ada"}""")
        tap(text(R.string.title_my))
        assertEquals("navigation_my", destination())
        assertNotNull(AppHarness.tree(activity), AppHarness.find(activity, "Ada"))
    }

    @Test
    fun safeExitLogsOut() {
        openSettings()
        tap(text(R.string.safe_exit))
        assertTrue(LoginUser.accessToken.isEmpty())
    }

    @Test
    fun notificationSwitchChangesTheBackendAndRefusesAFourthTap() {
        openSettings()
        tap(text(R.string.notice_manager))
        assertEquals("notifyManagerFragment", destination())
        val sms = text(R.string.sms)
        // The first tap turns SMS off on the backend. After the second and third taps it still
        // reads "0". The fourth tap is refused with the operate_frequently toast, and the value
        // stays the same.
        switchOf(sms).performClick(); AppHarness.idle()
        assertEquals("0", promote("promoteSms"))
        assertTrue(!switchOf(sms).isChecked)
        switchOf(sms).performClick(); AppHarness.idle()
        switchOf(sms).performClick(); AppHarness.idle()
        assertEquals("0", promote("promoteSms"))
        switchOf(sms).performClick(); AppHarness.idle()
        assertEquals(text(R.string.operate_frequently), ShadowToast.getTextOfLatestToast())
        assertEquals("0", promote("promoteSms"))
    }

    @Test
    fun languageSwitchShowsChinese() {
        openSettings()
        tap(text(R.string.switch_language))
        assertEquals("switchLanguageFragment", destination())
        tap(text(R.string.traditional_chinese))
        // The locale is set for the whole application through AppCompatDelegate, and the first
        // entry's language is checked.
        assertEquals("zh", AppCompatDelegate.getApplicationLocales()[0]?.language)
        // Applied as Android applies it: MainActivity comes back in Chinese (res/values-zh).
        AppHarness.applyLocales()
        // The activity is made again, so its reference is taken again from the controller.
        activity = controller.get() as Activity
        assertNotNull(AppHarness.tree(activity), AppHarness.find(activity, "語言"))
    }

    @Test
    fun deleteAccountReachesItsPage() {
        openSettings()
        tap(text(R.string.delete_account))
        assertEquals("deleteAccountFragment", destination())
        println(AppHarness.tree(activity))
    }

    @Test
    fun aboutPagesOpen() {
        tap(text(R.string.title_my))
        tap(text(R.string.about))
        assertEquals("aboutFragment", destination())
        tap(text(R.string.brand))
        assertEquals("brandFragment", destination())
        (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed(); AppHarness.idle()
        tap(text(R.string.conditions))
        assertEquals("conditionsFragment", destination())
        tap(text(R.string.privacy_policy_tatement))
        // The privacy link goes through NavManager with action_to_web, so it is checked in the
        // recorded events, address included.
        assertEquals(R.id.action_to_web, navigated.last().actionId)
        assertEquals(Apis.PRIVACY_AGREEMENT, navigated.last().arguments.getString("url"))
        // Contact us is opened directly on the nav controller; tapping the email address must put
        // that same text on the clipboard.
        activity.findNavController(R.id.nav_host_fragment_activity_main).navigate(R.id.contactUsFragment); AppHarness.idle()
        tap(text(R.string.email_address2))
        val clip = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(text(R.string.email_address2), clip.primaryClip?.getItemAt(0)?.text?.toString())
    }
}
