/*
 * Runs a camera-gated liveness check and reports its outcome through one callback. startDetect
 * requests camera permission. If it is granted, startDetect fills a LivenessConfig with the token,
 * a model path from copyModel, the service endpoints and the app language, then starts the SDK,
 * whose listener passes code, message and token to onFinish. If it is refused, onFinish gets code
 * 1002 and the SDK never starts. copyModel keeps one copy of the bundled model under the app's
 * external files directory.
 */
package com.valsalix.credit.ui.credit

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.dylanc.longan.application
import com.permissionx.guolindev.PermissionMediator
import com.valsalix.credit.language
import com.valsalix.credit.ui.main.MainActivityContextProvider
import java.io.File
import liveness.sdk.DetectionListener
import liveness.sdk.LivenessConfig
import liveness.sdk.LivenessSdk
import okio.buffer
import okio.sink
import okio.source

object FaceIdHelper {
    private fun copyModel(): String? {
        val modelFile = File("${application.getExternalFilesDir(null)?.absolutePath}/model/faceidmodel.bin")
        // An existing copy is reused as is, so later runs skip the asset copy.
        if (modelFile.exists()) {
            return modelFile.absolutePath
        }
        modelFile.parentFile?.let { dir ->
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }
        try {
            MainActivityContextProvider.get()?.assets?.open("faceidmodel.bin")?.source()
                ?.use { source ->
                    modelFile.sink().buffer().use { it.writeAll(source) }
                }
            return modelFile.absolutePath
        } catch (e: Exception) {
            // Any read or write failure yields null, which then goes into config.modelPath.
            e.printStackTrace()
        }
        return null
    }

    fun startDetect(
        bizToken: String,
        activity: FragmentActivity,
        onFinish: (code: Int, message: String?, bizToken: String?) -> Unit
    ) {
        PermissionMediator(activity).permissions(Manifest.permission.CAMERA)
            .request { allGranted, _, _ ->
                if (allGranted) {
                    val config = LivenessConfig()
                    config.biztoken = bizToken
                    config.modelPath = copyModel()
                    // Mode 1 (the config's default): the SDK posts its licence request to url.
                    config.url = "https://api.megvii.com"
                    config.host = "https://api.megvii.com"
                    config.language = language
                    LivenessSdk.getInstance().startLiveness(activity, config, null, object : DetectionListener {
                        //预处理完成回调, and the detection result: one callback ends the run
                        override fun onDetectFinish(code: Int, message: String, token: String?) {
                            // Forwards the token the SDK returns, which may be null, rather than
                            // the bizToken passed in.
                            onFinish(code, message, token)
                        }
                    })
                } else {
                    //权限不足
                    onFinish(1002, "相机未授权", bizToken)
                }
            }
    }
}
