/*
 * Hosts a web page in a DSBridge WebView and exposes a JavaScript bridge (JsApi) through which the
 * page asks for native work: login, eKYC or face checks, file and contact picking, downloads,
 * sharing and event tracking. Most requests either answer at once or store the page's
 * CompletionHandler in a field, and a later native result completes it. Results come from
 * activity-result launchers, from navigation back-arguments observed in onViewCreated, from the
 * face detect receiver, or from feature news routed through onNews. News is bound only between
 * resume and pause, and server error codes from news go through allCodeWrapper, which maps them to
 * failure screens.
 */
package com.valsalix.credit.ui.credit

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.ap.drabelio.hummer.api.ZLZFacade
import com.badoo.mvicore.android.lifecycle.resumePause
import com.dylanc.longan.TAG
import com.dylanc.longan.activityresult.registerForRequestPermissionResult
import com.dylanc.longan.applicationViewModels
import com.dylanc.longan.doOnBackPressed
import com.dylanc.longan.mainThread
import com.dylanc.longan.statusBarHeight
import com.dylanc.longan.toast
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import com.valsalix.base.AppRepository
import com.valsalix.base.NavManager
import com.valsalix.base.RequestError
import com.valsalix.base.UserRepository
import com.valsalix.credit.AppBus
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.biome.isSupportBiometric
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.event.FacebookEvent
import com.valsalix.credit.event.appsflyer.AppsflyerEvent
import com.valsalix.credit.language
import com.valsalix.credit.middleware.CodeInterceptor
import com.valsalix.credit.middleware.CodeWrapper
import com.valsalix.credit.navArgs
import com.valsalix.credit.naviBackArgs
import com.valsalix.credit.navigateUp
import com.valsalix.credit.shareFile
import com.valsalix.credit.ui.credit.oss.OssService
import com.valsalix.credit.ui.dialog.DialogConfirm2
import com.valsalix.credit.ui.dialog.RepaymentSetBottomSheetDialog
import com.valsalix.credit.ui.main.MainActivity
import com.valsalix.credit.ui.main.WebViewCacheHolder
import com.valsalix.credit.ui.main.onlineService
import com.valsalix.credit.ui.main.navigationBarHeight
import com.valsalix.credit.utils.contactService
import com.valsalix.credit.utils.deAes
import com.valsalix.credit.utils.download
import com.valsalix.credit.utils.getContact
import com.valsalix.credit.utils.file
import com.valsalix.credit.utils.uploadBillFile
import com.valsalix.credit.utils.showWithDismiss
import com.valsalix.credit.utils.startDrabelio
import com.valsalix.loading.showLoading
import com.valsalix.pop.PopFeature
import com.valsalix.upload.FileKeyFeature
import com.valsalix.drabelio.DrabelioFeature
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView
import io.reactivex.functions.Consumer
import com.lxj.xpopup.XPopup

@SensorsDataIgnoreTrackAppViewScreen
class ProductDetailFragment : Fragment(), ActivityResultContractBridge {
    /**
     * Host fragments checked with contains on the failing request URL; a connection error for a
     * URL containing any of them keeps the page's loading view up instead of showing the network
     * error layout.
     */
    private val httpErrorWhite =
        listOf("www.googletagmanager.com", "static.sensorsdata.cn", "connect.facebook.net")

    /**
     * Markers searched for in an upload's root directory to decide whether the upload finished a
     * bill pick (reply through the page's appsearchbill handler) or a limit file pick (reply
     * through limitCallback).
     */
    internal val billDir = "/credit/"
    internal val limitDir = "/limit/"
    private lateinit var webLayout: WebLayout
    /**
     * Pending page handlers; each is replaced by the next request of the same kind and is
     * completed only when its native result arrives, so a request that never returns a result
     * leaves the page waiting.
     */
    private var loginCallback: CompletionHandler<Any>? = null
    internal var limitCallback: CompletionHandler<Any>? = null
    private var contactCallback: CompletionHandler<Any>? = null
    internal var drabelioCallback: CompletionHandler<Any>? = null
    /**
     * ekycType is passed on with the ApplyResult wish, ekycScene keeps the face-payment scene, and
     * lastEkyc records which flow (EKYC_ALL or EKYC_HALF) the "retry" back-argument should rerun.
     */
    internal var ekycType: String? = null
    private var ekycScene: String? = null
    private var lastEkyc: String? = null

    private val args: ProductDetailFragmentArgs by navArgs()
    internal var web: DWebView? = null

    /**
     * Created lazily on first use; faceDetectExecutor reads viewLifecycleOwner, so its first
     * access has to happen while the fragment has a view, or viewLifecycleOwner throws.
     */
    internal val drabelioFeature by lazy { DrabelioFeature() }
    internal val fileKeyFeature by lazy { FileKeyFeature() }
    private val popFeature by lazy { PopFeature() }
    internal val faceDetectResultReceiver by lazy { FaceDetectResultReceiver() }
    internal val faceDetectExecutor by lazy { FaceDetectExecutor(viewLifecycleOwner.lifecycle) }
    private val appBus by applicationViewModels<AppBus>()


    /**
     * Starts the full eKYC flow by sending an Init wish; the answer comes back as DrabelioFeature
     * news handled in onNews. The document type falls back to a fixed value when
     * AppRepository.docType is null.
     */
    private fun ekyc() {
        drabelioFeature.accept(
            DrabelioFeature.Wish.Init(
                ZLZFacade.getMetaInfo(requireContext()),
                "REALID0002",
                AppRepository.docType ?: "08520000002",
                "1.2.16.230625174717"
            )
        )
    }

    /**
     * Single handler for news from all three features. Whether it is called depends on the
     * resumePause binding in onViewCreated, so news emitted while the view is paused never reaches
     * it.
     */
    private fun onNews(it: Any) {
        when (it) {
            is PopFeature.News.ErrorExecutingRequest -> {}

            is DrabelioFeature.News.ErrorExecutingRequest -> {
                // A failed Drabelio request is tracked as a failed eKYC result, and its throwable
                // then goes to allCodeWrapper so that known server codes open their failure
                // screen.
                SensorsDataAPI.sharedInstance().track("Register_eKYC_Result", JSONObject().apply {
                    put("result", "Fail")
                    put("ekyc_platform", "Drabelio")
                })
                allCodeWrapper.accept(it.throwable)
            }

            is RequestError -> {
                // 公共错误，在allCodeWrapper里处理
                allCodeWrapper.accept(it.throwable)
            }

            is DrabelioFeature.News.OnInitSuccess -> {
                SensorsDataAPI.sharedInstance().track("Register_eKYC", JSONObject())
                // Opens the Drabelio capture. On success the returned transactionId is sent back
                // as ApplyResult together with the stored ekycType, and the final answer comes as
                // OnResultSuccess. On failure the page is told 0 at once. Nothing runs if the
                // fragment has no context.
                context?.startDrabelio(it.drabelioInitResponse, { transactionId ->
                    drabelioFeature.accept(DrabelioFeature.Wish.ApplyResult(transactionId, ekycType))
                }, {
                    drabelioCallback?.complete(0)
                    SensorsDataAPI.sharedInstance().track("Register_eKYC_Result", JSONObject().apply {
                        put("result", "Fail")
                        put("ekyc_platform", "Drabelio")
                    })
                })
            }

            is DrabelioFeature.News.OnResultSuccess -> {
                SensorsDataAPI.sharedInstance().track("Register_eKYC_Result", JSONObject().apply {
                    put("result", "Success")
                    put("ekyc_platform", "Drabelio")
                })
                drabelioCallback?.complete(1)
            }

            is FileKeyFeature.News.FileInfo -> {
                // Uploads the picked file with the temporary credentials from the FileKey
                // response. The object name is fileKey plus the file's extension, so fileKey "k"
                // and file "a.pdf" give "k.pdf", and the reported path becomes rootDirectory +
                // "k.pdf".
                OssService.uploadFile(
                    it.upFileInfo.accessKeyId,
                    it.upFileInfo.accessKeySecret,
                    it.upFileInfo.rootDirectory,
                    "${it.upFileInfo.fileKey}.${it.upFileInfo.file.extension}",
                    it.upFileInfo.file.absolutePath,
                    it.upFileInfo.fileToken,
                    it.upFileInfo.bucketName,
                    it.upFileInfo.endpoint,
                    {
                        // The bill check runs first, so a root directory containing both markers
                        // is always treated as a bill upload. A root containing neither marker
                        // gets no reply at all.
                        if (it.upFileInfo.rootDirectory.contains(billDir)) {
                            web?.callHandler(
                                "appsearchbill", arrayOf(
                                    it.upFileInfo.fileKey,
                                    it.upFileInfo.file.name,
                                    it.upFileInfo.rootDirectory + "${it.upFileInfo.fileKey}.${it.upFileInfo.file.extension}"
                                )
                            )
                        } else if (it.upFileInfo.rootDirectory.contains(limitDir)) {
                            val jsonObject = JSONObject()
                            jsonObject.put("fileKey", it.upFileInfo.fileKey)
                            jsonObject.put("fileName", it.upFileInfo.file.name)
                            jsonObject.put(
                                "filePath",
                                it.upFileInfo.rootDirectory + "${it.upFileInfo.fileKey}.${it.upFileInfo.file.extension}"
                            )
                            limitCallback?.complete(jsonObject)
                        }
                    },
                    {
                        toast(R.string.upload_fail)
                    }
                )
            }

            is PopFeature.News.Success -> {
                // A query reply with a non-null isCreate shows the repayment sheet, which can be
                // closed by neither the back key nor a touch outside it.
                if (it.response.isCreate != null) {
                    context?.let {
                        RepaymentSetBottomSheetDialog(it)
                            .showWithDismiss(backDismiss = false, outDismiss = false) {

                            }
                    }
                }
            }
        }
    }

    /**
     * Shared consumer for every news stream bound in onViewCreated, so all news funnels into
     * onNews.
     */
    private val newsListener = Consumer<Any> {
        onNews(it)
    }

    /**
     * Maps error codes carried by failed requests to failure screens. Codes 603 and 604 share one
     * destination, as do 607 and 608.
     */
    private val allCodeWrapper = CodeWrapper()
        .apply {
            addInterceptor(CodeInterceptor(intArrayOf(601)) {
                NavManager.navigate(MobileNavigationDirections.toIdBindingFail())
            })

            addInterceptor(CodeInterceptor(intArrayOf(602)) {
                NavManager.navigate(MobileNavigationDirections.toEkycFail())
            })

            addInterceptor(CodeInterceptor(intArrayOf(603, 604)) {
                NavManager.navigate(MobileNavigationDirections.toIdPersonFail())
            })

            addInterceptor(CodeInterceptor(intArrayOf(605)) {
                NavManager.navigate(MobileNavigationDirections.toVerFail())
            })

            addInterceptor(CodeInterceptor(intArrayOf(607, 608)) {
                NavManager.navigate(MobileNavigationDirections.toRiskFail())
            })
        }

    /**
     * Activity-result launchers are registered in field initializers because the ActivityResult
     * API requires registration before the fragment is started. This one lets the user open an
     * image or PDF and uploads it under limitDir. A cancelled pick (null Uri) or a Uri that gives
     * no file does nothing, and limitCallback stays pending.
     */
    private val pickFile: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { contentUri ->
            if (contentUri != null) {
                contentUri.file?.apply {
                    fileKeyFeature.accept(
                        FileKeyFeature.Wish.FileKey(this, "upload", "01", limitDir)
                    )
                }
            }
        }

    /**
     * Turns the picked contact into a JSON string with name and trimmed phone and completes
     * contactCallback with it; a cancelled pick or an unreadable contact leaves the callback
     * uncompleted.
     */
    private val pickContact: ActivityResultLauncher<Void?> =
        registerForActivityResult(ActivityResultContracts.PickContact()) {
            it?.run {
                it.getContact()?.let {
                    val jsonObject = JSONObject()
                    jsonObject.put("contactName", it.name)
                    jsonObject.put("contactPhone", it.phone?.trim())
                    contactCallback?.complete(jsonObject.toString())
                }
            }
        }

    /**
     * PDF chooser for bills; the resulting file is uploaded under billDir, and the page learns
     * about it through the appsearchbill handler instead of a stored callback.
     */
    val chooserPdf: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) {
            if (it != null) {
                it.uploadBillFile?.apply {
                    fileKeyFeature.accept(
                        FileKeyFeature.Wish.FileKey(this, "upload", "01", billDir)
                    )
                }
            }
        }

    /**
     * Asks for READ_CONTACTS. Once granted it opens the contact picker, and when refused it shows
     * a toast.
     */
    private val contactPermissionRequest: ActivityResultLauncher<String> =
        registerForRequestPermissionResult({
            pickContact.launch(null)
        }, {
            toast(R.string.contact_access_permission)
        }, {
            // The third callback shows a confirm dialog whose allow button calls
            // requestPermissionAgain(); reject does nothing.
            context?.let { context ->
                val confirm = DialogConfirm2(context)
                val builder = XPopup.Builder(confirm.context).isDestroyOnDismiss(true).dismissOnBackPressed(false).dismissOnTouchOutside(true).isViewMode(true)
                confirm.title = getString(R.string.permission_contact_title)
                confirm.content(getString(R.string.permission_contact_content))
                confirm.confirm(getString(R.string.allow)) {
                    requestPermissionAgain()
                }
                confirm.cancel(getString(R.string.reject)) {

                }
                builder.asCustom(confirm).show()
            }
        })

    /**
     * Hides the loading view once a page finishes, and swaps it for the retryable network error
     * layout on lookup, connect or timeout failures.
     */
    private val webClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            webLayout.loadingView.isVisible = false
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)
            // Other error codes change no views.
            when (error.errorCode) {
                ERROR_HOST_LOOKUP, ERROR_CONNECT, ERROR_TIMEOUT -> {
                    // True only when the URL contains none of the listed hosts. For example, a
                    // timeout on a URL containing "static.sensorsdata.cn" gives false, so the
                    // loading view stays and the error layout stays hidden.
                    val isNotWhite =
                        httpErrorWhite.all { !request.url.toString().contains(it) }
                    webLayout.loadingView.isVisible = !isNotWhite
                    webLayout.netErrorLayout.isVisible = isNotWhite
                }
            }
        }
    }

    /**
     * Methods called by the page through DSBridge. Methods with a CompletionHandler answer
     * asynchronously, and the others return a value directly. WebView runs JavascriptInterface
     * methods off the main thread, which is why UI work here is wrapped in mainThread.
     */
    inner class JsApi {
        @JavascriptInterface
        fun kk_closeWindow(msg: Any) {
            mainThread {
                navigateUp()
            }
        }

        @JavascriptInterface
        fun kk_downLoadFile(url: Any, handler: CompletionHandler<Any>) {
            val o = JSONObject(url.toString())
            download(o.optString("url"), o.optString("fileName")) {
                handler.complete(it?.absolutePath)
                if (it != null) {
                    shareFile(it)
                }
            }
        }

        @JavascriptInterface
        fun kk_downLoadFile(url: Any) {
            val o = JSONObject(url.toString())
            download(o.optString("url"), o.optString("fileName"))
        }

        /**
         * eventParam is itself a JSON string; each of its keys is copied as a string value, so
         * {"n":1} becomes n = "1". An empty eventParam sends the event with no parameters.
         */
        @JavascriptInterface
        fun kk_FBTrackEvent(msg: Any) {
            val o = JSONObject(msg.toString())
            val eventName = o.optString("eventName")
            val eventParam = o.optString("eventParam")
            FacebookEvent.track(eventName) {
                if (eventParam.isNotEmpty()) {
                    JSONObject(eventParam).run {
                        keys().forEach {
                            putString(it, optString(it))
                        }
                    }
                }
            }
        }

        @JavascriptInterface
        fun kk_AFTrackEvent(msg: Any) {
            val o = JSONObject(msg.toString())
            val eventName = o.optString("eventName")
            val eventParam = o.optString("eventParam")
            // Same parameter handling as kk_FBTrackEvent, sent through AppsflyerEvent instead.
            AppsflyerEvent.sendEvent(eventName) {
                if (eventParam.isNotEmpty()) {
                    val jsonParam = JSONObject(eventParam)
                    jsonParam.keys().forEach {
                        put(it, jsonParam.optString(it))
                    }
                }
            }
        }

        @JavascriptInterface
        fun kk_getTokenValue(msg: Any, handler: CompletionHandler<Any>) {
            handler.complete(LoginUser.accessToken)
        }

        @JavascriptInterface
        fun kk_statusBarHeight(msg: Any): Int {
            return statusBarHeight
        }

        @JavascriptInterface
        fun kk_naviBarHeight(msg: Any): Int {
            return navigationBarHeight
        }

        @JavascriptInterface
        fun kk_getTokenValue(msg: Any): String {
            return LoginUser.accessToken
        }

        /**
         * The handler is answered later with the access token, when the "login_origin"
         * back-argument observed in onViewCreated fires.
         */
        @JavascriptInterface
        fun kk_gotoLoginModule(msg: Any, handler: CompletionHandler<Any>) {
            mainThread {
                NavManager.login(this@ProductDetailFragment.TAG)
            }
            loginCallback = handler
        }

        /**
         * Answers 1 only when the user has biometrics enabled and the device supports them;
         * without a context the answer is 0.
         */
        @JavascriptInterface
        fun kk_getBiometricStatus(msg: Any, handler: CompletionHandler<Any>) {
            handler.complete(
                if (UserRepository.hasBiometric && context?.isSupportBiometric() == true) 1 else 0
            )
        }

        /**
         * Starts the full eKYC for the requested type. The stored handler later gets 1 on
         * OnResultSuccess, or 0 on capture failure or on a "close_web" back-argument.
         */
        @JavascriptInterface
        fun kk_gotoEkycModule(msg: Any, handler: CompletionHandler<Any>) {
            val o = JSONObject(msg.toString())
            kk_gotoEkycModule(o.optString("ekycType"))
            drabelioCallback = handler
        }

        /**
         * Shows loading before starting the face payment check; loading is hidden, and the handler
         * answered, when faceDetectResultReceiver posts Success or Fail.
         */
        @JavascriptInterface
        fun kk_gotoPaymentFaceModule(msg: Any, handler: CompletionHandler<Any>) {
            mainThread {
                showLoading(true)
            }
            // Calls the fragment's private kk_gotoPaymentFaceModule with the ekycScene from the
            // message, not this bridge method.
            JSONObject(msg.toString()).apply {
                kk_gotoPaymentFaceModule(optString("ekycScene"))
            }
            drabelioCallback = handler
        }

        @JavascriptInterface
        fun kk_gotoPasswordModule(msg: Any, handler: CompletionHandler<Any>) {
            handler.complete(1)
        }

        @JavascriptInterface
        fun kk_gotoMakeCall(msg: Any) {
            contactService()
        }

        @JavascriptInterface
        fun kk_gotoWhatsApp(msg: Any) {
            onlineService()
        }

        @JavascriptInterface
        fun kk_gotoRateEvent(msg: Any, handler: CompletionHandler<Any>) {
            (requireActivity() as? MainActivity)?.mark()
        }

        @JavascriptInterface
        fun kk_shareLink(msg: Any, handler: CompletionHandler<Any>) {
            val o = JSONObject(msg.toString())
            val title = o.optString("content")
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(
                    Intent.EXTRA_TEXT,
                    title + ' ' + o.optString("url")
                )
                putExtra(Intent.EXTRA_TITLE, title)
                type = "text/plain"
            }
            startActivity(Intent.createChooser(intent, title))
        }

        @JavascriptInterface
        fun kk_getNativeLanguage(msg: Any, handler: CompletionHandler<Any>) {
            handler.complete(language)
        }

        @JavascriptInterface
        fun kk_openvConsole(msg: Any, handler: CompletionHandler<Any>) {
            handler.complete(AppRepository.h5Debug)
        }

        @JavascriptInterface
        fun kk_selectBillFile(url: Any, handler: CompletionHandler<Any>) {
            SensorsDataAPI.sharedInstance().track("selectPdf", JSONObject())
            chooserPdf.launch("application/pdf")
            handler.complete(true)
        }

        @JavascriptInterface
        fun kk_selectContact(url: Any, handler: CompletionHandler<Any>) {
            contactPermissionRequest.launch(android.Manifest.permission.READ_CONTACTS)
            contactCallback = handler
        }

        @JavascriptInterface
        fun kk_selectLimitFile(url: Any, handler: CompletionHandler<Any>) {
            pickFile.launch(arrayOf("image/*", "application/pdf"))
            limitCallback = handler
        }

    }

    /**
     * Remembers the type and marks the full flow as the last one, so that a retry reruns ekyc().
     */
    private fun kk_gotoEkycModule(type: String) {
        ekycType = type
        lastEkyc = EKYC_ALL
        ekyc()
    }

    /**
     * Marks the half flow for retry, decrypts the locally stored phone, and lets UseFaceIdChecker
     * decide on that phone whether to run the face pay detection through the shared executor and
     * receiver.
     */
    private fun kk_gotoPaymentFaceModule(scene: String) {
        ekycScene = scene
        lastEkyc = EKYC_HALF
        val phone = UserRepository.encryptPhoneLocal.deAes()
        UseFaceIdChecker {
            faceDetectExecutor
                .execute(FacePayDetectFactory(phone, scene, faceDetectResultReceiver))
        }.check(phone)
    }


    /**
     * ActivityResultContractBridge entry points launch the same pickers as the bridge methods but
     * store no handler, so results reach whatever callback is already pending.
     */
    override fun contact() {
        contactPermissionRequest.launch(android.Manifest.permission.READ_CONTACTS)
    }

    override fun pdf() {
        SensorsDataAPI.sharedInstance().track("selectPdf", JSONObject())
        chooserPdf.launch("application/pdf")
    }

    override fun limitFile() {
        pickFile.launch(arrayOf("image/*", "application/pdf"))
    }

    /**
     * Detaches the WebView from its parent before destroying it, with any failure swallowed by
     * runCatching. Clearing web afterwards turns later web?. calls from callbacks into no-ops.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        runCatching {
            web?.apply {
                (parent as? ViewGroup)?.removeView(this)
                this.destroy()
            }
        }
        web = null
    }

    companion object Constants {
        const val EKYC_ALL = "ekyc_all"
        const val EKYC_HALF = "ekyc_half"
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Builds the page container: the WebView comes from WebViewCacheHolder for args.url and
        // gets this fragment's clients, and the chrome client feeds load progress into the loading
        // view.
        webLayout = WebLayout(requireContext()).apply {
            val webView = WebViewCacheHolder.acquireWebViewInternal(requireContext(), args.url).apply {
                this.webViewClient = this@ProductDetailFragment.webClient
                this.webChromeClient = object : WebChromeClient() {
                    override fun onProgressChanged(view: WebView?, newProgress: Int) {
                        loadingView.progress = newProgress
                    }
                }
            }
            web = webView
            // Index 0 puts the WebView first among the layout's children, so the loading and error
            // views are drawn above it.
            addView(
                webView,
                0,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
            // Retry hides the error layout, reloads and resets the loading view to 0 so that
            // progress restarts from empty.
            netErrorLayout.retryBt.setOnClickListener {
                netErrorLayout.visibility = View.GONE
                web?.reload()
                loadingView.isVisible = true
                loadingView.progress = 0
            }
        }

        return webLayout
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val url = args.url
        // Loads the page and registers JsApi under no namespace, so the page calls its methods by
        // their plain names.
        web?.apply {
            loadUrl(url)
            addJavascriptObject(JsApi(), null)
        }
        // Back-arguments set by screens that return here; each observer is tied to the view
        // lifecycle and completes or reruns whatever request is pending.
        naviBackArgs<String>("login_origin")?.observe(viewLifecycleOwner) {
            loginCallback?.complete(LoginUser.accessToken)
        }
        naviBackArgs<Boolean>("retry")?.observe(viewLifecycleOwner) {
            if (it == true) {
                // Taken once: a later return to this page (e.g. by a fail screen's close) runs no capture again.
                naviBackArgs<Boolean>("retry")?.value = false
                // With lastEkyc unset (no eKYC or face check was started), a retry does nothing.
                // EKYC_HALF calls execute() with no factory on the existing executor instead of
                // building a new one.
                when (lastEkyc) {
                    EKYC_ALL -> ekyc()
                    EKYC_HALF -> faceDetectExecutor.execute()
                }
            }
        }
        // Closing the flow from another screen answers the pending eKYC or face handler with 0.
        naviBackArgs<Boolean>("close_web")?.observe(viewLifecycleOwner) {
            if (it == true) {
                drabelioCallback?.complete(0)
            }
        }
        // While the WebView has history, back is handed to the page's onBackPressed handler
        // instead of going back natively; otherwise the fragment navigates up.
        doOnBackPressed {
            if (web?.canGoBack() == true) web?.callHandler("onBackPressed", null as Array<Any>?)
            else navigateUp()
        }
        appBus.shareFile.observe(viewLifecycleOwner) { shareFile ->
            if (System.currentTimeMillis() - shareFile.createTime > 20000) return@observe
            // Uploads the shared file as a bill only if the page's getUploadFileState handler
            // answers true.
            web?.callHandler("getUploadFileState") { b: Boolean ->
                if (b) {
                    fileKeyFeature.accept(
                        FileKeyFeature.Wish.FileKey(shareFile.file, "upload", "01", billDir)
                    )
                }
            }


        }
        // The news bindings are active only from resume to pause, so news is not handled while the
        // fragment is not resumed.
        viewLifecycleOwner.lifecycle.resumePause {
            bind(drabelioFeature.news to newsListener)
            bind(fileKeyFeature.news to newsListener)
            bind(popFeature.news to newsListener)

        }
        // Outcome of the face payment check: it answers the stored handler with 1 or 0 and hides
        // the loading shown by kk_gotoPaymentFaceModule.
        faceDetectResultReceiver.faceResult.observe(viewLifecycleOwner) {
            when (it) {
                is FaceDetectResultReceiver.Result.Success -> {
                    drabelioCallback?.complete(1)
                    showLoading(false)
                }
                is FaceDetectResultReceiver.Result.Fail -> {
                    showLoading(false)
                    drabelioCallback?.complete(0)
                }
            }

        }

    }

    /**
     * Each time the fragment becomes visible again it sends a PopFeature query with 2; a reply
     * with isCreate set shows the repayment sheet.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            popFeature.accept(PopFeature.Wish.Query(2))
        }
    }
}
