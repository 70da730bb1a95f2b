/*
 * Declares one hook for registering a sink that receives bridge events.
 */
package app.bridge.api;

import c2.BridgeEventSink;

public interface BridgeRegistrar {
    void registerListener(BridgeEventSink sink);
}
