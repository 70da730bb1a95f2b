/*
 * Declares what every bridge handler supplies: request handling, the JS API name it answers to,
 * and a release hook.
 */
package app.bridge.api;

import a2.BridgeResponse;
import request.BridgeRequest;

public interface BridgeHandler {
    boolean handleBridgeEvent(BridgeRequest bridgeRequest, BridgeResponse bridgeResponse);

    String getJSApiName();

    void onRelease();
}
