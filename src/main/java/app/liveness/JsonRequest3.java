package app.liveness;

import java.io.UnsupportedEncodingException;

public abstract class JsonRequest3<T> extends Request2<T> {

    public final String body;
    public final Response2.Listener<T> listener;

    /**
     * Built once: "application/json; charset=utf-8".
     */
    public static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");

    @Override
    @Deprecated
    public byte[] getBodyLegacy() {

        // Delegates so both body methods send the same bytes.
        return getBody();
    }

    @Override
    public byte[] getBody() {

        try {
            // A null body means no request body; otherwise the UTF-8 bytes that match
            // CONTENT_TYPE.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException ex) {

            // Every Java platform must support UTF-8, so this branch should not run in practice.
            RequestLog.error("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
            return null;
        }
    }

    public JsonRequest3(int requestMethod, String url, String body, Response2.Listener<T> listener, Response2.ErrorListener errorListener) {

        super(requestMethod, url, errorListener);
        this.listener = listener;
        this.body = body;
    }

    @Override
    public void deliverResponse(T t) {

        Response2.Listener<T> listener = this.listener;

        if (listener != null) {
            listener.onResponse(t);
        }
    }

    @Override
    public String getBodyContentType() {

        return CONTENT_TYPE;
    }
}
