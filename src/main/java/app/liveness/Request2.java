/*
 * Shared base of the library's requests. The queue orders them by sequence, NetworkWorker calls
 * parseNetworkResponse off the main thread, and finish hands the request back to RequestQueue.
 * Form params become the body through getBody.
 */
package app.liveness;

import java.util.Collections;
import java.util.Map;

/**
 * Base of the SDK's HTTP requests: method, URL, the error listener, and the state the queue and
 * its workers keep (sequence, retry policy, cache key). Subclasses parse and deliver the result.
 */
public abstract class Request2<T> implements Comparable<Request2<T>> {
    public final int method;
    public final String url;
    public final String cacheKey;
    public Response2.ErrorListener errorListener;
    public RetryPolicy retryPolicy;
    public RequestQueue requestQueue;
    public int sequence;
    /** Only GET answers (method 0) are kept in the cache. */
    public boolean shouldCache;
    public volatile boolean canceled;
    public Cache.Entry cacheEntry;

    public Request2(int method, String url, Response2.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
        this.shouldCache = method == 0;
        // Method and URL form the key, so a method 0 request to /a gets "0:/a", while the same URL
        // under another method gets a separate key.
        this.cacheKey = method + ":" + url;
    }

    public abstract Response2<T> parseNetworkResponse(NetworkResponse response);

    public abstract void deliverResponse(T result);

    public void addMarker(String marker) {
        if (RequestLog.enabled) {
            RequestLog.debug("%s %s", marker, url);
        }
    }

    /** Leaves the queue; requests parked under the same cache key go on to the network. */
    public void finish(String marker) {
        addMarker(marker);
        // A request that was never attached to a queue only logs the marker.
        if (requestQueue != null) {
            requestQueue.finish(this);
        }
    }

    /** Drops the listeners, so nothing is delivered after it. */
    public void release() {
        errorListener = null;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public Map<String, String> getParams() {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The form-encoded params, or null when there are none. */
    public byte[] getBody() {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        // Pairs are joined with '&' in the map's iteration order, and keys and values go through
        // URLEncoder, so {"a": "b c"} becomes "a=b+c". A null value in the map makes encode throw.
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(java.net.URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            return sb.toString().getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always supported by the platform, so this rethrow is not expected to
            // happen.
            throw new RuntimeException(e);
        }
    }

    @Deprecated
    public byte[] getBodyLegacy() {
        return getBody();
    }

    @Override
    public int compareTo(Request2<T> other) {
        // The lower sequence compares first, so the priority queues hand out requests in the order
        // they were numbered; sequences 3 and 7 give -4, which puts 3 ahead.
        return sequence - other.sequence;
    }
}
