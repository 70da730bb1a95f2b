/*
 * Exposes the numeric status code of an answer's status line.
 */
package app.liveness;

/** The status line of an answer, as StatusLine holds it. */
public interface ProtocolVersion {
    int getStatusCode();
}
