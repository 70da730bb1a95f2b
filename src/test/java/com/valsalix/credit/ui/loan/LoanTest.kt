/*
 * Drives the Loan tab through Robolectric against a stub backend that each test gets anew in
 * setUp. Each test logs in with its own phone number and, where a product's state matters, a JSON
 * state passed to loginAs. openLoan is the shared path: it launches, logs in, dismisses the login
 * pop-ups, taps the Loan tab and returns the pager's cash page (child 0) and KKC page (child 1).
 * texts and views walk the view tree so assertions read what a user sees. Some tests also call the
 * backend directly over OkHttp, either to compute an expected range or to end the session without
 * the app knowing.
 */
package com.valsalix.credit.ui.loan

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.viewpager.widget.ViewPager
import com.valsalix.credit.AppHarness
import com.valsalix.credit.AppTestRunner
import com.valsalix.credit.R
import android.app.Activity
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.ui.dialog.ApplyTipBottomSheetDialog
import com.valsalix.credit.utils.formatAmt
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The Loan tab against the stub backend: the KKC-only page logged out; behind login the two-tab pager, its
 * calculators, apply, each product's state and the repayment link.
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyLoad.ON)
class LoanTest {
    /**
     * Assigned before every test, so each test has its own backend, whose url is handed to the app
     * at start.
     */
    private lateinit var backend: AppHarness.Backend

    @Before
    fun setUp() {
        backend = AppHarness.backend()
        AppHarness.startApp(backend.url)
    }

    /**
     * Collects the text of every TextView under root in depth-first order. A view that is not
     * VISIBLE ends the walk for its whole subtree, so hidden pages and gone rows add no strings.
     */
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
        // Exactly two pages, cash first and KKC second; the child indexes used below rely on this
        // order.
        assertEquals(2, pager.childCount)
        val cash = texts(pager.getChildAt(0))
        val kkc = texts(pager.getChildAt(1))
        // Each page's calculator shows the backend's min ~ max for its default amount and period.
        assertTrue(cash.toString(), "200,000" in cash && "36 months" in cash)
        assertTrue(kkc.toString(), "50,000" in kkc && "12 months" in kkc)
        // Two amounts with two decimals each, joined by " ~ ", e.g. "1,234.56 ~ 2,345.67".
        val range = Regex("""[\d,]+\.\d\d ~ [\d,]+\.\d\d""")
        assertTrue(cash.toString(), cash.any { range.matches(it) && it != "0 ~ 0" })
        assertTrue(kkc.toString(), kkc.any { range.matches(it) })
    }

    /** Logged in as [phone] with [state], on the Loan tab: the cash and KKC pages. */
    private fun openLoan(phone: String, state: String? = null): Triple<Activity, View, View> {
        val activity = AppHarness.launchMain().get()
        AppHarness.loginAs(backend.url, phone, state)
        AppHarness.popups(activity).forEach { it.dismiss() }
        AppHarness.tap(AppHarness.find(activity, "Loan")!!)
        AppHarness.idle()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        return Triple(activity, pager.getChildAt(0), pager.getChildAt(1))
    }

    /**
     * Flattens the tree in pre-order, root first. Unlike texts, it includes views that are not
     * visible.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Every view of type T under the receiver, the receiver included, in the same pre-order as
     * views.
     */
    private inline fun <reified T : View> View.all(): List<T> = views(this).filterIsInstance<T>()

    @Test
    fun theCalculatorAsksTheBackendForEachAmountAndPeriodAndRefusesAboveTheLimit() {
        val (activity, _, kkc) = openLoan("85291237002")
        // single() fails the test if the KKC page holds no calculator or more than one.
        val calc = kkc.all<CalculatorGroup>().single()
        // Sets the period by sliding to the period label whose text is that number, then types the
        // amount. Returns the calculator's shown range once the keyboard is closed.
        fun pick(amount: Long, period: Int): String {
            AppHarness.slide(calc.slider, calc.periodLineGroup.all<TextView>().first { it.text == "$period" })
            // The amount typed in; closing the keyboard ends the typing, and the calculator asks for the range.
            AppHarness.type(calc.loanValueView, "$amount")
            AppHarness.closeKeyboard(activity)
            return calc.monthValue.text.toString()
        }
        // Asks the stub backend the same calculator question directly and formats min and max with
        // the app's own formatAmt, so both sides of the comparison share one format.
        fun range(amount: Long, periods: Int): String {
            val body = """{"loanAmt":$amount,"productCode":"KKC","repaymentNumber":$periods}""".toRequestBody("application/json".toMediaType())
            val answer = OkHttpClient().newCall(Request.Builder().url(backend.url + "api/credit/nl/product/loan/calculator").post(body).build())
                .execute().use { JSONObject(it.body!!.string()).getJSONObject("data") }
            return "${answer.getDouble("min").formatAmt} ~ ${answer.getDouble("max").formatAmt}"
        }
        // Two points, 80,000 over 3 periods and 150,000 over 24. Each must equal the backend's
        // answer exactly, so a range left over from the first pick would fail the second.
        assertEquals(range(80000, 3), pick(80000, 3))
        assertEquals(range(150000, 24), pick(150000, 24))
        // Above the KKC limit (200,000): the error shows.
        AppHarness.type(calc.loanValueView, "250000")
        assertTrue(calc.errorText.isShown)
    }

    @Test
    fun applyNowWithAnEndedSessionAsksForLogin() {
        val (activity, _, kkc) = openLoan("85291237003")
        // The token is read before the logout call, so only the backend forgets the session while
        // the app still holds it.
        val token = LoginUser.accessToken
        OkHttpClient().newCall(Request.Builder().url(backend.url + "api/credit/logout").header("Authorization", "Bearer $token").delete().build()).execute().close()
        val loginAsked = ArrayList<String>()
        // Login requests are captured instead of acted on; exactly one is expected once the sheet
        // is confirmed.
        NavManager.setOnLoginEvent { loginAsked.add(it) }
        AppHarness.tap(kkc.all<TextView>().first { it.text == activity.getString(R.string.apply_now) })
        AppHarness.idle()
        // With an ended session, apply first shows the apply tip sheet, and only its OK button
        // leads to the login request.
        val sheet = AppHarness.popups(activity).filterIsInstance<ApplyTipBottomSheetDialog>().single()
        AppHarness.tap(sheet.findViewById(R.id.bt_ok))
        AppHarness.idle()
        assertEquals(1, loginAsked.size)
    }

    @Test
    fun applyNowWithNoApplicationOpensTheApplyPage() {
        val (activity, _, kkc) = openLoan("85291237006")
        AppHarness.tap(kkc.all<TextView>().first { it.text == activity.getString(R.string.apply_now) })
        AppHarness.idle()
        val nav = activity.findNavController(R.id.nav_host_fragment_activity_main)
        // The apply page is a web destination, and its back-stack entry carries the address in the
        // url argument.
        assertEquals(Apis.CREDIT_NAVIGATE, nav.currentBackStackEntry?.arguments?.getString("url"))
    }

    @Test
    fun applyNowWithAnAuditReasonShowsItInsteadOfTheApplyPage() {
        // With this node and an audit reason, the reason text appears in a TipDialog and the nav
        // controller stays on the Loan tab.
        val (activity, _, kkc) = openLoan("85291237007", """{"apply":{"KKC":{"node":"07","auditReason":"Income proof unclear"}}}""")
        AppHarness.tap(kkc.all<TextView>().first { it.text == activity.getString(R.string.apply_now) })
        AppHarness.idle()
        val tip = AppHarness.popups(activity).filterIsInstance<com.valsalix.credit.ui.dialog.TipDialog>().single()
        assertTrue("Income proof unclear" in texts(tip))
        assertEquals(R.id.navigation_loan, activity.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id)
    }

    @Test
    fun applyNowWhileTheApplicationIsProcessedShowsTheApplyingDialog() {
        // The same node with a state instead of a reason; the TipDialog then shows the
        // credit_applying text.
        val (activity, _, kkc) = openLoan("85291237009", """{"apply":{"KKC":{"node":"07","state":"13"}}}""")
        AppHarness.tap(kkc.all<TextView>().first { it.text == activity.getString(R.string.apply_now) })
        AppHarness.idle()
        val tip = AppHarness.popups(activity).filterIsInstance<com.valsalix.credit.ui.dialog.TipDialog>().single()
        assertTrue(activity.getString(R.string.credit_applying) in texts(tip))
    }

    @Test
    fun theCashPageShowsWhatIsLeftAndTheLimitAsTotal() {
        // A 300,000 limit with 120,000 drawn: the page shows the 180,000 left, and the line
        // starting with total_loan carries the full 300,000.
        val (activity, cash, _) = openLoan("85291237010",
            """{"apply":{"CL":{"node":"06","limit":300000}},"loans":[{"productCode":"CL","amt":120000,"dueDate":"2099-01-01"}]}""")
        val shown = texts(cash)
        assertTrue(shown.toString(), "HK\$180,000.00" in shown)
        assertTrue(shown.toString(), shown.any { it.startsWith(activity.getString(R.string.total_loan)) && "HK\$300,000.00" in it })
    }

    @Test
    fun theCouponTicketOpensTheCouponPage() {
        val (activity, _, _) = openLoan("85291237008")
        // The coupon entry is the msgCenter view of the title bar on the single LoanLayout2 in the
        // window.
        AppHarness.tap(views(activity.window.decorView).filterIsInstance<LoanLayout2>().single().tabTitleBar.msgCenter)
        AppHarness.idle()
        val nav = activity.findNavController(R.id.nav_host_fragment_activity_main)
        assertEquals(Apis.LINK_COUPON, nav.currentBackStackEntry?.arguments?.getString("url"))
    }

    @Test
    fun eachProductShowsItsOwnStateFromTheBackend() {
        // Each product is given its own node, so the two pages must differ: continue_apply on
        // cash, credit_calculation on KKC.
        val (activity, cash, kkc) = openLoan("85291237004", """{"apply":{"CL":{"node":"2"},"KKC":{"node":"05","reviewAt":null}}}""")
        assertTrue(activity.getString(R.string.continue_apply) in texts(cash))
        assertTrue(activity.getString(R.string.credit_calculation) in texts(kkc))
    }

    @Test
    fun aQuotaShowsItsLimitAndTheRepaymentLinkOpensItsPageAndBackReturnsToTheTab() {
        val (activity, _, kkc) = openLoan("85291237005", """{"apply":{"KKC":{"node":"06","limit":80000}}}""")
        assertTrue(texts(kkc).toString(), activity.getString(R.string.you_limit) in texts(kkc))
        // On the KKC page, id_view1 is the repayment link.
        AppHarness.tap(kkc.findViewById(R.id.id_view1))
        AppHarness.idle()
        val nav = activity.findNavController(R.id.nav_host_fragment_activity_main)
        assertEquals(R.id.productDetailFragment, nav.currentDestination?.id)
        assertEquals(Apis.CREDIT_REPAY_ENTERANCE, nav.currentBackStackEntry?.arguments?.getString("url"))
        // Back on the tab, whose view is made again: the pager comes back with its pages.
        (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        AppHarness.idle()
        assertEquals(R.id.navigation_loan, nav.currentDestination?.id)
        assertEquals(2, activity.findViewById<ViewPager>(R.id.view_pager).childCount)
    }
}
