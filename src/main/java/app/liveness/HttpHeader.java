/*
 * Read-only access to one header's name and value; HeaderField implements it.
 */
package app.liveness;

/** One HTTP header. */
public interface HttpHeader {
    String getName();

    String getValue();
}
