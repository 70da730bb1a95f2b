package app.liveness;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends one request over HttpURLConnection and gives the answer as an HttpStatusLine whose
 * entity streams the body. urlRewriter is not used (the SDK passes null).
 */
public class UrlConnectionStack {
    public final Object urlRewriter;

    public UrlConnectionStack(Object urlRewriter) {
        this.urlRewriter = urlRewriter;
    }

    public HttpStatusLine performRequest(Request2<?> request, Map<String, String> additionalHeaders) throws IOException {
        HashMap<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        int timeoutMs = request.retryPolicy == null ? 2500 : request.retryPolicy.timeoutMs;
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            connection.addRequestProperty(e.getKey(), e.getValue());
        }
        // Method codes as the requests give them: 0 GET, 1 POST, 2 PUT, 3 DELETE.
        String[] methods = {"GET", "POST", "PUT", "DELETE"};
        connection.setRequestMethod(request.method >= 0 && request.method < methods.length ? methods[request.method] : "GET");
        byte[] body = request.getBody();
        if (body != null) {
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", request.getBodyContentType());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int code = connection.getResponseCode();
        if (code == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        HttpStatusLine response = new HttpStatusLine(new StatusLine(ProtocolVersions.DEFAULT, code, connection.getResponseMessage()));
        for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
            if (e.getKey() != null) {
                response.headers.items.add(new HeaderField(e.getKey(), e.getValue().get(0)));
            }
        }
        response.entity = new CameraStream() {
            @Override
            public void close() {
                connection.disconnect();
            }

            @Override
            public long getContentLength() {
                return connection.getContentLength();
            }

            @Override
            public InputStream openStream() {
                try {
                    return connection.getInputStream();
                } catch (IOException e) {
                    return connection.getErrorStream();
                }
            }
        };
        return response;
    }
}
