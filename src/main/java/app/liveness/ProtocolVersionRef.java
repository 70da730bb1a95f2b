/*
 * Stores a protocol name with major and minor numbers as final fields. The constructor routes each
 * one through an AppUtils check labelled with the field's name and keeps what that check returns.
 */
package app.liveness;

import java.io.Serializable;

/** A protocol name and version, such as HTTP/1.1. */
public class ProtocolVersionRef implements Serializable {
    public final String protocol;
    public final int major;
    public final int minor;

    public ProtocolVersionRef(String protocol, int major, int minor) {
        this.protocol = AppUtils.requireNonNull(protocol, "Protocol name");
        this.major = AppUtils.checkNonNegative(major, "Protocol major version");
        this.minor = AppUtils.checkNonNegative(minor, "Protocol minor version");
    }
}
