/*
 * Logging hooks whose bodies are empty, so calls have no effect.
 */
package app.liveness;

public class DebugLog {

    public static void logInfo(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }
}
