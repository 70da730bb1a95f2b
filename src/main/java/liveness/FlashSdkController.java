/*
 * Forwards every result of the flash flow to the shared SdkController instance, so results from
 * the flash screens reach the same single listener as the rest of the SDK.
 */
package liveness;

import app.liveness.ErrorCode;
import app.liveness.LivenessLauncher;
import app.liveness.ResultCallback;
import app.liveness.SdkController;

/**
 * The controller the flash flow's screens report to. A run has one listener, held by
 * SdkController, so results go on to it.
 */
public class FlashSdkController extends LivenessLauncher {
    /**
     * This is the lazy holder pattern: the instance is built when Holder is first loaded, with the
     * thread safety of class initialisation.
     */
    public static final class Holder {
        public static final FlashSdkController INSTANCE = new FlashSdkController();
    }

    /**
     * notifyResult only delegates to handleResult, so both entry points end at SdkController.
     */
    public void notifyResult(ErrorCode errorCode, String message, ResultCallback resultCallback, byte[] data) {
        handleResult(errorCode, message, resultCallback, data);
    }

    @Override
    public void handleResult(ErrorCode errorCode, String message, ResultCallback resultCallback, byte[] data) {
        SdkController.Holder.INSTANCE.handleResult(errorCode, message, resultCallback, data);
    }
}
