// Stand-in for Longan (com.dylanc.longan), which no registry here serves, written from the app's callers.
// String helpers and the log tag of an object.
package com.dylanc.longan

import java.security.MessageDigest

/** The string cut to at most [length] characters. */
fun String.limitLength(length: Int): String = if (this.length <= length) this else substring(0, length)

/** MD5 of the string's UTF-8 bytes, as 32 lowercase hex digits. */
fun String.encryptMD5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }

/** The simple name of the receiver's class, cut to the 23 characters that a log tag may have. */
val Any.TAG: String
    get() = javaClass.simpleName.limitLength(23)

private val ignorablePackages = listOf(
    "java.", "javax.", "jdk.", "sun.", "kotlin.", "kotlinx.", "android.", "androidx.", "com.android.",
    "dalvik.", "libcore.", "org.robolectric.", "com.dylanc.longan."
)

/** True for a frame of the platform, the language runtime or this library: not the app's own code. */
fun StackTraceElement.isIgnorable(): Boolean = ignorablePackages.any { className.startsWith(it) }

/** The frame's class name without its package, e.g. "LoginFragment$onCreate$1". */
val StackTraceElement.simpleClassName: String
    get() = className.substringAfterLast('.')
