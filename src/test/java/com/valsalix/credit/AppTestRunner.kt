/*
 * Runs each test in a Robolectric sandbox with content providers installed before the application
 * starts, and adds PlatformViewAnimator to every test method's shadows; AppHost and EventsTest run
 * under it.
 */
package com.valsalix.credit

import android.widget.ViewAnimator
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Implements
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.shadows.ShadowViewGroup
import java.lang.reflect.Method

/**
 * Robolectric as the app's host, with the platform's step that Robolectric leaves off by default:
 * the manifest's content providers (Longan's, androidx.startup's, Firebase's, FileProvider) are
 * installed before Application.onCreate, as on a device. ViewAnimator runs as the platform's own
 * ([PlatformViewAnimator]).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        // Set by reflection on the environment's runtime class, so a missing setter throws here,
        // before the test. It is called before super.beforeTest, so the flag is in place when the
        // base runner goes on.
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    /**
     * Added to what the base runner returns, for every test method.
     */
    override fun getExtraShadows(method: FrameworkMethod): Array<Class<*>> =
        super.getExtraShadows(method) + PlatformViewAnimator::class.java
}

/**
 * ViewAnimator (TextSwitcher's base) as the platform runs it. Robolectric's own shadow keeps the
 * shown child in a field of its own, which ViewSwitcher.getNextView does not read: a TextSwitcher's
 * setText then always writes its second child, whatever child it shows.
 */
@Implements(ViewAnimator::class)
class PlatformViewAnimator : ShadowViewGroup()
