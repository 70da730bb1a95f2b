/*
 * Shows an AndroidX biometric prompt from a fragment or an activity, and checks whether weak
 * biometrics can be used on the device. Each showBiometric builds a prompt whose callbacks run on
 * the main executor and pass error, success and failure to optional lambdas. It then calls
 * authenticate at once with the shared prompt texts. The prompt does not check support itself, so
 * callers can ask isSupportBiometric first.
 */
package com.valsalix.credit.biome

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dylanc.longan.getSystemLanguage
import java.util.concurrent.Executor

/**
 * The main-thread executor makes every callback below run on the UI thread, so the lambdas can
 * touch views directly.
 */
private val Context.executor: Executor
    get() = ContextCompat.getMainExecutor(this)

/** Prompt texts follow the system language: English, otherwise Traditional Chinese. */
private val promptInfo
    get() = BiometricPrompt.PromptInfo.Builder()
        .setTitle(
            if (getSystemLanguage().language == "en") "Biometric login for CreFIT App"
            else "以生物特徵識別登入CreFIT 應用程式"
        )
        .setSubtitle(
            if (getSystemLanguage().language == "en") "Log in using your biometric credential"
            else "使用你的生物識別憑證登入"
        )
        .setNegativeButtonText(if (getSystemLanguage().language == "en") "Cancel" else "取消")
        .build()

/** Does nothing when the fragment is not attached to a context. */
fun Fragment.showBiometric(
    success: ((BiometricPrompt.AuthenticationResult) -> Unit)? = null,
    fail: (() -> Unit)? = null,
    error: ((errorCode: Int, errString: CharSequence) -> Unit)? = null
): Unit {
    // The elvis return leaves before any prompt is built when the fragment has no context, so no
    // callback ever fires in that case.
    BiometricPrompt(this, context?.executor ?: return,
    object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            error?.invoke(errorCode, errString)

        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            success?.invoke(result)
        }

        // In the AndroidX library a rejected attempt leaves the prompt open for another try, while
        // an error ends it, including a tap on the negative button.
        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            fail?.invoke()
        }
    }).authenticate(promptInfo)
}

/**
 * True only when canAuthenticate reports BIOMETRIC_SUCCESS for weak biometrics; no hardware,
 * nothing enrolled or any other status gives false.
 */
fun Context.isSupportBiometric() = BiometricManager.from(this)
    .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
        BiometricManager.BIOMETRIC_SUCCESS

/**
 * Same wiring as the fragment version, but with no null check, since an activity is itself a
 * Context.
 */
fun androidx.fragment.app.FragmentActivity.showBiometric(
    success: ((BiometricPrompt.AuthenticationResult) -> Unit)? = null,
    fail: (() -> Unit)? = null,
    error: ((errorCode: Int, errString: CharSequence) -> Unit)? = null
) = BiometricPrompt(this, executor,
    object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            error?.invoke(errorCode, errString)
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            success?.invoke(result)
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            fail?.invoke()
        }
    }).authenticate(promptInfo)
