/*
 * Request whose body is decoded to a String and passed to a listener, with a cache entry built
 * from the response headers.
 */
package app.liveness;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request2 {
    public final Response2.Listener<String> listener;

    public StringRequest(int method, String url, Response2.Listener<String> listener, Response2.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public void deliverResponse(Object obj) {
        String str = (String) obj;
        Response2.Listener<String> listener = this.listener;
        // With no listener the response is dropped.
        if (listener != null) {
            listener.onResponse(str);
        }
    }

    @Override
    public Response2<String> parseNetworkResponse(NetworkResponse networkResponse) {
        String str;
        try {
            // UTF-8 is tried first; if it is reported unsupported, the platform default charset
            // decodes the bytes.
            str = new String(networkResponse.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            str = new String(networkResponse.data);
        }
        Cache.Entry entry = AppUtils.parseCacheHeaders(networkResponse);
        return new Response2<>(str, entry);
    }
}
