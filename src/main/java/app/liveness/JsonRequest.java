/*
 * getHeaders returns the caller's map as it was given, null included; everything else comes from
 * JsonRequest2.
 */
package app.liveness;

import org.json.JSONObject;

import java.util.Map;

/** A JSON request with the caller's headers. The NetworkClient argument is not kept. */
public class JsonRequest extends JsonRequest2 {
    public final Map<String, String> headers;

    public JsonRequest(NetworkClient client, String url, JSONObject body, Response2.Listener<JSONObject> listener,
                       Response2.ErrorListener errorListener, Map<String, String> headers) {
        super(url, body, listener, errorListener);
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }
}
