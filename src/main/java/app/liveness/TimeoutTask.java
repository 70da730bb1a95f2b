package app.liveness;

import java.util.TimerTask;

/** Ends a mode 2 run whose host never answered with NETWORK_TIME_OUT. */
public class TimeoutTask extends TimerTask {
    public final SdkController core;

    public TimeoutTask(SdkController core) {
        this.core = core;
    }

    @Override
    public void run() {
        core.failWith(ErrorCode.NETWORK_TIME_OUT);
    }
}
