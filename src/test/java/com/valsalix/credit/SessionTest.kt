/*
 * Follows what a login sets going while the app runs. The harness signs in with account state that
 * gives loans, and the tests then dismiss each pop-up in turn and check which ones appear. The
 * last test moves the activity to the background and advances the main looper's clock until the
 * session ends. Each test uses its own phone, so the accounts do not mix.
 */
package com.valsalix.credit

import com.valsalix.credit.ui.dialog.BiometricSheetDialog
import com.valsalix.credit.ui.dialog.RepaymentBottomSheetDialog
import com.valsalix.credit.ui.dialog.RepaymentSetBottomSheetDialog
import android.os.Looper
import com.valsalix.credit.config.LoginUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** What a session sets going: the pop-ups after login, the logout after 10 minutes in the background. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SessionTest {
    private lateinit var backend: AppHarness.Backend

    @Before
    fun setUp() {
        backend = AppHarness.backend()
        AppHarness.startApp(backend.url)
    }

    @After
    fun tearDown() = AppHarness.finish()

    @Test
    fun anOverdueLoanWithoutEddaPopsUpBothSheetsInTurn() {
        val activity = AppHarness.launchMain().get()
        // One loan whose due date is long past, which makes it overdue.
        AppHarness.loginAs(
            backend.url, "85291230020",
            """{"loans":[{"amt":500,"dueDate":"2000-01-01","contractNo":"C1","orderId":"1","productCode":"KKC","billId":"B1"}]}"""
        )
        // Each sheet in turn, as the user closes the one showing.
        val shown = ArrayList<Class<*>>()
        // Stops when no pop-up or more than one is showing, since singleOrNull gives null for
        // both. The cap of 5 ends the loop if dismissed sheets keep coming back.
        while (shown.size < 5) {
            val popup = AppHarness.popups(activity).singleOrNull() ?: break
            shown.add(popup.javaClass)
            popup.dismiss()
            AppHarness.idle()
        }
        // The biometric offer (a phone with biometrics, none set), then both repayment sheets.
        assertEquals(
            setOf(BiometricSheetDialog::class.java, RepaymentBottomSheetDialog::class.java, RepaymentSetBottomSheetDialog::class.java),
            shown.toSet()
        )
        // Together with the set above, a count of 3 means each sheet showed exactly once.
        assertEquals(3, shown.size)
    }

    @Test
    fun theEddaSheetClosesByItsButtonWhichOpensTheEddaPage() {
        val activity = AppHarness.launchMain().get()
        // A loan due far in the future, so it is not overdue and only the Edda setup sheet follows
        // the biometric offer.
        AppHarness.loginAs(
            backend.url, "85291230022",
            """{"loans":[{"amt":500,"dueDate":"2099-01-01","contractNo":"C1","orderId":"1","productCode":"KKC","billId":"B1"}]}"""
        )
        // The biometric offer is closed first, which leaves the Edda sheet as the only pop-up.
        AppHarness.popups(activity).filterIsInstance<BiometricSheetDialog>().forEach { it.dismiss() }
        AppHarness.idle()
        assertEquals(listOf(RepaymentSetBottomSheetDialog::class.java), AppHarness.popups(activity).map { it.javaClass })
        // The setup button both closes the sheet and opens the Edda page, whose address ends the
        // destination's description.
        AppHarness.tap(AppHarness.find(activity, activity.getString(R.string.setup_now))!!)
        AppHarness.idle()
        assertEquals(emptyList<Any>(), AppHarness.popups(activity))
        assertTrue(AppHarness.destination(activity), AppHarness.destination(activity).endsWith("/vhk/edda/preedda"))
    }

    @Test
    fun tenMinutesInTheBackgroundEndTheSession() {
        val controller = AppHarness.launchMain()
        val session = AppHarness.loginAs(backend.url, "85291230021")
        // Pause and then stop, as when the last activity leaves the screen.
        controller.pause().stop()
        // ProcessLifecycleOwner tells of the background 700 ms after the last activity stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10).plusSeconds(1))
        AppHarness.idle()
        // The app has cleared its token, and the backend reports the session as ended with code
        // 102.
        assertEquals("", LoginUser.accessToken)
        assertEquals(102, AppHarness.sessionCode(backend.url, session.accessToken!!))
        // Back in the foreground, so that the app closes from there at the end.
        controller.restart().resume()
    }
}
