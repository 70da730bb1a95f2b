/*
 * StringRequest whose form parameters and headers are the maps given at construction. Each call
 * returns those same map objects, so later changes to the maps show up in the request.
 */
package app.liveness;

import java.util.Map;

public class FormRequest extends StringRequest {
    public final Map headers;

    public final Map params;

    public FormRequest(NetworkClient compat, int method, String url,
                       Response2.Listener listener, Response2.ErrorListener errorListener, Map headers, Map params) {
        super(method, url, listener, errorListener);
        this.headers = headers;
        this.params = params;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

}
