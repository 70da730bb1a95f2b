/*
 * Exercises MainActivity's Bill tab against one stub backend that the whole class shares. Each
 * test resets the session, optionally logs in with a seeded bill state, opens the tab and taps
 * views found by walking the window's view tree. Navigation and login requests raised through
 * NavManager are recorded instead of followed, so tests check which directions and URLs the app
 * would open. The api helper queries the backend directly with the user's token, so expected lists
 * come from the same data the screen shows.
 */
package com.valsalix.credit.ui.bill

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.tablayout.DslTabLayout
import com.github.mikephil.charting.charts.PieChart
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.AppHarness
import com.valsalix.credit.AppTestRunner
import com.valsalix.credit.R
import com.valsalix.credit.TokenWrapper
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.ui.bill.analysis.AnalysisLayout
import com.valsalix.credit.ui.bill.payment.PaymentLayout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The Bill tab from MainActivity: its gate, the analysis page, the payment page and the exemption tip. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyLoad.ON)
class BillTest {
    /**
     * JUnit makes a new instance for each test, so these records start empty every time.
     */
    private val navigated = ArrayList<NavDirections>()
    private val loginAsked = ArrayList<String>()

    companion object {
        /** One backend for the class: the app's API objects keep the address they were first made with. */
        private val backend: AppHarness.Backend by lazy { AppHarness.backend() }
    }

    @Before
    fun setUp() {
        // The app is restarted for each test but always given the one backend's url.
        AppHarness.startApp(backend.url)
    }

    /** MainActivity (logged in as [phone] with [state], or logged out), then the Bill tab; web and login steps are recorded. */
    private fun openBill(phone: String?, state: String? = null): Pair<Activity, String?> {
        // Logged out as after a logout (the session of an earlier test stays in the app's store).
        LoginUser.updateToken(TokenWrapper("", "BillTest", ""))
        // Launched after the reset, so the tab starts from the logged-out state unless a login
        // follows.
        val activity = AppHarness.launchMain().get()
        // A null phone stays logged out; otherwise the token is the new session's access token,
        // which api needs.
        val token = phone?.let { AppHarness.loginAs(backend.url, it, state).accessToken }
        // The hooks are set after launch and login, so only navigation from the Bill tab onward is
        // recorded.
        NavManager.setOnNavEvent { navigated.add(it) }
        NavManager.setOnLoginEvent { loginAsked.add(it) }
        AppHarness.tap(AppHarness.find(activity, activity.getString(R.string.title_bill))!!)
        AppHarness.idle()
        return activity to token
    }

    /**
     * Every view of type T under the decor view in depth-first pre-order, so first and last follow
     * layout order.
     */
    private inline fun <reified T : View> Activity.all(): List<T> = views(window.decorView).filterIsInstance<T>()

    /**
     * Each view comes before its children, recursing through every ViewGroup.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Casts each tab to TextView; a tab of any other kind fails the test.
     */
    private fun DslTabLayout.titles() = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }

    /**
     * POSTs the JSON body to api/credit/bill/ plus path with a bearer token and parses the whole
     * reply; an empty body fails the test.
     */
    private fun api(path: String, token: String, body: String = "{}"): JSONObject {
        val request = Request.Builder().url(backend.url + "api/credit/bill/" + path).header("Authorization", "Bearer $token")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    /**
     * The action id and the url argument, the form in which expected web navigation is compared.
     */
    private fun web(d: NavDirections) = d.actionId to d.arguments.getString("url")

    /** The names of the expense rows that the analysis lists. */
    private fun Activity.expenses() = all<View>().filter { it.id == R.id.item_expense }.map { it.findViewById<TextView>(R.id.tv1).text.toString() }

    /**
     * Taps the legend entry whose name view shows name; first throws if there is none.
     */
    private fun Activity.tapLegend(name: String) {
        AppHarness.tap(all<TextView>().first { it.id == R.id.tv_item_name && it.text == name })
        AppHarness.idle()
    }

    @Test
    fun analysisShowsBanksPieAndExpensesAndAnotherRangeChangesThem() {
        val (activity, token) = openBill("85291238001")
        assertTrue(activity.findViewById<View>(R.id.layout_enable).isShown)
        val layout = activity.all<AnalysisLayout>().single()
        // The bank list is queried directly so the tab titles can be checked against it.
        val banks = api("selectBankInfo", token!!).getJSONArray("data")
        val names = (0 until banks.length()).map { banks.getJSONObject(it).getString("bankName") }
        // The tabs are Overview followed by the banks in the API's order.
        assertEquals(listOf("Overview") + names, layout.bankMenuGroup.tabView.titles())
        // The default (first) bank's tab is chosen, with its pie and expense rows.
        fun sums(period: String) = api("analyzeSummaryData", token,
            """{"bankName":"${names[0]}","labelName":"",$period,"year":${java.time.LocalDate.now().year}}""")
            .getJSONObject("data").getJSONArray("billSortList")
        fun rows() = activity.all<View>().count { it.id == R.id.item_expense }
        val pie = activity.all<PieChart>().single()
        // Index 1 is the first bank, just after Overview.
        assertEquals(1, layout.bankMenuGroup.tabView.currentItemIndex)
        // Row and slice counts for the default range, kept to show the new range changes them.
        val before = rows() to pie.data!!.dataSet.values.size
        assertTrue(before.first > 0 && before.second > 0)

        AppHarness.tap(layout.bankMenuGroup.monthlyBilling)
        AppHarness.idle()
        AppHarness.tap(AppHarness.find(activity, "Last 12 months")!!)
        AppHarness.tap(AppHarness.find(activity, "tv_done")!!)
        AppHarness.idle()
        assertEquals("Last 12 months", layout.bankMenuGroup.filerText)
        // The summary for the chosen range, queried directly. It gives one expense row per entry,
        // but pie slices only for positive amounts: amounts 100, 0 and -20 give three rows and one
        // slice.
        val year = sums(""""isLastMonth":1,"month":12,"isLastYear":0""")
        assertEquals(year.length(), rows())
        assertEquals((0 until year.length()).count { year.getJSONObject(it).getDouble("amt") > 0 }, pie.data!!.dataSet.values.size)
        assertNotEquals(before, rows() to pie.data!!.dataSet.values.size)

        // An expense row opens its detail page with the filter in the URL.
        AppHarness.tap(activity.all<View>().first { it.id == R.id.item_expense })
        val (action, url) = web(navigated.last())
        assertEquals(R.id.action_to_web, action)
        // The detail URL carries the bank and the range flags as query parameters.
        assertTrue(url!!, url.startsWith(Apis.BILL_DETAIL + "?bankName=${names[0]}&isLastMonth=1&isLastYear=0&"))
    }

    @Test
    fun aLegendTapNarrowsTheExpensesToItsCategoryAndAnotherTapChangesIt() {
        val (activity, _) = openBill("85291238006")
        val all = activity.expenses()
        // Three categories at least, so two different legend entries can be tapped.
        assertTrue(all.toString(), all.size >= 3)
        activity.tapLegend(all[1])
        assertEquals(listOf(all[1]), activity.expenses())
        activity.tapLegend(all[2])
        assertEquals(listOf(all[2]), activity.expenses())
        // The checked entry again: every category.
        activity.tapLegend(all[2])
        assertEquals(all, activity.expenses())
    }

    @Test
    fun theLegendOfACategoryWithoutASliceShowsEveryCategory() {
        // A refund leaves Travel below zero: it is listed last and has no slice in the pie.
        val day = java.time.LocalDate.now().toString()
        fun entry(id: Int, label: Int, amt: Double) =
            """{"id":$id,"card":1,"bankName":"HSBC","date":"$day","amt":$amt,"labelId":$label,"particulars":"E$id"}"""
        val card = """{"billId":1,"bankName":"HSBC","currency":"HKD","added":"$day 09:00:00","bankNum":"**** **** **** 0001","token":"t1","creditLimit":30000.0}"""
        // Three entries dated today: Dining at 100, Shopping at 50 and Travel at -30 after the
        // refund.
        val (activity, _) = openBill("85291238007",
            """{"bills":{"cards":[$card],"entries":[${entry(1, 1, 100.0)},${entry(2, 2, 50.0)},${entry(3, 4, -30.0)}]}}""")
        assertEquals(listOf("Dining", "Shopping", "Travel"), activity.expenses())
        activity.tapLegend("Travel")
        // Tapping a category that has no slice leaves the full list in place.
        assertEquals(listOf("Dining", "Shopping", "Travel"), activity.expenses())
        assertEquals("100%", activity.all<PieChart>().single().centerText.toString())
    }

    @Test
    fun paymentListsRemindersSortsByAmountAndDeletesAfterConfirming() {
        val (activity, _) = openBill("85291238002")
        AppHarness.tap(AppHarness.find(activity, "Payment reminder")!!)
        AppHarness.idle()
        val layout = activity.all<PaymentLayout>().single()
        fun amounts() = layout.stateGroup.listView.let { list ->
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_amt).text.toString() }
        }
        // The list's default order, before sorting by amount.
        val byDate = amounts()
        assertTrue(byDate.size >= 2)

        AppHarness.tap(layout.stateGroup.creditMenuGroup.filterView)
        AppHarness.idle()
        // last picks the sort menu's Amount entry, since other tv_item views with that text may
        // come earlier in the tree.
        AppHarness.tap(activity.all<TextView>().last { it.id == R.id.tv_item && it.text == "Amount" })
        AppHarness.tap(AppHarness.find(activity, "tv_done")!!)
        AppHarness.idle()
        assertEquals("Amount", layout.stateGroup.creditMenuGroup.filterView.text.toString())
        val byAmount = amounts()
        // Sorting only reorders the list: it holds the same amounts.
        assertEquals(byDate.sorted(), byAmount.sorted())
        // Each amount is ordered by its digits and dot, so "HK$1,200.50" counts as 1200.50,
        // largest first.
        assertEquals(byAmount.sortedByDescending { it.filter { c -> c.isDigit() || c == '.' }.toDouble() }, byAmount)

        AppHarness.tap(layout.stateGroup.listView.getChildAt(0).findViewById(R.id.tv_delete))
        AppHarness.idle()
        AppHarness.tap(AppHarness.find(activity, "bt_confirm")!!)
        AppHarness.idle()
        // After confirming, the first row is gone and the others keep their order.
        assertEquals(byAmount.drop(1), amounts())
    }

    @Test
    fun loggedOutApplyAsksForLogin() {
        val (activity, _) = openBill(null)
        assertTrue(activity.findViewById<View>(R.id.layout_disable).isShown)
        AppHarness.tap(activity.findViewById(R.id.bt_apply))
        AppHarness.idle()
        // Logged out, apply asks for login with the bill page's address instead of navigating.
        assertEquals(listOf(Apis.BILL_NAVIGATE), loginAsked)
    }

    @Test
    fun applyWithoutBillsOpensTheBillPageOrTheLockDialog() {
        // Seconds since the epoch as a Double, the form of the ekycFails entries written below.
        val now = System.currentTimeMillis() / 1000.0
        val (activity, token) = openBill("85291238003", """{"bills":{"cards":[],"entries":[]}}""")
        assertTrue(activity.findViewById<View>(R.id.layout_disable).isShown)
        AppHarness.tap(activity.findViewById(R.id.bt_apply))
        AppHarness.idle()
        // With no cards, apply opens the bill page on the web.
        assertEquals(R.id.action_to_web to Apis.BILL_NAVIGATE, web(navigated.single()))

        // Three failed identity checks stamped now put the user in the locked state.
        AppHarness.backendState(backend.url, token!!, """{"ekycFails":[$now,$now,$now]}""")
        AppHarness.tap(activity.findViewById(R.id.bt_apply))
        AppHarness.idle()
        // No new navigation: the lock dialog is shown instead.
        assertEquals(1, navigated.size)
        assertTrue(activity.all<TextView>().any { it.isShown && it.text.startsWith("Identity checks failed 3 times") })
    }

    @Test
    fun theQuestionLinkOpensItsPage() {
        val (activity, _) = openBill(null)
        AppHarness.tap(activity.findViewById(R.id.iv_q))
        assertEquals(R.id.action_to_web to Apis.QUESTION, web(navigated.single()))
    }

    /** One HSBC card whose statement this month holds a meal and an annual fee. */
    private fun feeBilled(): String {
        val today = java.time.LocalDate.now().toString()
        // Both entries are dated today, so they fall in this month's statement.
        fun entry(id: Int, label: Int, amt: Int) =
            """{"id":$id,"card":1,"bankName":"HSBC","date":"$today","amt":$amt,"labelId":$label,"particulars":"P$id"}"""
        return """{"bills":{"cards":[{"billId":1,"bankName":"HSBC","currency":"HKD","added":"2020-01-01 00:00:00",""" +
            """"bankNum":"**** **** **** 1234","token":"t1","creditLimit":50000.0}],"entries":[${entry(1, 1, 100)},${entry(2, 7, 600)}]}}"""
    }

    @Test
    fun anAnnualFeeBilledLatelyShowsTheFeeNotice() {
        val (activity, _) = openBill("85291238004", feeBilled())
        // The fee notice text is shown on the analysis page.
        assertTrue(activity.all<TextView>().any { it.isShown && it.text == activity.getString(R.string.bill_fee_tip) })
    }

    @Test
    fun theAnnualFeeTipShowsHowToHaveItWaived() {
        val (activity, _) = openBill("85291238005", feeBilled())
        // The shown tip icon is expected to be the only one on screen.
        AppHarness.tap(activity.all<View>().single { it.id == R.id.iv_tip && it.isShown })
        AppHarness.idle()
        val steps = activity.all<TextView>().single { it.id == R.id.tv_step && it.isShown }.text.toString()
        // The steps begin with the card's bank and the number to call.
        assertTrue(steps, steps.startsWith("Call The Hongkong and Shanghai Banking Corporation on 2233 3000"))
    }
}
