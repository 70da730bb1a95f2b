/*
 * Handles the popWindow bridge call: it pops the window showing the requesting page's URL, then
 * stores the request params as a JSON string in the container's session params under the pop-param
 * key.
 */
package app.bridge.plugins;

import a2.BridgeResponse;
import request.BridgeRequest;
import com.drabelio.webcontainer.WConstants;
import com.drabelio.webcontainer.WebContainerManager;
import app.bridge.api.BaseBridgeHandler;

public class PopWindowPlugin extends BaseBridgeHandler {

    public static final String PLUGIN_NAME = "H5PopupPlugin";
    public static final String JS_API_NAME = "popWindow";

    public PopWindowPlugin() {
    }

    @Override
    public boolean handleBridgeEvent(BridgeRequest bridgeRequest, BridgeResponse bridgeResponse) {
        if (bridgeRequest != null) {
            if (bridgeRequest.getParams() != null) {
                // The current page's own URL is what identifies the window to pop.
                String popUrl = bridgeRequest.getPageView().getUrl();
                WebContainerManager.getInstance().popWindow(popUrl);
                // The whole params object is serialized as it stands, with no field picked out,
                // and it is stored only after popWindow has been called.
                String popParam = bridgeRequest.getParams().toJSONString();
                WebContainerManager.getInstance().getSessionParams().put(WConstants.H5_SESSION_POP_PARAM, popParam);
            }
            // A request without params still returns true, but nothing is popped or stored.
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
