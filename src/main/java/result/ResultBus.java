/*
 * A process-wide singleton that holds at most one listener. post moves to the main looper and
 * reads the listener only when the runnable runs, not when post is called. A result posted just
 * before unregister therefore goes nowhere, and one posted before a new register goes to the new
 * listener.
 */
package result;

import android.os.Handler;
import android.os.Looper;

/**
 * Carries the behaviour module's result from its fragment to its activity, on the main thread. One
 * screen runs at a time, so a new registration replaces the last one.
 */
public class ResultBus {
    private static final ResultBus INSTANCE = new ResultBus();
    private ResultListener listener;

    public static ResultBus getInstance() {
        return INSTANCE;
    }

    public void register(ResultListener listener) {
        this.listener = listener;
    }

    /** Drops the listener if it is still the registered one, so a later screen's stays. */
    public void unregister(ResultListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void post(final BehaviorResult result) {
        // A new Handler is made for each call; all of them share the main looper, so results
        // arrive in the order they were posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With no listener, the result is dropped, not kept for later.
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }
}
