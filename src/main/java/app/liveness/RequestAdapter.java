/*
 * A VolleyError subtype with no members of its own.
 */
package app.liveness;

public class RequestAdapter extends VolleyError {

}
