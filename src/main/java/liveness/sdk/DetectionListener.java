/*
 * The callback through which the host app learns how a liveness run ended.
 */
package liveness.sdk;

/**
 * Receives the end of a liveness run: code 1000 when detection finished, else the SDK's error
 * code and message. bizToken is the run's token.
 */
public interface DetectionListener {
    void onDetectFinish(int code, String message, String bizToken);
}
