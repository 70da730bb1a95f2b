/*
 * Wraps a parsing failure's cause as a VolleyError for error delivery.
 */
package app.liveness;

/** An answer that could not be parsed. */
public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
