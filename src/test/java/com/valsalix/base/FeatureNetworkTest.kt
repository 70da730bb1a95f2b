package com.valsalix.base

import android.app.Application
import android.os.Looper
import com.tencent.mmkv.MMKV
import com.valsalix.base.exception.ResponseException
import com.valsalix.bill.BankListFeature
import io.reactivex.Observable
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** A feature's request through the app's Retrofit client and NetworkHandle, and the news it gives. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeatureNetworkTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        server.start()
        AppRepository.baseUrl = server.url("/").toString()
        CountingExpireListener.count = 0
    }

    @After
    fun tearDown() = server.shutdown()

    private fun banksNews(body: String): BankListFeature.News {
        server.enqueue(MockResponse().setBody(body))
        val feature = BankListFeature()
        val news = ArrayList<BankListFeature.News>()
        Observable.wrap(feature.news).subscribe { news.add(it) }
        feature.accept(BankListFeature.Wish.GetBanks)
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/api/credit/bill/selectBankInfo", request.path)
        assertEquals("{}", request.body.readUtf8())
        val end = System.currentTimeMillis() + 5000
        while (news.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return news.single()
    }

    @Test
    fun successGivesTheData() {
        val news = banksNews("""{"code":200,"msg":"ok","data":[{"bankName":"HSBC","isDefault":1}]}""")
        news as BankListFeature.News.OnSuccess
        assertEquals("HSBC", news.result.single().bankName)
        assertEquals(0, CountingExpireListener.count)
    }

    @Test
    fun refusalCodeGivesItsMessage() {
        val news = banksNews("""{"code":300,"msg":"No such case","data":null}""")
        val error = (news as RequestError).throwable as ResponseException
        assertEquals(300, error.code)
        assertEquals("No such case", error.msg)
        assertEquals(0, CountingExpireListener.count)
    }

    @Test
    fun expiredSessionCodesReachTheListener() {
        for (code in listOf(100, 101, 102)) {
            val news = banksNews("""{"code":$code,"msg":"login expired"}""")
            assertTrue(news is BankListFeature.News.ErrorExecutingRequest)
            assertEquals(code, ((news as RequestError).throwable as ResponseException).code)
        }
        assertEquals(3, CountingExpireListener.count)
    }
}

/** Registered through META-INF/services in the test resources, as the app's own listener is. */
class CountingExpireListener : OnLoginExpireListener {
    override fun onLoginExpire() {
        count++
    }

    companion object {
        @Volatile
        var count = 0
    }
}
