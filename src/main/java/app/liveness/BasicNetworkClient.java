/*
 * Sends a request through UrlConnectionStack in a loop until a 2xx answer comes back or an
 * exception leaves the loop. Each pass copies the answer's headers into a case-insensitive map and
 * reads the body through a buffer borrowed from the BytePool. Every failure path goes through
 * retry, which either throws or returns so the loop sends the request again.
 */
package app.liveness;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Runs a request through the stack, retrying as its policy allows. A 2xx answer is returned; any
 * other status is a DefaultRequest error carrying the answer, a timeout is a RequestAdapter error
 * and any other I/O failure a RequestException.
 */
public class BasicNetworkClient {
    public final UrlConnectionStack stack;
    public final BytePool pool;

    public BasicNetworkClient(UrlConnectionStack stack, BytePool pool) {
        this.stack = stack;
        this.pool = pool;
    }

    public NetworkResponse performRequest(Request2<?> request) throws VolleyError {
        while (true) {
            try {
                HttpStatusLine answer = stack.performRequest(request, Collections.emptyMap());
                // The map is case-insensitive, so a lookup for "etag" finds "ETag"; when a header
                // name repeats, the last value wins.
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (HeaderField field : answer.getHeaders()) {
                    headers.put(field.name, field.value);
                }
                int status = answer.getStatusLine().getStatusCode();
                // An answer with no entity gives an empty array, never a null body.
                byte[] data = answer.entity == null ? new byte[0] : readBody(answer.entity);
                // The last argument is true only for status 304, but 304 is outside 200..299 and
                // is thrown below like any other non-2xx status.
                NetworkResponse response = new NetworkResponse(status, data, headers, status == 304);
                // A 404 answer, for example, is still read in full and carried by the thrown
                // error, so its status and body travel with it.
                if (status < 200 || status > 299) {
                    throw new DefaultRequest(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                retry(request, new RequestAdapter());
            } catch (IOException e) {
                retry(request, new RequestException(e));
            }
        }
    }

    /**
     * With no retry policy the error is thrown at once. Otherwise only an exception from the
     * policy's retry ends performRequest; a normal return makes its loop send the request again.
     */
    public static void retry(Request2<?> request, VolleyError error) throws VolleyError {
        if (request.retryPolicy == null) {
            throw error;
        }
        request.retryPolicy.retry(error);
        request.addMarker("retry");
    }

    public byte[] readBody(CameraStream entity) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // getBuf may return a buffer longer than 1024, and the read uses its whole length.
        byte[] buffer = pool.getBuf(1024);
        try (InputStream in = entity.openStream()) {
            if (in != null) {
                int count;
                while ((count = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, count);
                }
            }
        } finally {
            pool.returnBuf(buffer);
            entity.close();
        }
        return bytes.toByteArray();
    }
}
