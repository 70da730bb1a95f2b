/*
 * Handles the hideBackButton bridge call by hiding the back button on the page that sent the
 * request; params are never read.
 */
package app.bridge.plugins;

import a2.BridgeResponse;
import request.BridgeRequest;
import app.bridge.api.BaseBridgeHandler;

public class HideBackButtonPlugin extends BaseBridgeHandler {

    public static final String PLUGIN_NAME = "H5LoadingPlugin";
    public static final String JS_API_NAME = "hideBackButton";

    public HideBackButtonPlugin() {
    }

    @Override
    public boolean handleBridgeEvent(BridgeRequest bridgeRequest, BridgeResponse bridgeResponse) {
        // Any non-null request is handled and returns true.
        if (bridgeRequest != null) {
            bridgeRequest.getPageView().hideBackButton();
            return true;
        }
        // A null request returns false, the not-handled result.
        return false;
    }

    @Override
    public String getJSApiName() {
        return JS_API_NAME;
    }

    @Override
    public void onRelease() {
    }
}
