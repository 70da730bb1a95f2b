/*
 * JSON request that decodes the response body using the charset from the headers, falling back to
 * utf-8. It parses the body into a JSONObject and returns it with cache data built from the
 * response.
 */
package app.liveness;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest2 extends JsonRequest3<JSONObject> {
    @Override
    public Response2<JSONObject> parseNetworkResponse(NetworkResponse r) {
        try {

            String resBody = new String(r.data, AppUtils.parseCharset(r.headers, "utf-8"));

            JSONObject resJson = new JSONObject(resBody);

            Cache.Entry parseCacheHeaders = AppUtils.parseCacheHeaders(r);
            return new Response2<JSONObject>(resJson, parseCacheHeaders);

        } catch (UnsupportedEncodingException e) {
            return new Response2<>(new ParseError(e));
        }
        catch (JSONException je) {
            return new Response2<>(new ParseError(je));
        }

    }


    /**
     * A null JSON object sends no body; otherwise the object's toString becomes the body.
     */
    public JsonRequest2(int method, String url, JSONObject con, Response2.Listener<JSONObject> sl, Response2.ErrorListener el) {
        super(method,url,
                con == null?null: con.toString(),sl,el);
    }



    /**
     * Chooses method code 0 when there is no JSON object and 1 when there is one.
     */
    public JsonRequest2(String url, JSONObject con, Response2.Listener<JSONObject> sl, Response2.ErrorListener el) {
        this(con == null? 0 : 1, url, con, sl, el);
    }
}
