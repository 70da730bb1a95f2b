/*
 * Maps error codes to short English messages and formats them as "message(code)".
 */
package com.drabelio.android.phone.zbehavior.constant;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {

    public static String systemErrorCode = "Z2000";
    public static String userQuitCode = "Z2002";
    public static String noNetworkCode = "Z2003";
    public static String timeoutCode = "Z2004";
    public static String interruptedCode = "Z2005";
    public static String tooManyAttemptsCode = "Z2006";
    public static String qualityFailedCode = "Z2007";

    /**
     * Filled once when the class loads, using the code fields' values at that moment, so
     * reassigning a code field later does not change the keys.
     */
    private static Map messages = new HashMap() {
        {
            put(systemErrorCode, "System Error");
            put(userQuitCode, "User quit");
            put(noNetworkCode, "Not connected to Internet");
            put(timeoutCode, "Time out");
            put(interruptedCode, "Verification Interrupted");
            put(tooManyAttemptsCode, "Too many attempts");
            put(qualityFailedCode, "Quality check failed");
        }
    };

    public static String formatMessage(String errorCode) {
        // For example "Z2004" gives "Time out(Z2004)"; a code not in the map gives "null(code)",
        // since get returns null and String.format prints it as null.
        return String.format("%s(%s)", messages.get(errorCode), errorCode);
    }
}
