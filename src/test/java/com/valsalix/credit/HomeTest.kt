/*
 * Drives the Home tab against the stub backend: setUp gets a backend and starts the app on its
 * address, and tearDown closes the app so that each test launches MainActivity anew. The
 * logged-out test reads the view tree for the banner, the announcement and the login button. The
 * announcement test swaps the backend's notice list for one launch only. The logged-in test signs
 * in through the harness and follows the to-do card to its page.
 */
package com.valsalix.credit

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The Home tab with the stub backend's data, logged out and logged in. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyLoad.ON)
class HomeTest {
    private lateinit var backend: AppHarness.Backend

    @Before
    fun setUp() {
        backend = AppHarness.backend()
        AppHarness.startApp(backend.url)
    }

    @After
    fun tearDown() = AppHarness.finish()

    @Test
    fun loggedOutShowsBannersAnnouncementAndTheLoginButton() {
        val activity = AppHarness.launchMain().get()
        val tree = AppHarness.tree(activity)
        // The tree dump must name a banner with a positive page count, such as "Banner [3 pages]".
        // A count of 0 or a missing banner fails the test, and the dump is the failure message.
        assertTrue(tree, Regex("""Banner \[[1-9]\d* pages]""").containsMatchIn(tree))
        assertNotNull(AppHarness.find(activity, "Register / Log in"))
        // The backend's system announcement, with its detail link.
        assertNotNull(AppHarness.find(activity, "Details"))
        // The to-do card's title view exists only after login, so the logged-out Home must not
        // show it.
        assertNull(AppHarness.find(activity, "tv_todo_head_title"))
    }

    @Test
    fun theAnnouncementTurnsToTheSecondNotice() {
        val usual = AppHarness.backendSetting(backend.url, "notices")
        // Fields shared by both notices, spliced after each title. The period runs from well
        // before to well after the test's clock, so both notices count as current.
        val notice = """"type":"1","notice":"n","startTime":"2020-01-01 00:00:00","endTime":"2099-12-31 23:59:59""""
        AppHarness.backendSettings(backend.url, """{"notices":[{"title":"First",$notice},{"title":"Second",$notice}]}""")
        // The usual notices are put back whether or not the launch succeeds, so later tests see
        // the backend as before. The notices this launch already read stay on screen.
        val activity = try {
            AppHarness.launchMain().get()
        } finally {
            AppHarness.backendSettings(backend.url, """{"notices":$usual}""")
        }
        assertNotNull(AppHarness.find(activity, "First"))
        // The ticker turns every 2 s of real time (its first turn shows the first notice again).
        val end = System.currentTimeMillis() + 10000
        // Polls in 300 ms steps until the second notice shows or 10 s have passed. The asserts
        // below then tell which of the two happened.
        while (AppHarness.find(activity, "Second") == null && System.currentTimeMillis() < end) AppHarness.idle(300)
        assertNotNull(AppHarness.find(activity, "Second"))
        assertNull(AppHarness.find(activity, "First"))
    }

    @Test
    fun loggedInShowsTheToDoCardWhoseItemButtonOpensItsPage() {
        val activity = AppHarness.launchMain().get()
        // The account state holds one KKC application, which the card counts as a single to-do.
        AppHarness.loginAs(backend.url, "85291230010", """{"apply":{"KKC":{"node":"2"}}}""")
        assertNull(AppHarness.find(activity, "Register / Log in"))
        assertEquals("My to-do (1)", (AppHarness.find(activity, "tv_todo_head_title") as TextView).text.toString())
        // Taps the category that holds the application, which brings up its item.
        AppHarness.tap(AppHarness.find(activity, "Application (1)")!!)
        AppHarness.idle()
        assertEquals("Continue your KKC application", (AppHarness.find(activity, "tv_item_todo_title") as TextView).text.toString())
        // The item's button opens its page in the web container.
        AppHarness.popups(activity).forEach { it.dismiss() }
        AppHarness.tap(AppHarness.find(activity, "tv_item_todo_button")!!)
        AppHarness.idle()
        // A destination reads as its id and then its label, as in "navigation_home (Home)", so the
        // text before the first space is the id.
        assertEquals("productDetailFragment", AppHarness.destination(activity).substringBefore(" "))
    }
}
