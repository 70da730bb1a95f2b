/*
 * Carries the screen's single navigation argument, from, and converts it to and from a Bundle or
 * SavedStateHandle under the key "from".
 */
package com.valsalix.credit.ui.login.biome

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class BiometricLoginFragmentArgs(
    public val from: String = "unknown"
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    public fun toBundle(): Bundle {
        val result = Bundle()
        // Written under the same key that fromBundle reads, so toBundle followed by fromBundle
        // gives an equal instance.
        result.putString("from", this.from)
        return result
    }

    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("from", this.from)
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): BiometricLoginFragmentArgs {
            bundle.setClassLoader(BiometricLoginFragmentArgs::class.java.classLoader)
            val __from : String?
            if (bundle.containsKey("from")) {
                __from = bundle.getString("from")
                if (__from == null) {
                    throw IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.")
                }
            } else {
                __from = "unknown"
            }
            return BiometricLoginFragmentArgs(__from)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                BiometricLoginFragmentArgs {
            // Same rules as fromBundle: an absent key means "unknown", and an explicit null
            // throws.
            val __from : String?
            if (savedStateHandle.contains("from")) {
                __from = savedStateHandle["from"]
                if (__from == null) {
                    throw IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value")
                }
            } else {
                __from = "unknown"
            }
            return BiometricLoginFragmentArgs(__from)
        }
    }
}
