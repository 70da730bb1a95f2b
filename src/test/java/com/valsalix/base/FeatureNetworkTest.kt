package com.valsalix.base

import android.app.Application
import android.os.Looper
import com.tencent.mmkv.MMKV
import com.valsalix.base.exception.ResponseException
import com.valsalix.bill.BankListFeature
import com.valsalix.credit.TokenWrapper
import com.valsalix.credit.config.LoginUser
import io.reactivex.Observable
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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
        // Not MockWebServer's default queue, whose dispatch waits for an enqueued response: a call
        // that an earlier test class left running would hold the server's shutdown.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(404)
        }
        server.start()
        AppRepository.baseUrl = server.url("/").toString()
    }

    @After
    fun tearDown() = server.shutdown()

    /** The bank list answers [body]; the user info (the login check) answers that the login expired. */
    private fun banksNews(body: String): BankListFeature.News {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                if (request.path == "/api/credit/bill/selectBankInfo") body else """{"code":101,"msg":"login expired"}"""
            )
        }
        val feature = BankListFeature()
        val news = ArrayList<BankListFeature.News>()
        Observable.wrap(feature.news).subscribe { news.add(it) }
        feature.accept(BankListFeature.Wish.GetBanks)
        var request = server.takeRequest(5, TimeUnit.SECONDS)!!
        // Calls of screens that earlier test classes opened in this sandbox may reach this server too.
        while (request.path != "/api/credit/bill/selectBankInfo") request = server.takeRequest(5, TimeUnit.SECONDS)!!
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
    }

    @Test
    fun refusalCodeGivesItsMessage() {
        val news = banksNews("""{"code":300,"msg":"No such case","data":null}""")
        val error = (news as RequestError).throwable as ResponseException
        assertEquals(300, error.code)
        assertEquals("No such case", error.msg)
    }

    /** The app's registered listener (UpdateLoginState) checks the login and clears the expired token. */
    @Test
    fun expiredSessionCodesReachTheListener() {
        for (code in listOf(100, 101, 102)) {
            LoginUser.updateToken(TokenWrapper("token", "test", ""))
            val news = banksNews("""{"code":$code,"msg":"login expired"}""")
            assertTrue(news is BankListFeature.News.ErrorExecutingRequest)
            assertEquals(code, ((news as RequestError).throwable as ResponseException).code)
            val end = System.currentTimeMillis() + 5000
            while (LoginUser.accessToken.isNotEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals("", LoginUser.accessToken)
        }
    }
}
