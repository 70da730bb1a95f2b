package com.valsalix.credit

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.findNavController
import com.valsalix.base.UserRepository
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.ui.login.LoginOutExecute
import com.valsalix.credit.ui.login.LoginWay
import com.valsalix.credit.ui.login.loginSuccess
import com.valsalix.credit.ui.login.register.login.CodeLoginLayout2
import com.valsalix.credit.widget.DelaySwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast

/** Login, registration and passwords, driven through the app's screens from MainActivity. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyLoad.ON)
class LoginTest {
    private lateinit var backend: AppHarness.Backend
    private val phone = "3${1234567 + next++}"

    companion object {
        // Each test its own phone: the shared stub backend spaces out codes per phone.
        private var next = 0
    }

    @Before
    fun setUp() {
        backend = AppHarness.backend()
        AppHarness.startApp(backend.url)
    }

    private fun <T : View> Activity.all(type: Class<T>, root: View = window.decorView): List<T> {
        val out = ArrayList<T>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (type.isInstance(v)) out.add(type.cast(v)!!)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun Activity.text(id: Int) = getString(id)

    private fun toast(): String? =
        (ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_msg))?.text?.toString()

    /** Logs in, as from the Home screen's login button. */
    private fun loginRegistered() {
        loginSuccess("HomeFragment", LoginWay.CodeLogin, phone, AppHarness.takeSession(backend.url, phone))
        AppHarness.idle()
    }

    private fun Activity.shows(text: String) = AppHarness.find(this, text) != null

    private fun openCodeLogin(): Pair<Activity, CodeLoginLayout2> {
        val activity = AppHarness.launchMain().get()
        AppHarness.tap(AppHarness.find(activity, activity.text(R.string.register_login))!!)
        AppHarness.idle()
        assertTrue(AppHarness.destination(activity).startsWith("registerLoginFragment"))
        return activity to activity.all(CodeLoginLayout2::class.java).first()
    }

    @Test
    fun homeLoginLeadsToRegisterLoginWhoseChecksRefuseOnScreen() {
        val (activity, layout) = openCodeLogin()
        val group = layout.codeLoginGroup
        AppHarness.type(group.phoneGroup.inputView, "3123456")
        AppHarness.type(group.codeGroup.inputView, "123456")
        assertFalse(group.loginButton.isEnabled)
        // A 7-digit phone is no phone: the code button asks nothing of the backend.
        AppHarness.tap(group.codeGroup.getCodeBt)
        AppHarness.idle()
        assertFalse(activity.shows("Phone number is empty or could not be read"))

        AppHarness.type(group.phoneGroup.inputView, phone)
        assertTrue(group.loginButton.isEnabled)
        AppHarness.tap(group.loginButton)
        AppHarness.idle()
        assertEquals(activity.text(R.string.pl_read_agree), toast())
        assertTrue(AppHarness.destination(activity).startsWith("registerLoginFragment"))
    }

    @Test
    fun backFromALinkOfTheLoginCardReturnsToTheLoginPage() {
        val (activity, layout) = openCodeLogin()
        val (agreement, link) = activity.all(TextView::class.java, layout).firstNotNullOf { v ->
            (v.text as? android.text.Spanned)?.let { it.getSpans(0, it.length, android.text.style.ClickableSpan::class.java).lastOrNull() }?.let { v to it }
        }
        link.onClick(agreement)
        AppHarness.idle()
        assertTrue(AppHarness.destination(activity), AppHarness.destination(activity).startsWith("productDetailFragment"))
        (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        AppHarness.idle()
        assertTrue(AppHarness.destination(activity).startsWith("registerLoginFragment"))
        assertTrue(activity.all(CodeLoginLayout2::class.java).isNotEmpty())
    }

    @Test
    fun passwordLoginOpensFromTheLoginCardWithTheScreensOrigin() {
        val (activity, _) = openCodeLogin()
        AppHarness.tap(AppHarness.find(activity, activity.text(R.string.password_login)) ?: error(AppHarness.tree(activity)))
        AppHarness.idle()
        assertEquals("passwordLoginFragment", AppHarness.destination(activity))
        val entry = activity.findNavController(R.id.nav_host_fragment_activity_main).currentBackStackEntry!!
        assertEquals("HomeFragment", entry.arguments?.getString("from"))
    }

    @Test
    fun codeRequestAndCodeLoginShowTheBackendsRefusal() {
        val (activity, layout) = openCodeLogin()
        val group = layout.codeLoginGroup
        AppHarness.type(group.phoneGroup.inputView, phone)
        AppHarness.tap(group.codeGroup.getCodeBt)
        AppHarness.idle()
        // The phone goes out through the cipher, which hides nothing here: the backend cannot read it.
        assertTrue(AppHarness.tree(activity), activity.shows("Phone number is empty or could not be read"))

        AppHarness.type(group.codeGroup.inputView, "123456")
        activity.all(CheckBox::class.java, layout).first().isChecked = true
        AppHarness.tap(group.loginButton)
        AppHarness.idle()
        assertTrue(activity.shows("Phone number is empty or could not be read"))
        assertTrue(LoginUser.accessToken.isEmpty())
    }

    @Test
    fun theRegisterPagesRefusedCodeRequestLeavesNoLoadingOverTheScreen() {
        val activity = openCodeLogin().first
        // The register page, as the login's toRegister answer turns to it.
        activity.all(androidx.viewpager.widget.ViewPager::class.java).single().setCurrentItem(1, false)
        AppHarness.idle()
        val group = activity.all(com.valsalix.credit.ui.login.register.register.CodeRegisterLayout::class.java).single().codeLoginGroup
        AppHarness.type(group.phoneGroup.inputView, phone)
        AppHarness.tap(group.codeGroup.getCodeBt)
        AppHarness.idle()
        assertTrue(AppHarness.tree(activity), activity.shows("Phone number is empty or could not be read"))
        assertTrue(activity.all(android.widget.ProgressBar::class.java).isEmpty())
    }

    @Test
    fun biometricLoginAfterALogoutLogsIn() {
        val activity = AppHarness.launchMain().get()
        val session = AppHarness.loginAs(backend.url, phone)
        // The offer after the login, confirmed on the phone's prompt.
        AppHarness.tap(AppHarness.find(activity, "bt_open") ?: error(AppHarness.tree(activity)))
        AppHarness.idle()
        AppHarness.answerBiometric("ok")
        LoginOutExecute.doLoginOut()
        AppHarness.idle()
        // The backend knows this phone as the account's device: the login is the biometric one.
        AppHarness.tap(AppHarness.find(activity, activity.text(R.string.register_login)) ?: error(AppHarness.tree(activity)))
        AppHarness.idle()
        assertTrue(AppHarness.destination(activity), AppHarness.destination(activity).startsWith("biomeLoginFragment"))
        AppHarness.answerBiometric("ok")
        assertFalse(AppHarness.tree(activity), LoginUser.accessToken.isEmpty())
        assertEquals(session.userId, UserRepository.userId)
    }

    @Test
    fun loginDispatchesItsTagToThePasswordManagerWhoseSwitchTurnsBiometricOff() {
        val activity = AppHarness.launchMain().get()
        // As the registration page's biometric switch leaves it.
        LoginUser.isSetBiometric = true
        val session = AppHarness.takeSession(backend.url, phone)
        loginSuccess(activity.text(R.string.enable_bio), LoginWay.CodeLogin, phone, session)
        AppHarness.idle()
        assertTrue(AppHarness.destination(activity), AppHarness.destination(activity).startsWith("passwordManagerFragment"))
        assertEquals(session.userId, UserRepository.userId)

        // No password is set yet: the row offers to add one.
        assertNotNull(AppHarness.tree(activity), AppHarness.find(activity, activity.text(R.string.add_password)))
        val switch = activity.all(DelaySwitchButton::class.java).first()
        assertTrue(switch.isChecked)
        AppHarness.tap(switch)
        AppHarness.idle()
        assertEquals(activity.text(R.string.biometric_closed), toast())
        assertFalse(UserRepository.hasBiometric)
    }

    @Test
    fun setThenUpdatePasswordReachTheBackend() {
        val activity = AppHarness.launchMain().get()
        loginRegistered()
        val nav = activity.findNavController(R.id.nav_host_fragment_activity_main)
        nav.navigate(R.id.passwordFragment)
        AppHarness.idle()
        var fields = activity.all(EditText::class.java)
        AppHarness.type(fields[0], "Abcd1234")
        AppHarness.type(fields[1], "Abcd1234")
        AppHarness.tap(AppHarness.find(activity, activity.text(R.string.next)) ?: error(AppHarness.tree(activity)))
        AppHarness.idle()
        // The page's biometric switch is on where the phone has biometrics: the prompt comes first.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        AppHarness.idle()
        assertTrue(UserRepository.hasSetPassword)
        assertTrue(UserRepository.hasBiometric)
        assertTrue(AppHarness.destination(activity), AppHarness.destination(activity).startsWith("navigation_home"))

        nav.navigate(R.id.actionToPasswordManager)
        AppHarness.idle()
        AppHarness.tap(AppHarness.find(activity, activity.text(R.string.change_password)) ?: error(AppHarness.tree(activity)))
        AppHarness.idle()
        fields = activity.all(EditText::class.java)
        AppHarness.type(fields[0], "Wrong1234")
        AppHarness.type(fields[1], "Efgh5678")
        AppHarness.type(fields[2], "Efgh5678")
        val sure = AppHarness.find(activity, activity.text(R.string.sure_change)) ?: error(AppHarness.tree(activity))
        AppHarness.tap(sure)
        AppHarness.idle()
        assertTrue(activity.shows("The current password is incorrect"))
        AppHarness.type(fields[0], "Abcd1234")
        AppHarness.tap(sure)
        AppHarness.idle()
        assertEquals("Password updated", toast())
        assertTrue(AppHarness.destination(activity).startsWith("passwordManagerFragment"))
    }

    @Test
    fun logoutReturnsToTheLoggedOutHome() {
        val activity = AppHarness.launchMain().get()
        loginRegistered()
        assertFalse(LoginUser.accessToken.isEmpty())
        LoginOutExecute.doLoginOut()
        AppHarness.idle()
        assertTrue(LoginUser.accessToken.isEmpty())
        assertTrue(AppHarness.destination(activity), AppHarness.destination(activity).startsWith("navigation_home"))
        assertNotNull(AppHarness.find(activity, activity.text(R.string.register_login)))
    }

    @Test
    fun forgotPasswordOfAnUnknownPhoneRoutesToTheEkycFailScreen() {
        val activity = AppHarness.launchMain().get()
        activity.findNavController(R.id.nav_host_fragment_activity_main).navigate(MobileNavigationDirections.toPasswordLogin("", "test"))
        AppHarness.idle()
        AppHarness.tap(AppHarness.find(activity, activity.text(R.string.forgot_password_q)) ?: error(AppHarness.tree(activity)))
        AppHarness.idle()
        assertTrue(AppHarness.destination(activity).startsWith("forgotFragment"))
        AppHarness.type(activity.all(EditText::class.java).first(), "39876543")
        AppHarness.tap(AppHarness.find(activity, activity.text(R.string.next)) ?: error(AppHarness.tree(activity)))
        AppHarness.idle()
        // The backend knows no such account: 602 leads to the eKYC fail screen.
        assertTrue(AppHarness.destination(activity), AppHarness.destination(activity).startsWith("ekycFailFragment"))
        assertNull(LoginUser.accessToken.takeIf { it.isNotEmpty() })
    }

    @Test
    fun faceLoginOnTheLivenessPathAsksItsTokenAndEndsAtTheSdksModelCheck() {
        val activity = AppHarness.launchMain().get()
        AppHarness.takeSession(backend.url, phone)
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        AppHarness.backendSettings(backend.url, """{"user.face.plus.use":"Y"}""")
        val receiver = com.valsalix.credit.ui.credit.FaceDetectResultReceiver()
        try {
            // As the code login does when its answer has no token.
            val executor = com.valsalix.credit.ui.credit.FaceDetectExecutor(activity.lifecycle)
            com.valsalix.credit.ui.credit.UseFaceIdChecker {
                executor.execute(com.valsalix.credit.ui.credit.FaceLoginDetectFactory("test", phone, receiver))
            }.check(phone)
            AppHarness.idle()
        } finally {
            AppHarness.backendSettings(backend.url, """{"user.face.plus.use":"N"}""")
        }
        // The vendor's model file is not in the tree: the SDK ends the run at its model check.
        val result = receiver.faceResult.value as com.valsalix.credit.ui.credit.FaceDetectResultReceiver.Result.Fail
        assertEquals("ILLEGAL_PARAMETER:{MegLiveDetectConfig:modelPath}", result.throwable!!.message)
        assertTrue(LoginUser.accessToken.isEmpty())
    }
}
