/*
 * Tracks the tries of one request; each retry uses one up and grows the timeout in place.
 */
package app.liveness;

/** Timeout of each try, retries left and the timeout's growth per retry. */
public class RetryPolicy {
    public int timeoutMs;
    public int retriesLeft;
    public final float backoffMultiplier;

    public RetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.retriesLeft = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    /** Rethrows the error when no retry is left; otherwise grows the timeout for the next try. */
    public void retry(VolleyError error) throws VolleyError {
        if (retriesLeft <= 0) {
            throw error;
        }
        retriesLeft--;
        // The growth is proportional: 2500 ms with multiplier 1.0 becomes 5000 and then 10000,
        // while multiplier 0 keeps the timeout fixed.
        timeoutMs += (int) (timeoutMs * backoffMultiplier);
    }
}
