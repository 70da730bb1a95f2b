/*
 * VolleyError subtype that only forwards its two constructors, with or without a network response.
 */
package app.liveness;

public class DefaultRequest extends VolleyError {
    public DefaultRequest(){
        super();
    }
    public DefaultRequest(NetworkResponse networkResponse) {
        super(networkResponse);
    }
}
