/*
 * Carries the two arguments of the password login screen, account and from, and turns them into or
 * reads them from a Bundle or a SavedStateHandle. Both readers use the same defaults when a key is
 * absent: an empty account and "unknown" for from. An account that is present but null stays null.
 */
package com.valsalix.credit.ui.login.password

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PasswordLoginFragmentArgs(
    val account: String? = "",
    val from: String = "unknown"
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("account", this.account)
        result.putString("from", this.from)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("account", this.account)
        result.set("from", this.from)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PasswordLoginFragmentArgs {
            // The class loader of this class is set on the bundle before any value is read.
            bundle.classLoader = PasswordLoginFragmentArgs::class.java.classLoader
            // For example, a bundle that holds only from="home" gives account "" and from "home".
            val __account : String? = if (bundle.containsKey("account")) {
                bundle.getString("account")
            } else {
                ""
            }
            // A from key that is present but holds null throws IllegalArgumentException rather
            // than falling back to "unknown".
            val __from : String = if (bundle.containsKey("from")) {
                bundle.getString("from")
                ?: throw IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.")
            } else {
                "unknown"
            }
            return PasswordLoginFragmentArgs(__account, __from)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PasswordLoginFragmentArgs {
            // This follows the same key checks, defaults and null rule as fromBundle, but reads
            // from the handle.
            val __account : String? = if (savedStateHandle.contains("account")) {
                savedStateHandle["account"]
            } else {
                ""
            }
            val __from : String = if (savedStateHandle.contains("from")) {
                savedStateHandle["from"]
                ?: throw IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value")
            } else {
                "unknown"
            }
            return PasswordLoginFragmentArgs(__account, __from)
        }
    }
}
