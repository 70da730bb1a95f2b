/*
 * A DefaultRequest subtype that only passes the response to its parent.
 */
package app.liveness;

public class BufferedRequest extends DefaultRequest {
    public BufferedRequest(NetworkResponse response) {
        super(response);
    }
}
