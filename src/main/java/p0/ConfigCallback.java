/*
 * A single-method hook the host implements; the answer goes back through the ResultCallback it is
 * given, not through a return value.
 */
package p0;

import app.liveness.ResultCallback;

/**
 * Mode 2 of LivenessSdk: the host fetches the licence and config for the encoded request data
 * and answers through the callback.
 */
public interface ConfigCallback {
    void getConfig(String requestData, ResultCallback callback);
}
