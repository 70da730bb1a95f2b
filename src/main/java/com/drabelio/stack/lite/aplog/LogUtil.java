/*
 * Final class with no fields or methods.
 */
package com.drabelio.stack.lite.aplog;

public final class LogUtil {
}
