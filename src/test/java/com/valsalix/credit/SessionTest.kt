package com.valsalix.credit

import com.valsalix.credit.ui.dialog.RepaymentBottomSheetDialog
import com.valsalix.credit.ui.dialog.RepaymentSetBottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** What a session sets going: the pop-ups after login. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SessionTest {
    private lateinit var backend: AppHarness.Backend

    @Before
    fun setUp() {
        backend = AppHarness.sharedBackend()
        AppHarness.presentAsPhone()
        AppHarness.startApp(backend.url)
    }

    @After
    fun tearDown() = AppHarness.finish()

    @Test
    fun anOverdueLoanWithoutEddaPopsUpBothSheetsInTurn() {
        val activity = AppHarness.launchMain().get()
        AppHarness.loginAs(
            backend.url, "85291230020",
            """{"loans":[{"amt":500,"dueDate":"2000-01-01","contractNo":"C1","orderId":"1","productCode":"KKC","billId":"B1"}]}"""
        )
        val first = AppHarness.popups(activity).single()
        first.dismiss()
        AppHarness.idle()
        val second = AppHarness.popups(activity).single()
        assertEquals(
            setOf(RepaymentBottomSheetDialog::class.java, RepaymentSetBottomSheetDialog::class.java),
            setOf(first.javaClass, second.javaClass)
        )
    }
}
