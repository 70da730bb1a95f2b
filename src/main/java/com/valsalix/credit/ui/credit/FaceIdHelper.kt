package com.valsalix.credit.ui.credit

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.dylanc.longan.application
import com.permissionx.guolindev.PermissionMediator
import com.valsalix.credit.language
import com.valsalix.credit.ui.main.MainActivityContextProvider
import java.io.File
import n0.a_2
import okio.buffer
import okio.sink
import okio.source
import liveness.sdk.b
import liveness.sdk.c_2
import liveness.sdk.f_2

object FaceIdHelper {
    /**
     * Copies the bundled model once; later calls reuse an existing file without checking it.
     * Returns null if copying throws.
     */
    private fun copyModel(): String? {
        val modelFile = File("${application.getExternalFilesDir(null)?.absolutePath}/model/faceidmodel.bin")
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
            e.printStackTrace()
        }
        return null
    }

    fun startDetect(
        bizToken: String,
        activity: FragmentActivity,
        onFinish: (code: Int, subcode: String?, bizToken: String?) -> Unit
    ) {
        // Detection starts only after camera permission is granted; otherwise onFinish gets 1002
        // with the request's token.
        PermissionMediator(activity).permissions(Manifest.permission.CAMERA)
            .request { allGranted, _, _ ->
                if (allGranted) {
                    val builder = b()
                    builder.bizToken = bizToken
                    // May be null when copying failed; it is passed on as is.
                    builder.modelPath = copyModel()
                    builder.host = "https://api.megvii.com"
                    builder.language = language
                    f_2.c()
                        .g(activity, builder, object : c_2 {

                            override fun onPreDetectFinish(code: Int, msg: String) {
                                //预处理完成回调
                                if (code != CODE_SUCCESS) {
                                    onFinish(code, msg, bizToken)
                                }
                            }

                            override fun onDetectFinish(code: Int, msg: String, token: String) {
                                // Passes the token returned by detection, not the one given to
                                // startDetect.
                                onFinish(code, msg, token)
                            }

                            override fun onLivenessLocalFileCallBack(result: a_2?) {

                            }


                            override fun onLivenessFileCallback(livenessFile: String) {

                            }
                        })
                } else {
                    //权限不足
                    onFinish(1002, "相机未授权", bizToken)
                }
            }
    }
}
