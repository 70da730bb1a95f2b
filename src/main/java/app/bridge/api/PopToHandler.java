/*
 * Handles the popTo bridge call by reading a step count from the request's "index" parameter and
 * asking the window stack to pop that many pages, relative to the requesting page's session.
 */
package app.bridge.api;

import a2.BridgeResponse;
import request.BridgeRequest;
import com.alibaba.fastjson.JSONObject;
import com.drabelio.webcontainer.WebContainerManager;
import f2.JsonParams;

public class PopToHandler extends BaseBridgeHandler {

    @Override
    public boolean handleBridgeEvent(BridgeRequest bridgeRequest, BridgeResponse bridgeResponse) {
        if (bridgeRequest != null) {
            JSONObject jsonObject = bridgeRequest.getParams();
            if (jsonObject != null) {
                // Starts from fastjson's getIntValue, which yields 0 when "index" is absent; that
                // value then serves as the default passed to JsonParams.getInt.
                int steps = bridgeRequest.getParams().getIntValue("index");
                if (jsonObject.containsKey("index")) {
                    steps = JsonParams.getInt(jsonObject, "index", steps);
                }

                // The requesting page's session id tells popPages which page the pop is counted
                // from.
                String pageId = bridgeRequest.getPageView().getSessionId();
                WebContainerManager.getInstance().getWindowStack().popPages(pageId, steps);
            }
            // A non-null request counts as handled even when it has no params and nothing is
            // popped.
            return true;
        }
        return false;
    }

    @Override
    public String getJSApiName() {
        return "popTo";
    }


    @Override
    public void onRelease() {
    }
}
