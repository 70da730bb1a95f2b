/*
 * Carries either a result with its optional cache entry or an error. The constructor used decides
 * which, and it leaves the other fields null.
 */
package app.liveness;

/**
 * A parsed answer or the error that stopped it; intermediate answers come before a final one.
 */
public class Response2<T> {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;
    /**
     * Neither constructor sets this flag, so it starts false.
     */
    public boolean intermediate;

    public Response2(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    public Response2(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
