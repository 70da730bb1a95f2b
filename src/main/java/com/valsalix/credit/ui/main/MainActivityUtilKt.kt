/*
 * Sets up the main activity's fragment hooks, analytics, push, review and a draggable floating
 * contact button. A recursive fragment lifecycle callback adds navigation-bar bottom padding to
 * each created fragment view outside a fixed set, and logs a screen-view event on each resume of a
 * fragment whose simple class name has a label. init runs the device check, web-view cache setup,
 * callback registration, navigation wiring and language setup in that order. btOnline is both
 * clickable and draggable, and snaps to the nearer side when released.
 */
package com.valsalix.credit.ui.main

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dylanc.longan.browse
import com.dylanc.longan.statusBarHeight
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.messaging.ktx.messaging
import com.valsalix.base.AppRepository
import com.valsalix.credit.MessageReceiver
import com.valsalix.credit.event.firebaseAnalytics
import com.valsalix.credit.isEmulator
import com.valsalix.credit.isRooted
import com.valsalix.credit.ui.home.HomeFragment
import kotlin.math.min

/**
 * Matched by exact fully qualified class name, so a class that is renamed or moved no longer
 * matches and gets the extra padding.
 */
private val personalizeFragments = setOf(
    HomeFragment::class.java.name,
    // By name: these fragments are not in the build yet (README, "Files left out").
    "com.valsalix.credit.ui.loan.LoanFragment",
    "com.valsalix.credit.ui.bill.BillFragment",
    "com.valsalix.credit.ui.my.MyFragment",
    "com.valsalix.credit.ui.bill.analysis.AnalysisFragment",
    "com.valsalix.credit.ui.credit.ProductDetailFragment",
    "com.valsalix.credit.ui.bill.payment.PaymentFragment"
)

private fun adapterNavigationBar(f: Fragment, v: View) {

    // Fragments in the set keep their layout untouched.
    if (f.javaClass.name in personalizeFragments) {
        return
    }
    // Adds to the existing padding instead of replacing it: a view with 16 px bottom padding and a
    // 48 px bar ends up with 64.
    v.updatePadding(bottom = navigationBarHeight + v.paddingBottom)
}

private fun firebaseScreenView(f: Fragment) {
    // Keyed on the simple class name, not the package; two class names share the eKYC_VerifyFail
    // label, and any unlisted fragment yields an empty string.
    val screenName = when (f.javaClass.simpleName) {
        "HomeFragment" -> "Home"
        "BillFragment" -> "Bill_Management"
        "AnalysisFragment" -> "Analysis"
        "LoanFragment" -> "Loan"
        "MyFragment" -> "My_Page"
        "AboutFragment" -> "About_Us"
        "BrandFragment" -> "About_CreFIT"
        "RegisterSuccessFragment" -> "Regiser_Success"
        "RegisterLoginFragment" -> "Register_Login"
        "ContactUsFragment" -> "Contact_Us"
        "VerFailFragment", "SettingFragment" -> "eKYC_VerifyFail"
        "IdPersonFailFragment" -> "eKYC_FacialNotMatched"
        "IdBindingFailFragment" -> "eKYC_DuplicateID"
        "ConfigFragment" -> "App_Config"
        "ConditionsFragment" -> "TnC"
        "ForgotFragment" -> "Forget_Password"
        "PasswordLoginFragment" -> "Login_Password"
        "ResetPasswordFragment" -> "Forget_Password_Reset"
        "SetPasswordFragment" -> "Set_Password"
        "PaymentFragment" -> "Payment_Reminder"
        "PasswordManagerFragment" -> "Password_Setting"
        "UpdatePasswordFragment" -> "Update_Password"
        "NotifyManagerFragment" -> "Marketing_Option"
        "SwitchLanguageFragment" -> "Language_Setting"

        "BiometricLoginFragment" -> "Login_Biometric"
        "RiskFailFragment" -> "eKYC_AttemptFail"
        "EkycFailFragment" -> "eKYC_Fail"
        else -> ""
    }
    // Unmapped fragments log nothing, so tracking a new screen means adding a branch above.
    if (screenName.isEmpty()) {
        return
    }

    // A resumed HomeFragment logs screen class HomeFragment with screen name Home.
    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
        param(FirebaseAnalytics.Param.SCREEN_CLASS, f.javaClass.simpleName)
        param(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
    }
}

internal fun MainActivity.init() {

    // finish() is requested when either device check returns true.
    if (isEmulator() || isRooted()) {
        finish()
    }
    WebViewCacheHolder.init(this)
    onFragmentView()
    initNavigation()
    setLanguage()
}

private fun MainActivity.onFragmentView() {

    // The true flag makes the callbacks recursive, so fragments in child managers, such as those
    // under the nav host, are reported as well as direct children of supportFragmentManager.
    supportFragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(
                fm: FragmentManager,
                f: Fragment,
                v: View,
                savedInstanceState: Bundle?
            ) {
                // Runs once per created view, so a recreated view gets its inset applied again, on
                // the new view.
                adapterNavigationBar(f, v)
            }

            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                // Fires on every resume, so returning to a screen logs another screen view.
                firebaseScreenView(f)
            }
        }, true
    )
}

/**
 * Used by the btOnline click listener and opened through the browse extension.
 */
internal fun onlineService() {
    "https://wa.me/85200000000".browse()
}

/**
 * The review flow launches only if the review info request succeeds; after runs when the launched
 * flow completes, so a failed request never invokes it.
 */
internal fun MainActivity.rating(after: (() -> Unit)? = null) {

    val manager = ReviewManagerFactory.create(this)
    manager.requestReviewFlow().addOnCompleteListener { request ->
        if (request.isSuccessful) {
            manager.launchReviewFlow(this, request.result)
                .addOnCompleteListener {
                    after?.invoke()
                }
        }
    }

}

internal fun MainActivity.registerPush(onReceive: (title: String?, messageBody: RemoteMessage.Notification?) -> Unit) {


    GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this).run {
        addOnCanceledListener {

        }
        addOnSuccessListener {
        }
    }
    // A failed token task leaves AppRepository.pushToken unchanged; a successful one overwrites
    // it.
    Firebase.messaging.token.addOnCompleteListener { task ->
        if (!task.isSuccessful) {
            return@addOnCompleteListener
        }
        val token = task.result
        AppRepository.pushToken = token
    }

    // Registered right away, whether or not the token fetch has finished.
    MessageReceiver.setOnReceiveEvent(onReceive)

}

@SuppressLint("ClickableViewAccessibility")
@Suppress("DEPRECATION")
internal fun MainActivity.whatsapp() {


    // The touch listener below consumes DOWN and UP, so this listener runs only through
    // performClick on a short press.
    binding.btOnline.setOnClickListener {
        onlineService()
    }
    binding.btOnline.setOnTouchListener(
        object : View.OnTouchListener {
            // Finger position at ACTION_DOWN, relative to the view; each MOVE measures its drift
            // from this point.
            private var initialTouchX = 0f
            private var initialTouchY = 0f

            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                val params = view.layoutParams as ConstraintLayout.LayoutParams
                // Right margin is kept between 0 and maxX and bottom margin between 0 and maxY,
                // the screen height minus the status bar.
                val maxX = resources.displayMetrics.widthPixels - view.width
                @Suppress("DEPRECATION") val maxY = resources.displayMetrics.heightPixels - statusBarHeight
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {

                        // lastDownTimer is an activity member, read on ACTION_UP to tell a tap
                        // from a drag.
                        lastDownTimer = System.currentTimeMillis()
                        initialTouchX = motionEvent.x
                        initialTouchY = motionEvent.y; return true
                    }

                    MotionEvent.ACTION_UP -> {
                        // ObjectAnimator drives the activity's iconRightMargin property through
                        // its setter; with maxX 1000, a margin of 600 animates to 1000 and a
                        // margin of 400 to 0.
                        ObjectAnimator.ofInt(
                            this@whatsapp,
                            "iconRightMargin",
                            params.rightMargin,
                            if (params.rightMargin > maxX / 2) maxX else 0
                        ).apply { duration = 300 }.start()

                        // A press under 100 ms counts as a tap however far the finger moved.
                        if (System.currentTimeMillis() - lastDownTimer < 100) {
                            binding.btOnline.performClick()
                        }

                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // Because x and y are relative to the moving view, the delta from the grab
                        // point is applied to the current margins: a 30 px move right lowers
                        // rightMargin by 30.
                        val moveX = (motionEvent.x - initialTouchX).toInt()
                        val moveY = (motionEvent.y - initialTouchY).toInt()
                        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                        // With maxX 900, margin 20 and moveX 50, the result is -30, which is then
                        // clamped to 0.
                        val rightMargin = min(maxX, layoutParams.rightMargin - moveX).coerceAtLeast(0)
                        val bottomMargin = min(maxY, layoutParams.bottomMargin - moveY).coerceAtLeast(0)
                        layoutParams.setMargins(
                            layoutParams.leftMargin,
                            layoutParams.topMargin,
                            rightMargin,
                            bottomMargin
                        )
                        view.layoutParams = layoutParams
                        return true
                    }
                }
                // Other actions, such as ACTION_CANCEL, return false and skip the snap animation.
                return false
            }
        }
    )
}
