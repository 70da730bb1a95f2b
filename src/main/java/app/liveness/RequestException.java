/*
 * Request failure type with an optional underlying cause.
 */
package app.liveness;

public class RequestException extends VolleyError {
    public RequestException() {
    }

    public RequestException(Throwable th) {
        super(th);
    }
}
