/*
 * Formats messages with Locale.US and logs them under the "Volley" tag.
 */
package app.liveness;

import android.util.Log;

import java.util.Locale;

/** The request library's log; debug lines only while enabled. */
public class RequestLog {
    public static final String TAG = "Volley";
    /**
     * Read once when the class loads. debug does not check it itself, so callers such as addMarker
     * test it first.
     */
    public static boolean enabled = Log.isLoggable(TAG, Log.VERBOSE);

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(Locale.US, format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, String.format(Locale.US, format, args));
    }
}
