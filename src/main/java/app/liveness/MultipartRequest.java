/*
 * Request that sends a multipart body and passes the response body, decoded as a String, to a
 * listener. multipartEntity must be set before getBody or getBodyContentType, since both read its
 * boundary.
 */
package app.liveness;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class MultipartRequest extends Request2<String> {
    public Response2.Listener<String> listener;
    public MultipartBody2 multipartEntity;

    public MultipartRequest(String url, Response2.Listener<String> listener, Response2.ErrorListener errorListener) {
        super(1, url, errorListener);
        this.listener = listener;
    }

    @Override
    public void release() {
        // After release, deliverResponse finds a null listener and drops any late response.
        this.errorListener = null;
        listener = null;
    }

    @Override
    public void deliverResponse(String response) {
        if(this.listener != null)
            listener.onResponse(response);
    }

    // 转字符串
    @Override
    public Response2<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the response headers and defaults to ISO-8859-1; an
            // unsupported charset name falls back to the platform default.
            parsed = new String(response.data, AppUtils.parseCharset(response.headers, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return new Response2<>(parsed, AppUtils.parseCacheHeaders(response));
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // 写入结束分隔符
            String closing = "--" + multipartEntity.boundary + "--\r\n";
            multipartEntity.body.write(closing.getBytes());
            bos.write(multipartEntity.body.toByteArray());
        } catch (IOException e) {
        }

        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        // The header boundary must match the one used inside the body, so both come from
        // multipartEntity.
        String contentType = "multipart/form-data; boundary=" + multipartEntity.boundary;
        return contentType;
    }
}
