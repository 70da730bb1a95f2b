package com.valsalix.credit.ui.loan

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.valsalix.credit.AppHarness
import com.valsalix.credit.AppTestRunner
import com.valsalix.credit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The Loan tab against the stub backend: the KKC-only page logged out, the two-tab pager behind login. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyLoad.ON)
class LoanTest {
    private lateinit var backend: AppHarness.Backend

    @Before
    fun setUp() {
        backend = AppHarness.backend()
        AppHarness.presentAsPhone()
        AppHarness.startApp(backend.url)
    }

    private fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            (v as? TextView)?.text?.toString()?.let { out.add(it) }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    @Test
    fun loggedOutTheLoanTabShowsTheKkcOnlyPage() {
        val activity = AppHarness.launchMain().get()
        AppHarness.tap(AppHarness.find(activity, "Loan")!!)
        AppHarness.idle()
        assertEquals("navigation_loan (Loan)", AppHarness.destination(activity))
        // The white list answers "N" for no user: no pager, the login button of the KKC page.
        assertTrue(activity.findViewById<View>(R.id.view_pager) == null)
        assertNotNull(AppHarness.find(activity, "Log in now"))
    }

    @Test
    fun behindLoginTheWhiteListShowsBothTabsWithTheirCalculators() {
        val activity = AppHarness.launchMain().get()
        AppHarness.loginAs(backend.url, "85291237001")
        AppHarness.tap(AppHarness.find(activity, "Loan")!!)
        AppHarness.idle()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(2, pager.childCount)
        val cash = texts(pager.getChildAt(0))
        val kkc = texts(pager.getChildAt(1))
        // Each page's calculator shows the backend's min ~ max for its default amount and period.
        assertTrue(cash.toString(), "200,000" in cash && "36 months" in cash)
        assertTrue(kkc.toString(), "50,000" in kkc && "12 months" in kkc)
        val range = Regex("""[\d,]+\.\d\d ~ [\d,]+\.\d\d""")
        assertTrue(cash.toString(), cash.any { range.matches(it) && it != "0 ~ 0" })
        assertTrue(kkc.toString(), kkc.any { range.matches(it) })
    }
}
