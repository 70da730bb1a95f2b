/*
 * Handles the pushWindow bridge call: it reads a target "url" and an optional "param" object from
 * the request, resolves a relative URL against the current page's directory, and pushes a new
 * window through the container manager. The param object becomes a Bundle, which also carries the
 * requesting page's session id to the pushed window.
 */
package app.bridge.plugins;

import a2.BridgeResponse;
import android.os.Bundle;
import request.BridgeRequest;
import com.drabelio.webcontainer.WebContainerManager;
import com.drabelio.webcontainer.WebLogger;
import app.bridge.api.BaseBridgeHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class PushWindowPlugin extends BaseBridgeHandler {

    public static final String PLUGIN_NAME = "H5PushPlugin";
    public static final String JS_API_NAME = "pushWindow";

    public PushWindowPlugin() {
    }

    @Override
    public boolean handleBridgeEvent(BridgeRequest bridgeRequest, BridgeResponse bridgeResponse) {
        if (bridgeRequest != null) {
            if (bridgeRequest.getParams() != null) {
                String pushUrl = bridgeRequest.getParams().getString("url");
                JSONObject param = bridgeRequest.getParams().getJSONObject("param");
                // Converts the JSON "param" object to a Bundle through a fastjson round trip;
                // pushParam is null when "param" is absent.
                Bundle pushParam = param == null ? null : JSON.parseObject(param
                        .toJSONString(), Bundle.class);
                String currentUrl = bridgeRequest.getPageView().getUrl();
                // Any URL not starting with "http" counts as relative, and "https" URLs pass this
                // test as absolute.
                if (!pushUrl.startsWith("http")) {
                    // relative url: resolve against the current page's directory
                    if (currentUrl == null) {
                        WebLogger.error(PLUGIN_NAME, "push window error url " + pushUrl);
                        // With no current URL to resolve against, the error is logged and true is
                        // still returned, so nothing is pushed.
                        return true;
                    }
                    pushUrl = currentUrl.substring(0, currentUrl.lastIndexOf("/"))
                            + "/" + pushUrl;
                }
                // Creates an empty Bundle when no param was sent, so the session id always has a
                // place to go.
                if (pushParam == null) {
                    pushParam = new Bundle();
                }
                // Always sets "sessionId", replacing any value of that name that came from the
                // request's param.
                pushParam.putString("sessionId", bridgeRequest.getPageView().getSessionId());
                WebContainerManager.getInstance().pushWindow(pushUrl, pushParam);
            }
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
