package com.valsalix.credit

import androidx.navigation.findNavController
import com.valsalix.credit.config.LoginUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The app starts: App.onCreate, then MainActivity on the Home tab, logged out. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyLoad.ON)
class StartTest {
    private lateinit var backend: AppHarness.Backend

    @Before
    fun setUp() {
        backend = AppHarness.sharedBackend()
        AppHarness.presentAsPhone()
        AppHarness.startApp(backend.url)
    }

    @Test
    fun startsOnHomeLoggedOut() {
        val activity = AppHarness.launchMain().get()
        println(AppHarness.tree(activity))
        assertEquals(R.id.navigation_home, activity.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id)
        assertTrue(LoginUser.accessToken.isEmpty())
    }
}
