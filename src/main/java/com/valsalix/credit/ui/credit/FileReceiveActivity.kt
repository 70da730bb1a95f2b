/*
 * Handles a shared PDF on creation and on every new intent. It records a tracking event, reads the
 * shared streams and maps the first one through uploadBillFile. When that gives a value, it opens
 * MainActivity, finishes itself and posts the value to AppBus.
 */
package com.valsalix.credit.ui.credit

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.lifecycle.ViewModelLazy
import com.dylanc.longan.applicationViewModelStore
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import com.valsalix.credit.AppBus
import com.valsalix.credit.ui.main.MainActivity
import com.valsalix.credit.ui.main.ShareFile
import com.valsalix.credit.utils.uploadBillFile
import org.json.JSONObject

/**
 * 文件接收Activity，app被文件检索方式打开
 */
@SensorsDataIgnoreTrackAppViewScreen
class FileReceiveActivity : AppCompatActivity() {
    /**
     * Held in the application ViewModel store rather than this activity's, so the bus outlives the
     * finish() below.
     */
    private val appBus: AppBus by ViewModelLazy(
        AppBus::class,
        { applicationViewModelStore },
        { defaultViewModelProviderFactory }
    )

    private fun ShareCompat.IntentReader.getStreams(): List<Uri> {
        return mutableListOf<Uri>().also { streams ->
            repeat(streamCount) {
                // A null stream ends collection there, so URIs after it are dropped, not skipped.
                val stream = getStream(it) ?: return@also
                streams.add(stream)
            }
        }
    }

    private fun receiveActionSend(intent: Intent) {
        SensorsDataAPI.sharedInstance().track("sharePdf", JSONObject())
        // A type other than application/pdf, no stream, or a null upload result does nothing and
        // leaves this activity open.
        ShareCompat.IntentReader(this, intent)
            .takeIf { it.type == "application/pdf" }
            ?.getStreams()
            ?.firstOrNull()
            ?.uploadBillFile
            ?.let {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
                appBus.onShare(ShareFile(it))
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiveActionSend(intent)
    }

    /**
     * Handles a share delivered to a reused instance the same way as onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        receiveActionSend(intent)
    }
}
