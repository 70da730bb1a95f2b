/*
 * Hosts the app's main screen: it inflates the binding, wires bottom navigation, and sends every
 * feature's news stream through one consumer, newsListener, which reacts to version checks, login
 * checks, rating state and device switches. The feature objects are created lazily, and their news
 * streams are connected in onCreate only for the resumed period. Intents carrying a "type" extra
 * and "Logout" pushes both become login-check wishes, and the tag on each wish decides where the
 * user goes next. Permissions are requested in a chain: notification first, then location from
 * inside the notification result callback.
 */
package com.valsalix.credit.ui.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.binding.MainActivityBinding
import com.badoo.mvicore.android.lifecycle.resumePause
import com.dylanc.longan.browse
import com.dylanc.longan.getString
import com.dylanc.longan.TAG
import com.lxj.xpopup.XPopup
import com.valsalix.base.NavManager
import com.valsalix.base.UserRepository
import com.valsalix.base.api.Apis
import com.valsalix.config.MarkFeature
import com.valsalix.config.UpdateFeature
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.TokenWrapper
import com.valsalix.credit.config.ConfigFromService
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.toLogin
import com.valsalix.credit.ui.bill.BillViewModel
import com.valsalix.credit.ui.dialog.TipDialog
import com.valsalix.credit.ui.dialog.UpdateDialog
import com.valsalix.credit.utils.yes
import com.valsalix.credit.utils.isLoginExpire
import com.valsalix.credit.utils.startShow
import com.valsalix.userinfo.LoginStateFeature
import com.valsalix.userinfo.UserSwitchDeviceFeature
import io.reactivex.functions.Consumer
import kotlin.properties.Delegates

class MainActivity : AppCompatActivity() {

    lateinit var binding: MainActivityBinding

    /**
     * The setter writes the value as the right margin of btOnline and keeps the other three
     * margins. It reassigns layoutParams so the view picks up the change. It reads binding, so it
     * must not run before onCreate has inflated it.
     */
    @Keep
    var iconRightMargin: Int = 0
        set(value) {
            binding.btOnline.apply {
                val lp = layoutParams as ViewGroup.MarginLayoutParams
                lp.setMargins(lp.leftMargin, lp.topMargin, value, lp.bottomMargin)
                layoutParams = lp
            }
        }

    /**
     * Only a force-update dialog is stored here, and onResume shows it again. Reminder-only
     * dialogs are shown once and not kept.
     */
    private var updateDialog: UpdateDialog? = null
    private val billViewModel: BillViewModel by viewModels()

    private val updateFeature by lazy {
        UpdateFeature()
    }

    private val loginStateFeature by lazy {
        LoginStateFeature()
    }
    internal val userSwitchDeviceFeature by lazy {
        UserSwitchDeviceFeature()
    }

    private val markFeature by lazy {
        MarkFeature()
    }

    /**
     * Delegates.notNull makes a read before the first assignment throw IllegalStateException.
     */
    var lastDownTimer by Delegates.notNull<Long>()

    private fun addObserve() {
        // The bottom navigation show/hide follows the same LiveData value as navbar visibility.
        BottomTabVisible.tabVisibility.observe(this) {
            binding.navbar.isVisible = it
            if (it) {
                binding.bottomNavi.show()
            } else {
                binding.bottomNavi.hide()
            }
        }
        WhatsAppVisible.visible.observe(this) {
            binding.btOnline.isVisible = it
        }
    }

    private val locationPermissionRequest = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
    }
    /**
     * The location request is launched whatever isGranted is. So location is only asked for after
     * a notification request has actually been launched and answered.
     */
    private val notificationPermissionRequest = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        locationPermissionRequest.launch(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    }

    /**
     * Nothing is launched below API 33, when the permission is already granted, or when a
     * rationale should be shown. In each case onPush still runs.
     */
    private fun askNotificationPermission() {
        // The runtime notification permission exists from API level 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // Directly ask for the permission
                    notificationPermissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
        onPush()
    }


    private val newsListener = Consumer<Any> {
        when (it) {
            is UpdateFeature.News.Success -> {
                val serviceVersion = it.serviceVersion
                // These are exact string compares, so "true" enables the flag while "True" or null
                // does not.
                val forceUpdate = serviceVersion.isForceUpdate == "true"
                val updated = serviceVersion.isReminderUpdate == "true"
                if (forceUpdate || updated) {
                    val dialog = UpdateDialog(this).apply {
                        if (forceUpdate) {
                            // Keeping only the forced dialog lets showUpdate re-show it on every
                            // resume, which blocks use until the user updates.
                            updateDialog = this
                        }
                        title =
                            if (forceUpdate) getString(R.string.update_title2) else getString(R.string.update_title)
                        newVersion = serviceVersion.newVersion
                        // The cancel control is hidden for a forced update, so the dialog can't be
                        // dismissed from the dialog itself.
                        cancelShow = forceUpdate.not()
                        content = serviceVersion.message
                        confirm(if (forceUpdate) getString(R.string.update_now) else getString(R.string.update)) {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(serviceVersion.jumpUrl)
                            // This limits the VIEW intent to the named package. If no activity
                            // there can handle it, startActivity throws, and onFailure falls back
                            // to opening a fixed download link in a browser.
                            intent.setPackage("com.android.vending")
                            runCatching {
                                this@MainActivity.startActivity(intent)
                            }.onFailure {
                                it.printStackTrace()
                                "https://files.example/prod/app/crefit-release.apk".browse()
                            }
                        }
                    }
                    dialog.startShow(forceUpdate.not())
                }
            }

            is LoginStateFeature.News.ErrorExecutingRequest -> {
                // On an expired login, the token is cleared with empty values and this activity's
                // TAG. Only the "msgCenter" tag then routes to login with the message-center
                // target; other tags only lose the token.
                if (it.throwable.isLoginExpire()) {
                    LoginUser.updateToken(TokenWrapper("", this@MainActivity.TAG, ""))
                    when (it.tag) {
                        "msgCenter" -> {
                            NavManager.login(Apis.MSG_CENTER)
                        }
                    }
                }
            }

            is LoginStateFeature.News.OnLogin -> {
                dispatchTag(tag = it.tag)
            }

            is MarkFeature.News.OnMarkResult -> {
                // When the server reports no rating yet, the rating prompt runs, and its callback
                // sends UpdateMark so the state is stored.
                if (!it.result.isMark.yes) {
                    rating {
                        markFeature.accept(MarkFeature.Wish.UpdateMark)
                    }
                }
            }

            is UserSwitchDeviceFeature.News.ErrorExecutingRequest -> {
                // A null tag becomes "", so toLogin always gets a non-null tag.
                navHostFragment?.toLogin(tag = it.tag ?: "")
            }

            is UserSwitchDeviceFeature.News.OnResult -> {
                // A successful switch clears the stored biometric flag before login. Either result
                // sends the user to login.
                if (it.result) {
                    UserRepository.hasBiometric = false
                }
                navHostFragment?.toLogin(tag = it.tag ?: "")
            }

            else -> {}
        }
    }

    private fun dispatchTag(tag: String) {
        // Only "msgCenter" has a destination. Any other tag, such as "Logout" from a push, does
        // nothing after a successful login check.
        when (tag) {
            "msgCenter" -> {
                NavManager.navigate(
                    MobileNavigationDirections.actionToWeb(
                        Apis.MSG_CENTER
                    )
                )
            }
        }
    }

    private fun getServiceConfig() {
        ConfigFromService().execute()
    }

    /**
     * Returns the first child of the nav host's own fragment manager, or null when the host
     * fragment isn't found.
     */
    internal val navHostFragment: Fragment?
        get() = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_activity_main)?.run {
                this.childFragmentManager.fragments[0]
            }

    internal fun mark() {
        markFeature.accept(MarkFeature.Wish.GetMark)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        billViewModel.reset(this)
        installSplashScreen()
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        setBottomNavigationWithNavController()
        init()
        addObserve()
        showPrivacyIfNeed()

        // The four bindings connect on resume and disconnect on pause, so news emitted while
        // paused doesn't reach newsListener.
        lifecycle.resumePause {
            bind(updateFeature.news to newsListener)
            bind(loginStateFeature.news to newsListener)
            bind(markFeature.news to newsListener)
            bind(userSwitchDeviceFeature.news to newsListener)
        }
        getServiceConfig()
        // onResume sets isRestart to false, so an activity recreated later in the same process
        // skips the version check.
        if (LoginUser.isRestart) {
            updateFeature.accept(UpdateFeature.Wish.VersionCheck)
        }
        askNotificationPermission()
        whatsapp()
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // Inside apply, this is the extra's string value, so the value becomes the login-check
        // tag. An intent without "type" does nothing.
        intent.getStringExtra("type")?.apply {
            loginStateFeature.accept(LoginStateFeature.Wish.CheckLogin(UserRepository.userId, tag = this))
        }
    }

    private fun showUpdate(
        destroy: Boolean = false
    ) {
        updateDialog?.apply {
            startShow(
                destroy
            )
        }
    }

    private fun onPush() {
        // Only the "Logout" push tag is handled, and any other tag is ignored.
        registerPush { tag, data ->
            when (tag) {
                "Logout" -> {
                    val dialog = TipDialog(this@MainActivity)
                    val context = this@MainActivity
                    // The popup is destroyed on dismiss. Back press won't close it, but a touch
                    // outside will.
                    XPopup.Builder(dialog.context)
                        .isDestroyOnDismiss(true)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(true)
                        .isViewMode(true)
                        .asCustom(dialog)
                        .apply {
                            dialog.title = data?.title
                            dialog.content(data?.body ?: "")
                            // Confirming sends a login check tagged "Logout". The result then
                            // comes back through newsListener as OnLogin or ErrorExecutingRequest.
                            dialog.confirm(getString(R.string.sure)) {
                                // 需要登录，用Wish，回调处理
                                context.loginStateFeature.accept(
                                    LoginStateFeature.Wish.CheckLogin(
                                        UserRepository.userId,
                                        tag = tag
                                    )
                                )
                            }
                        }
                        .show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs after the onCreate version check was dispatched, so clearing the flag here
        // ends the restart state for later creations.
        showUpdate()
        LoginUser.isRestart = false
    }
}
