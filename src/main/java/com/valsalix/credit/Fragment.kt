/*
 * Extension helpers let fragments and views reach the navigation controller, navigate with default
 * slide animations, read results passed back from a destination and choose a login screen.
 * Controller lookups return null instead of throwing. The navigate, up and pop calls catch their
 * failures, so on a detached fragment they do nothing or log an error. navigateSafe builds its
 * options through navOptions, and toLogin routes through navigateSafe.
 */
package com.valsalix.credit

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavArgs
import androidx.navigation.NavArgsLazy
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment

import com.valsalix.base.UserRepository
import com.valsalix.credit.biome.isSupportBiometric
import com.valsalix.credit.ui.main.MainActivityContextProvider

import timber.log.Timber

const val ORIGINATOR = "originator"

/**
 * On its first call this stamps the view with the current destination id. Later calls return false
 * once the controller has moved to another destination; for example, a tag of 5 with a current id
 * of 7 gives false.
 */
fun Fragment.canNavigate(): Boolean {
    val controller = findNavController()
    val curDestInArgs = controller?.currentDestination?.id

    // When no tag is set yet, this falls back to the controller's id, so the first check always
    // passes.
    val curDestInView = view?.getTag(R.id.tag_navigation_destination_id) ?: curDestInArgs

    return if (curDestInArgs == curDestInView) {
        view?.setTag(R.id.tag_navigation_destination_id, curDestInView)
        true
    } else {
        Timber.d("May not navigate: current destination is not the current fragment.")
        false
    }
}


fun Fragment.findNavController(): NavController? {
    return try {
        // NavHostFragment throws when the fragment has no navigation host, and that becomes null
        // here.
        NavHostFragment.findNavController(this)
    } catch (e: Throwable) {
        null
    }
}


fun getNavController(): NavController? {
    // Null when no main activity is provided or when it has no host fragment.
    return MainActivityContextProvider.get()?.navHostFragment?.findNavController()
}

/**
 * Returns a [Lazy] delegate to access the Fragment's arguments as an [Args] instance.
 */
@MainThread
inline fun <reified Args : NavArgs> Fragment.navArgs() =
    NavArgsLazy(Args::class) {
        // Arguments are read lazily on the delegate's first access, not when it is declared.
        arguments
            ?: throw IllegalStateException("Fragment $this has null arguments")
    }

private fun navOptions(builder: (NavOptions.Builder.() -> Unit)? = null): NavOptions {
    val optionsBuilder = NavOptions.Builder()
        .setEnterAnim(R.anim.slide_in_right)
        .setExitAnim(R.anim.slide_out_left)
        .setPopEnterAnim(R.anim.slide_in_left)
        .setPopExitAnim(R.anim.slide_out_right)
    // The caller's block runs after the defaults, so it can replace any of the four animations.
    return builder?.run {
        invoke(optionsBuilder)
        optionsBuilder.build()
    } ?: optionsBuilder.build()
}


/**
 * 用于获取 NavigationComponent 目标页面向当前页面回传的数据
 *
 */
fun <T> Fragment.naviBackArgs(key: String): MutableLiveData<T>? {

    // Returns live data from the current back stack entry's saved state under key. A destination
    // that writes the same key into its previous entry's handle delivers its result here. Null
    // without a controller.
    return findNavController()?.currentBackStackEntry?.savedStateHandle?.getLiveData(key)

}

/**
 * NavigationComponent 页面跳转
 *
 * 默认动画：
 *
 * 进入： R.anim.slide_in_right
 *
 * 退出： R.anim.slide_out_left
 *
 * 回退进入： R.anim.slide_in_left
 *
 * 回退退出： R.anim.slide_out_right
 */
fun Fragment.navigateSafe(
    directions: NavDirections,
    builder: (NavOptions.Builder.() -> Unit)? = null
) {

    try {
        // Exceptions from navigate, such as an action that is unknown from the current
        // destination, are printed and dropped. Without a controller nothing happens.
        findNavController()?.navigate(
            directions,
            navOptions(builder)
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }

}


fun Fragment.navigateUp() {
    try {
        findNavController()?.navigateUp()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}


fun Fragment.popBackStack(@IdRes destinationId: Int, inclusive: Boolean): Result<Boolean?> {
    // Success holds null without a controller, otherwise whether anything was popped. A thrown
    // exception becomes a failure.
    return runCatching { findNavController()?.popBackStack(destinationId, inclusive) }
}

// 生物识别是否可用，跳转到不同的登录页
fun Fragment.toLogin(tag: String) {
    val context = this.context
    // Biometric login needs both the stored user flag and device support. A fragment with no
    // context falls back to register login. The tag is passed on as the from argument.
    if (UserRepository.hasBiometric && context != null && context.isSupportBiometric()) {
        navigateSafe(MobileNavigationDirections.toBiometricLogin(tag))
    } else {
        navigateSafe(MobileNavigationDirections.toRegisterLogin(tag))
    }
}

/**
 * 执行回退导航
 */
fun View.navigateUp() {
    try {
        // This View lookup throws when no controller is found, so the catch also covers a missing
        // host.
        findNavController().navigateUp()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
