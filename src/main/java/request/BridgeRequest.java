/*
 * An immutable value for one script-to-native call; it is paired with an answer target in a
 * BridgeTransaction for PluginManager to dispatch.
 */
package request;

import com.alibaba.fastjson.JSONObject;

import page.PageView;

/** A call that a page's script makes: the API's name, its parameters and the page that made it. */
public class BridgeRequest {
    private final String apiName;
    private final JSONObject params;
    private final PageView pageView;

    public BridgeRequest(String apiName, JSONObject params, PageView pageView) {
        this.apiName = apiName;
        this.params = params;
        this.pageView = pageView;
    }

    public String getApiName() {
        return apiName;
    }

    public JSONObject getParams() {
        return params;
    }

    public PageView getPageView() {
        return pageView;
    }

    @Override
    public String toString() {
        // For logging, this prints the name and then the parameters' JSON text, such as pushWindow
        // {"url":"credit/apply"}; null params print as "null".
        return apiName + " " + params;
    }
}
