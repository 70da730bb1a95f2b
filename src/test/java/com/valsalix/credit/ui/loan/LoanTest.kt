package com.valsalix.credit.ui.loan

import com.valsalix.credit.AppHarness
import com.valsalix.credit.AppTestRunner
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(AppTestRunner::class)
@LazyApplication(LazyLoad.ON)
class LoanTest {
    private lateinit var backend: AppHarness.Backend

    @Before
    fun setUp() {
        backend = AppHarness.sharedBackend()
        AppHarness.presentAsPhone()
        AppHarness.startApp(backend.url)
    }


    @Test
    fun explore() {
        val activity = AppHarness.launchMain().get()
        AppHarness.loginAs(backend.url, "85291230011")
        AppHarness.tap(AppHarness.find(activity, "Loan")!!)
        AppHarness.idle()
        println(AppHarness.destination(activity))
        println(AppHarness.tree(activity))
        val pager = activity.findViewById<androidx.viewpager.widget.ViewPager>(com.valsalix.credit.R.id.view_pager)
        println("pager ${pager.width}x${pager.height} children=${pager.childCount} adapter=${pager.adapter?.count}")
        System.out.flush()
        Thread.getAllStackTraces().filter { it.key.name.startsWith("DefaultDispatcher") }.forEach { (t, st) -> println("THREAD ${t.name} ${t.state}"); st.take(25).forEach { println("    at $it") } }
        System.out.flush()
        for (k in 0 until 30) { Thread.sleep(1000); AppHarness.idle() }
        for (i in 0 until pager.childCount) { val c = pager.getChildAt(i); println(" child $c ${c.width}x${c.height} vis=${c.visibility}"); println(AppHarness.tree(c)); System.out.flush() }
        val host = activity.supportFragmentManager.findFragmentById(com.valsalix.credit.R.id.nav_host_fragment_activity_main)!!
        host.childFragmentManager.fragments.forEach { f -> println("frag $f"); f.childFragmentManager.fragments.forEach { println("  sub $it view=${it.view}") } }
    }
}
