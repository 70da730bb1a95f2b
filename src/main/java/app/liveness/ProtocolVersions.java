/*
 * Holds one shared HTTP 1.1 value; the private constructor prevents instances.
 */
package app.liveness;

/** The protocol version used when an answer names none. */
public final class ProtocolVersions {
    public static final ProtocolVersionRef DEFAULT = new ProtocolVersionRef("HTTP", 1, 1);

    private ProtocolVersions() {}
}
