/*
 * A single controller is held by Holder. fail, failWith and notifyResult all lead into report,
 * which stops the timer, lifts the one-run guard and hands the code, message and biz token to the
 * listener on the main thread.
 */
package app.liveness;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Timer;

import liveness.sdk.DetectionListener;
import liveness.sdk.LivenessConfig;
import p0.ConfigCallback;

/**
 * The one controller of a liveness run: LivenessSdk stores the listener, context, config, host
 * callback and timer here, and every end of the run (a failure, the licence answer, the guide or
 * detection screens' result) is reported through it to the listener, on the main thread, once.
 * Ending the run lifts the one-run guard of LivenessLauncher, except for the REQUEST_FREQUENTLY
 * refusal, which belongs to a second call while the first still runs.
 */
public class SdkController extends LivenessLauncher {
    public static final class Holder {
        public static final SdkController INSTANCE = new SdkController();
    }

    public volatile DetectionListener listener;
    public Context appContext;
    public LivenessConfig config;
    public ConfigCallback configCallback;
    public Timer timer;

    public void fail(int code, String message) {
        report(code, message);
    }

    public void failWith(ErrorCode errorCode) {
        report(errorCode.code, errorCode.name());
    }

    public void notifyResult(ErrorCode errorCode, String message, ResultCallback resultCallback, byte[] data) {
        handleResult(errorCode, message, resultCallback, data);
    }

    @Override
    public void handleResult(ErrorCode errorCode, String message, ResultCallback resultCallback, byte[] data) {
        // A null or empty message is replaced by the error code's constant name.
        report(errorCode.code, message == null || message.isEmpty() ? errorCode.name() : message);
    }

    public void report(int code, String message) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The guard flag is cleared under LivenessLauncher.lock, so this change does not
        // interleave with a launch that is checking the flag.
        if (code != ErrorCode.REQUEST_FREQUENTLY.code) {
            synchronized (LivenessLauncher.lock) {
                LivenessLauncher.isDebugMode = false;
            }
        }
        // The listener is taken and cleared before anything is posted, so a second report finds
        // null and returns; each stored listener hears only one end.
        DetectionListener target = listener;
        listener = null;
        if (target == null) {
            return;
        }
        // The biz token is read here, before posting, from the config held at the time of the
        // report.
        String bizToken = config == null ? null : config.getBiztoken();
        new Handler(Looper.getMainLooper()).post(() -> target.onDetectFinish(code, message, bizToken));
    }
}
