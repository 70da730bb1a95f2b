/*
 * Handles the setTitle bridge call by setting the requesting page's title from the "title"
 * parameter.
 */
package app.bridge.plugins;

import a2.BridgeResponse;
import request.BridgeRequest;
import app.bridge.api.BaseBridgeHandler;
import page.PageView;

public class SetTitlePlugin extends BaseBridgeHandler {

    public static final String PLUGIN_NAME = "H5LoadingPlugin";
    public static final String JS_API_NAME = "setTitle";

    public SetTitlePlugin() {
    }

    @Override
    public boolean handleBridgeEvent(BridgeRequest bridgeRequest, BridgeResponse bridgeResponse) {
        if (bridgeRequest != null) {
            PageView view = bridgeRequest.getPageView();
            if (bridgeRequest.getParams() != null) {
                // fastjson's getString returns null when "title" is missing, and that null goes
                // straight to setTitle.
                String title = bridgeRequest.getParams().getString("title");
                view.setTitle(title);
            }
            // A request without params leaves the title unchanged and still returns true.
            return true;
        }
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
