/*
 * Handles hideShowButton by hiding the requesting page's back button, keeping a reference to that
 * page until the handler is released.
 */
package app.bridge.plugins;

import a2.BridgeResponse;
import request.BridgeRequest;
import app.bridge.api.BaseBridgeHandler;
import page.PageView;

public class HideShowButtonPlugin extends BaseBridgeHandler {

    public static final String PLUGIN_NAME = "H5LoadingPlugin";
    public static final String JS_API_NAME = "hideShowButton";
    /**
     * Last page handled; overwritten on every call and cleared by onRelease.
     */
    private PageView page;

    @Override
    public boolean handleBridgeEvent(BridgeRequest bridgeRequest, BridgeResponse bridgeResponse) {
        if (bridgeRequest !=null) {
            page = bridgeRequest.getPageView();
            page.hideBackButton();
            return true;
        }
        return false;
    }

    @Override
    public void onRelease() {
        // Drops the page reference so the handler no longer holds the view after release.
        page = null;
    }

    @Override
    public String getJSApiName() {
        return JS_API_NAME;
    }
}
